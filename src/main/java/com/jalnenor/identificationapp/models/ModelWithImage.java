package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Named entry with one image, shown as a circular button (crops, weed types).
 */
public abstract class ModelWithImage extends BaseModel implements Serializable
{
	//region Members//
	@SerializedName("image")
	private Image image;
	//endregion

	//region Getters//
	public Image getImage()
	{
		return image;
	}

	public abstract ModelWithImage getModelWithImage();
	//endregion
}
