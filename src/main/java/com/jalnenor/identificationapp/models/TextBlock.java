package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Titled block of text on a detail or treatment screen.
 */
public class TextBlock implements Serializable
{
	//region Members//
	@SerializedName("title")
	private String title;
	@SerializedName("text")
	private String text;
	//endregion

	//region Getters//
	public String getTitle()
	{
		return title;
	}

	public String getText()
	{
		return text;
	}
	//endregion
}
