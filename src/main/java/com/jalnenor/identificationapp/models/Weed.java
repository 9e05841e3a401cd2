package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Weed entry. filters maps each filter key of its WeedType to the values this weed has.
 */
public class Weed extends IdentificationModel implements Serializable
{
	//region Members//
	@SerializedName("filters")
	private Map<String, ArrayList<String>> filters;
	//endregion

	//region Getters//
	public Map<String, ArrayList<String>> getFilters()
	{
		return filters;
	}
	//endregion
}
