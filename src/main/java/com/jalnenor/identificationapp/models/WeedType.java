/*
 * Named weed group with an image (through ModelWithImage), filters and the Weed objects it
 * contains, all bound from JSON. getWeedType classifies the group from its display name, and
 * IdentificationModel.getType walks its weed list to find a weed's parent name.
 */
package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WeedType extends ModelWithImage implements Serializable
{
	//region Members//
	@SerializedName("filters")
	private ArrayList<Filter> filters;
	@SerializedName("weeds")
	private ArrayList<Weed> weeds;
	//endregion

	//region Getters//
	public ArrayList<Weed> getWeeds()
	{
		return weeds;
	}

	public void setWeeds(ArrayList<Weed> weeds)
	{
		this.weeds = weeds;
	}

	public ArrayList<Filter> getFilters()
	{
		return filters;
	}

	public void setFilters(ArrayList<Filter> filters)
	{
		this.filters = filters;
	}

	//endregion

	//region Overrides//
	@Override
	public String toString()
	{
		return "WeedType{" +
				"weeds=" + weeds +
				", filters=" + filters +
				"} " + super.toString();
	}
	//endregion

	//region Methods//
	public WeedType.WeedTypes getWeedType()
	{
		// Classification depends on the exact text, ignoring case. Grass-Weeds gives GRASS_WEED,
		// but grass weeds without the hyphen, or any renamed group, gives UNDEFINED.
		if (this.getName().equalsIgnoreCase("grass-weeds"))
		{
			return WeedType.WeedTypes.GRASS_WEED;
		}
		else if (this.getName().equalsIgnoreCase("broad-leaved weeds"))
		{
			return WeedType.WeedTypes.BROADLEAVED_WEED;
		}
		else
		{
			return WeedType.WeedTypes.UNDEFINED;
		}
	}

	@Override
	public ModelWithImage getModelWithImage()
	{
		return this;
	}
	//endregion

	public enum WeedTypes
	{
		GRASS_WEED,
		BROADLEAVED_WEED,
		UNDEFINED
	}
}
