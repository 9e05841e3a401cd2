package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Group of diseases.
 */
public class DiseaseType extends BaseModel implements Serializable
{
	//region Members//
	@SerializedName("diseases")
	private ArrayList<Disease> diseases;
	//endregion

	//region Getters//
	public ArrayList<Disease> getDiseases()
	{
		return diseases;
	}
	//endregion
}
