package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Active ingredient of a product.
 */
public class Active implements Serializable
{
	//region Members//
	@SerializedName("name")
	private String name;
	//endregion

	//region Getters//
	public String getName()
	{
		return name;
	}
	//endregion
}
