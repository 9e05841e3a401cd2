/*
 * Entry in the media catalogue that maps a content path to a download URL, along with a file size,
 * last-modified text and a document flag. Image and Document find entries here by path and use
 * getCacheUrl as the address to load.
 */
package com.jalnenor.identificationapp.models;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Media implements Serializable
{

	//region Members//
	@SerializedName("path")
	private String path;
	@SerializedName("url")
	private String url;
	@SerializedName("file_size")
	private int fileSize;
	@SerializedName("last_modified")
	private String lastModified;
	@SerializedName("is_doc")
	private boolean is_document;
	//endregion

	//region Getters//
	public int getFileSize()
	{
		return fileSize;
	}

	public void setFileSize(int file_size)
	{
		this.fileSize = file_size;
	}

	public String getLastModified()
	{
		return lastModified;
	}

	public void setLastModified(String last_modified)
	{
		this.lastModified = last_modified;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}


	/**
	 * Appends last_modified as a query parameter, so a new modification value from the server
	 * changes the URL and anything cached by URL is fetched again. Uri.Builder adds ? or & as
	 * needed and encodes the value.
	 */
	public String getCacheUrl()
	{
		return Uri.parse(getUrl()).buildUpon().appendQueryParameter("last_modified",getLastModified()).toString();
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public boolean getIs_document() { return is_document; }

	public void setIs_document(boolean is_document) { this.is_document = is_document; }

	//endregion

	//region Overrides//
	@Override
	public String toString()
	{
		return "Media{" +
				"fileSize=" + fileSize +
				", lastModified='" + lastModified + '\'' +
				", path='" + path + '\'' +
				", url='" + url + '\'' +
				", is_document=" + is_document +
				'}';
	}

	//endregion
}
