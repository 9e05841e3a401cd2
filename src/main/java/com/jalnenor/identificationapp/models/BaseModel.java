package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common part of every named feed entry: its item ID and display name.
 */
public class BaseModel implements Serializable
{
	//region Members//
	@SerializedName("item_id")
	private Integer itemID;
	@SerializedName("name")
	private String name;
	//endregion

	//region Getters//
	public Integer getItemID()
	{
		return itemID;
	}

	public String getName()
	{
		return name;
	}
	//endregion
}
