package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Account answered by the log-in and sign-up calls.
 */
public class User implements Serializable
{
	//region Members//
	@SerializedName("user_id")
	private String userId;
	//endregion

	//region Getters//
	public String getUserId()
	{
		return userId;
	}
	//endregion
}
