/*
 * Named group of pests bound from the pest_types JSON array. It holds the Pest objects directly,
 * and Crop.getPestTypes and IdentificationModel.getType walk its list to relate pests to crops and
 * to their parent name.
 */
package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PestType extends BaseModel implements Serializable
{
	//region Members//
	@SerializedName("pests")
	private ArrayList<Pest> pests;
	//endregion

	//region Getters//
	public ArrayList<Pest> getPests()
	{
		return pests;
	}

	public void setPests(ArrayList<Pest> pests)
	{
		this.pests = pests;
	}
	//endregion

	//region Overrides//
	@Override
	public String toString()
	{
		return "PestType{" +
				"pests=" + pests +
				"} " + super.toString();
	}
	//endregion

}
