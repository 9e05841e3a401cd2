/*
 * Image reference holding a relative path and a caption, with two ways to get a loadable address.
 * getFullPath looks the path up in the shared media catalogue, while getFullPathConstructed builds
 * an address from string resources without consulting the catalogue.
 */
package com.jalnenor.identificationapp.models;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Image implements Serializable
{
	//region Members//
	@SerializedName("path")
	private String path;
	@SerializedName("caption")
	private String caption;
	//endregion

	//region Getters//
	public String getPath()
	{
		return path;
	}

	public String getFullPath()
	{
		String formattedPath = getPath();
		ArrayList<Media> allMedia = App.getInstance().mContent.getMedia();
		for (Media media : allMedia)
		{
			// Compares ignoring case, so a path of IMG.PNG matches a media entry of img.png. The
			// first match wins, and no match gives an empty string.
			if (media.getPath().toLowerCase().equals(formattedPath.toLowerCase()))
			{
				return media.getCacheUrl();
			}
		}

		return "";
	}

	public String getFullPathConstructed()
	{
		String path = getPath();
		// Backslashes become forward slashes before the path is appended, so a\b.png ends up as
		// a/b.png in the URL.
		path = path.replace("\\","/");
		return App.getInstance().getString(R.string.bayer_api_endpoint) + App.getInstance().getString(R.string.bayer_api_images_media_path) + path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getCaption()
	{
		return caption;
	}

	public void setCaption(String caption)
	{
		this.caption = caption;
	}
	//endregion

	//region Overrides//
	@Override
	public String toString()
	{
		return "Image{" +
				"path='" + path + '\'' +
				", caption='" + caption + '\'' +
				'}';
	}

	//endregion
}
