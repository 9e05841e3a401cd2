/*
 * Shared base for identifiable entries such as Pest and Disease, and Weed, which getType checks
 * for. It holds Latin and alternative names, banner fields, two pages of text blocks, images and
 * recommended product IDs, all bound from JSON by Gson. It links to other models only by lookup:
 * product IDs are resolved against ProductPresenter.getAllProducts, and the parent type name is
 * found by scanning the weed or pest type lists in the shared App content.
 */
package com.jalnenor.identificationapp.models;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.presenters.ProductPresenter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class IdentificationModel extends BaseModel implements Serializable
{
	//region Members//
	@SerializedName("latin_name")
	private String latinName;
	@SerializedName("alternative_names")
	private String alternativeNames;
	@SerializedName("banner_title")
	private String bannerTitle;
	@SerializedName("banner_text")
	private String bannerText;
	@SerializedName("banner_image")
	private Image bannerImage;
	@SerializedName("banner_url")
	private String bannerUrl;
	@SerializedName("page_1_text_blocks")
	private ArrayList<TextBlock> page1TextBlocks;
	@SerializedName("page_2_text_blocks")
	private ArrayList<TextBlock> page2TextBlocks;
	@SerializedName("images")
	private ArrayList<Image> images;
	/**
	 * Holds product IDs, not Product objects; getProductInstances turns them into objects.
	 */
	@SerializedName("products")
	private ArrayList<Integer> products;
	//endregion

	//region Getters//
	public String getLatinName()
	{
		return latinName;
	}

	public void setLatinName(String latin_name)
	{
		this.latinName = latin_name;
	}

	public String getAlternativeNames()
	{
		return alternativeNames;
	}

	public void setAlternativeNames(String alternative_names)
	{
		this.alternativeNames = alternative_names;
	}

	public String getBannerTitle()
	{
		return bannerTitle;
	}

	public void setBannerTitle(String banner_title)
	{
		bannerTitle = banner_title;
	}

	public String getBannerText()
	{
		return bannerText;
	}

	public void setBannerText(String banner_text)
	{
		bannerText = banner_text;
	}

	public Image getBannerImage()
	{
		return bannerImage;
	}

	public void setBannerImage(Image banner_image)
	{
		this.bannerImage = banner_image;
	}

	public String getBannerUrl()
	{
		return bannerUrl;
	}

	public void setBannerUrl(String banner_url)
	{
		this.bannerUrl = banner_url;
	}

	public ArrayList<TextBlock> getPage1TextBlocks()
	{
		return page1TextBlocks;
	}

	public void setPage1TextBlocks(ArrayList<TextBlock> page_1_text_blocks)
	{
		this.page1TextBlocks = page_1_text_blocks;
	}

	public ArrayList<TextBlock> getPage2TextBlocks()
	{
		return page2TextBlocks;
	}

	public void setPage2TextBlocks(ArrayList<TextBlock> page_2_text_blocks)
	{
		this.page2TextBlocks = page_2_text_blocks;
	}

	public ArrayList<Image> getImages()
	{
		return images;
	}

	public void setImages(ArrayList<Image> images)
	{
		this.images = images;
	}

	public ArrayList<Integer> getProducts()
	{
		return products;
	}

	public void setProducts(ArrayList<Integer> products)
	{
		this.products = products;
	}

	/**
	 * Result order follows getAllProducts, not this ID list, and IDs with no matching product are
	 * dropped. Example: IDs [7, 2] against products with IDs 2, 5, 7 in that order give [product
	 * 2, product 7]. contains uses Integer.equals, so boxed IDs compare by value. getProducts must
	 * be non-null here, since contains is called on it.
	 */
	public ArrayList<Product> getProductInstances()
	{
		//Gather list of IDs.
		ArrayList<Integer> recommendedProducts = getProducts();

		//Iterate through all the products and add the ones matching the ids.
		ArrayList<Product> filtered = new ArrayList<>();
		ArrayList<Product> allProducts = ProductPresenter.getAllProducts();

		for (Product product : allProducts) {
			if(recommendedProducts.contains(product.getItemID())) {
				filtered.add(product);
			}
		}
		return filtered;
	}

	/**
	 * Returns the name of the type that holds this object, checking weed types for a Weed and pest
	 * types for a Pest. Any other subclass, such as Disease, gives an empty string, and so does an
	 * object found in no list. Matching goes through equals, and if the object appears under
	 * several types, the first type in list order wins.
	 */
	public String getType()
	{
		//Grab the parent type based on what object it is and what ID it matches.
		if(this instanceof Weed)
		{
			ArrayList<WeedType> weedTypes = App.getInstance().mContent.getWeedTypes();
			for(WeedType weedType : weedTypes)
			{
				ArrayList<Weed> weeds = weedType.getWeeds();
				for(Weed weed : weeds)
				{
					if(this.equals(weed))
					{
						return weedType.getName();
					}
				}
			}
		}
		else if(this instanceof Pest)
		{
			ArrayList<PestType> pestTypes = App.getInstance().mContent.getPestTypes();
			for(PestType pestType : pestTypes)
			{
				ArrayList<Pest> pests = pestType.getPests();
				for(Pest pest : pests)
				{
					if(this.equals(pest))
					{
						return pestType.getName();
					}
				}
			}

		}
		return "";
	}
	//endregion

	//region Overrides//
	@Override
	public String toString()
	{
		return "IdentificationModel{" +
				"latinName='" + latinName + '\'' +
				", alternativeNames='" + alternativeNames + '\'' +
				", bannerTitle='" + bannerTitle + '\'' +
				", bannerText='" + bannerText + '\'' +
				", bannerImage=" + bannerImage +
				", bannerUrl='" + bannerUrl + '\'' +
				", page1TextBlocks=" + page1TextBlocks +
				", page2TextBlocks=" + page2TextBlocks +
				", images=" + images +
				", products=" + products +
				"} " + super.toString();
	}
	//endregion
}
