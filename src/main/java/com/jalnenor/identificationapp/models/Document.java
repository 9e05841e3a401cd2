/*
 * Describes a document attached to a product and resolves it against the shared media catalogue.
 * getFullPath and getMedia scan Content's media list for an entry whose path exactly equals this
 * document's path. getUpdatedDocuments flattens every product type's products into the documents
 * flagged is_updated.
 */
package com.jalnenor.identificationapp.models;

import com.jalnenor.identificationapp.App;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Document implements Serializable
{
	//region Members//
	@SerializedName("title")
	private String title;
	@SerializedName("document_type")
	private String type;
	@SerializedName("path")
	private String path;
	@SerializedName("season")
	private String season;
	@SerializedName("is_updated")
	private boolean isUpdated;
	//endregion

	//region Getters//
	public String getSeason() { return season; }
	public void setSeason(String season) { this.season = season; }

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getPath()
	{
		return path;
	}

	/**
	 * The match is exact and case-sensitive, unlike Image.getFullPath. With no match the result is
	 * an empty string rather than null.
	 */
	public String getFullPath()
	{
		String path = getPath();

		ArrayList<Media> allMedia = App.getInstance().mContent.getMedia();
		for (Media media : allMedia)
		{
			if (media.getPath().equals(path))
			{
				return media.getCacheUrl();
			}
		}
		return "";
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public boolean isUpdated()
	{
		return isUpdated;
	}

	/**
	 * Same exact-path scan as getFullPath, but it returns the Media itself, or null when nothing
	 * matches.
	 */
	public Media getMedia()
	{
		ArrayList<Media> allMedia = App.getInstance().mContent.getMedia();
		for (Media media : allMedia)
		{
			if (media.getPath().equals(getPath()))
			{
				return media;
			}
		}
		return null;
	}

	/**
	 * Walks product types, then products, then documents, and keeps the flagged documents in that
	 * order. A document listed under two products appears twice in the result.
	 */
	public static ArrayList<Document> getUpdatedDocuments()
	{
		ArrayList<Document> results = new ArrayList<>();
		ArrayList<ProductType> productTypes = App.getInstance().mContent.getProductTypes();
		for(ProductType productType : productTypes)
		{
			ArrayList<Product> products = productType.getProducts();
			for(Product product : products)
			{
				ArrayList<Document> documents = product.getDocuments();
				for(Document document : documents)
				{
					if(document.isUpdated())
					{
						results.add(document);
					}
				}
			}
		}
		return results;
	}

	//endregion

	//region Setters//
	public void setUpdated(boolean updated)
	{
		isUpdated = updated;
	}

	//endregion

	//region Overrides//

	@Override
	public String toString()
	{
		return "Document{" +
				"title='" + title + '\'' +
				", type='" + type + '\'' +
				", path='" + path + '\'' +
				", isUpdated=" + isUpdated +
				'}';
	}
	//endregion
}
