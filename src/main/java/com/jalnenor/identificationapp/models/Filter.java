package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Weed filter of a WeedType: its key in Weed.getFilters, the label shown and the values offered.
 */
public class Filter implements Serializable
{
	//region Members//
	@SerializedName("key")
	private String key;
	@SerializedName("label")
	private String label;
	@SerializedName("values")
	private ArrayList<String> values;
	//endregion

	//region Getters//
	public String getKey()
	{
		return key;
	}

	public String getLabel()
	{
		return label;
	}

	public ArrayList<String> getValues()
	{
		return values;
	}
	//endregion
}
