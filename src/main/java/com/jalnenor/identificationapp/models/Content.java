/*
 * Root of the content tree that Gson builds from one JSON document: contact details, the home
 * page, the pest, weed, disease and product type lists, crops and the media catalogue. Other
 * models read it through App.getInstance().mContent, so it acts as shared state. Crop walks the
 * pest and disease lists, Document walks product types and media, and Image and Document resolve
 * stored paths to URLs through the media list. Setters replace a whole list reference rather than
 * merging, so anything holding the old list keeps seeing old data.
 */
package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Content implements Serializable
{

	//region Members//
	@SerializedName("contact_info")
	private Contact contactInfo;
	@SerializedName("home_page")
	private Dashboard homePage;
	@SerializedName("pest_types")
	private ArrayList<PestType> pestTypes;
	@SerializedName("weed_types")
	private ArrayList<WeedType> weedTypes;
	@SerializedName("disease_types")
	private ArrayList<DiseaseType> diseaseTypes;
	@SerializedName("product_types")
	private ArrayList<ProductType> productTypes;
	@SerializedName("crops")
	private ArrayList<Crop> crops;
	/**
	 * Image and Document look up their path fields in this list, and an entry missing here makes
	 * those lookups return an empty string or null.
	 */
	@SerializedName("media")
	private ArrayList<Media> media;
	//endregion

	//region Getters//
	public Contact getContactInfo()
	{
		return contactInfo;
	}

	public void setContactInfo(Contact contact_info)
	{
		contactInfo = contact_info;
	}

	public Dashboard getHomePage()
	{
		return homePage;
	}

	public void setHomePage(Dashboard home_page)
	{
		this.homePage = home_page;
	}

	public ArrayList<DiseaseType> getDiseaseTypes()
	{
		return diseaseTypes;
	}

	public void setDiseaseTypes(ArrayList<DiseaseType> disease_types)
	{
		this.diseaseTypes = disease_types;
	}

	public ArrayList<PestType> getPestTypes()
	{
		return pestTypes;
	}

	public void setPestTypes(ArrayList<PestType> pest_types)
	{
		this.pestTypes = pest_types;
	}

	public ArrayList<WeedType> getWeedTypes()
	{
		return weedTypes;
	}

	public void setWeedTypes(ArrayList<WeedType> weed_types)
	{
		this.weedTypes = weed_types;
	}

	public ArrayList<ProductType> getProductTypes()
	{
		return productTypes;
	}

	public void setProductTypes(ArrayList<ProductType> product_types)
	{
		this.productTypes = product_types;
	}

	public ArrayList<Crop> getCrops()
	{
		return crops;
	}

	public void setCrops(ArrayList<Crop> crops)
	{
		this.crops = crops;
	}

	public ArrayList<Media> getMedia()
	{
		return media;
	}

	public void setMedia(ArrayList<Media> media)
	{
		this.media = media;
	}

	//endregion

	//region Overrides//
	@Override
	public String toString()
	{
		return "Content{" + "contactInfo=" + contactInfo + ", homePage=" + homePage + ", pestTypes=" + pestTypes
				+ ", weedTypes=" + weedTypes + ", diseaseTypes=" + diseaseTypes + ", productTypes="
				+ productTypes + ", crops=" + crops + ", media=" + media +'}';
	}
	//endregion
}
