/*
 * Product entry with a website, description, three images, banner fields, documents and actives,
 * bound from JSON by Gson. Document.getUpdatedDocuments scans its documents for update flags.
 * getNameFormattedForDisplay rewrites the name's markup by nesting small tags inside the first
 * superscript and subscript tags.
 */
package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Product extends BaseModel implements Serializable
{

	//region Members//
	@SerializedName("url")
	private String websiteURL;
	@SerializedName("description")
	private String productDescription;
	@SerializedName("logo_image")
	private Image logoImage;
	@SerializedName("header_image")
	private Image headerImage;
	@SerializedName("banner_image")
	private Image bannerImage;
	@SerializedName("banner_title")
	private String bannerTitle;
	@SerializedName("banner_text")
	private String bannerText;
	@SerializedName("banner_url")
	private String bannerURL;
	@SerializedName("documents")
	private ArrayList<Document> documents;
	@SerializedName("actives")
	private ArrayList<Active> actives;
	//endregion

	//region Getters//
	public String getWebsiteURL()
	{
		return websiteURL;
	}

	public void setWebsiteURL(String website_url)
	{
		this.websiteURL = website_url;
	}

	public String getProductDescription()
	{
		return productDescription;
	}

	public void setProductDescription(String product_description)
	{
		this.productDescription = product_description;
	}

	public Image getLogoImage()
	{
		return logoImage;
	}

	public void setLogoImage(Image logo_image)
	{
		this.logoImage = logo_image;
	}

	public Image getHeaderImage()
	{
		return headerImage;
	}

	public void setHeaderImage(Image header_image)
	{
		this.headerImage = header_image;
	}

	public Image getBannerImage()
	{
		return bannerImage;
	}

	public void setBannerImage(Image banner_image)
	{
		this.bannerImage = banner_image;
	}

	public String getBannerTitle()
	{
		return bannerTitle;
	}

	public void setBannerTitle(String banner_title)
	{
		this.bannerTitle = banner_title;
	}

	public String getBannerText()
	{
		return bannerText;
	}

	public void setBannerText(String banner_text)
	{
		this.bannerText = banner_text;
	}

	public String getBannerURL()
	{
		return bannerURL;
	}

	public void setBannerURL(String banner_url)
	{
		this.bannerURL = banner_url;
	}

	public ArrayList<Document> getDocuments()
	{
		return documents;
	}

	public void setDocuments(ArrayList<Document> documents)
	{
		this.documents = documents;
	}

	public ArrayList<Active> getActives()
	{
		return actives;
	}

	public void setActives(ArrayList<Active> actives)
	{
		this.actives = actives;
	}

	public String getNameFormattedForDisplay()
	{
		// getName must be non-null, since indexOf is called on it directly.
		String name = getName();

		//Reformat the superscript tags <sup>
		String openingTag = "<sup>";
		int superscriptIndex = name.indexOf(openingTag);

		if(superscriptIndex != -1)
		{
			// Inserts <small> right after the opening tag. Example: Foo<sup>®</sup> becomes
			// Foo<sup><small>®</sup> at this step.
			name = name.substring(0, superscriptIndex + openingTag.length()) + "<small>" + name.substring(superscriptIndex + openingTag.length(), name.length());
		}
		// The closing tag is searched after the insert, so its index refers to the lengthened
		// string. </small> goes just before it, completing Foo<sup><small>®</small></sup>. A
		// </sup> with no opening tag still gets </small> inserted before it.
		superscriptIndex = name.indexOf("</sup>");
		if(superscriptIndex != -1)
		{
			name = name.substring(0, superscriptIndex) + "</small>" + name.substring(superscriptIndex, name.length());
		}

		//Reformat the subscript tags <sub>
		openingTag = "<sub>";
		// The subscript pass repeats the same steps on the already edited string. Only the first
		// opening and first closing tag of each kind are rewritten, and later occurrences stay as
		// they are.
		int subscriptIndex = name.indexOf(openingTag);

		if(subscriptIndex != -1)
		{
			name = name.substring(0, subscriptIndex + openingTag.length()) + "<small>" + name.substring(subscriptIndex + openingTag.length(), name.length());
		}
		subscriptIndex = name.indexOf("</sub>");
		if(subscriptIndex != -1)
		{
			name = name.substring(0, subscriptIndex) + "</small>" + name.substring(subscriptIndex, name.length());
		}

		return name;
	}
	//endregion

	//region Overrides//
	@Override
	public String toString()
	{
		return "Product{" +
				"websiteURL='" + websiteURL + '\'' +
				", productDescription='" + productDescription + '\'' +
				", logoImage=" + logoImage +
				", headerImage=" + headerImage +
				", bannerImage=" + bannerImage +
				", bannerTitle='" + bannerTitle + '\'' +
				", bannerText='" + bannerText + '\'' +
				", bannerURL='" + bannerURL + '\'' +
				", documents=" + documents +
				", actives=" + actives +
				"} " + super.toString();
	}
	//endregion
}
