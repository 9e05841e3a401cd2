package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Group of products.
 */
public class ProductType extends BaseModel implements Serializable
{
	//region Members//
	@SerializedName("products")
	private ArrayList<Product> products;
	//endregion

	//region Getters//
	public ArrayList<Product> getProducts()
	{
		return products;
	}
	//endregion
}
