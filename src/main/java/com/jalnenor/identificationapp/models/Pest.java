/*
 * Pest entry that adds crop IDs to the shared identification fields. Crop.getPestTypes scans these
 * IDs to decide which pest types affect a crop, and IdentificationModel.getType finds a pest's
 * parent type by scanning PestType lists.
 */
package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Pest extends IdentificationModel implements Serializable
{

	//region Members//
	@SerializedName("crops")
	private ArrayList<Integer> crops;

	//endregion

	//region Getters//
	public ArrayList<Integer> getCrops()
	{
		return crops;
	}
	//endregion

	//region Setters//
	public void setCrops(ArrayList<Integer> crops)
	{
		this.crops = crops;
	}
	//endregion

	//region Overrides//
	@Override
	public String toString()
	{
		return "Pest{" +
				"crops=" + crops +
				"} " + super.toString();
	}
	//endregion
}
