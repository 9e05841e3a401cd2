/*
 * Disease entry that adds a list of crop IDs to the shared identification fields;
 * Crop.getDiseaseTypes reads that list to find the disease types affecting a crop.
 */
package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Disease extends IdentificationModel implements Serializable
{

	//region Members//
	@SerializedName("crops")
	private ArrayList<Integer> crops;

	//endregion

	//region Setters//

	public void setCrops(ArrayList<Integer> crops)
	{
		this.crops = crops;
	}

	//region Overrides//
	@Override
	public String toString()
	{
		return "Disease{" +
				"crops=" + crops +
				"} " + super.toString();
	}

	//endregion

	public ArrayList<Integer> getCrops()
	{
		return crops;
	}
}
