package com.jalnenor.identificationapp.models;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.utils.TimeUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * News article from the latest-articles call. update_date has the form
 * "2016-05-04T10:20:30.123456+01:00" that TimeUtils.getTimeAgoString parses.
 */
public class NewsItem implements Serializable
{
	//region Members//
	@SerializedName("image")
	private Image image;
	@SerializedName("title")
	private String title;
	@SerializedName("intro_text")
	private String introText;
	@SerializedName("url")
	private String url;
	@SerializedName("update_date")
	private String updateDate;
	//endregion

	//region Getters//
	public Image getImage()
	{
		return image;
	}

	public String getTitle()
	{
		return title;
	}

	public String getIntroText()
	{
		return introText;
	}

	public String getUrl()
	{
		return url;
	}

	/**
	 * The raw date, or when timeAgo is true the time-ago text such as "2 days ago".
	 */
	public String getUpdateDate(boolean timeAgo)
	{
		return timeAgo ? TimeUtils.getTimeAgoString(updateDate, App.getInstance()) : updateDate;
	}
	//endregion
}
