package com.at;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of one product, serialized with the product index appended to each key.
 */
public class ATProductElement extends HashMap<String, String> {

	/**
	 * Product name
	 * @param productName Name of the product
	 */
	public void addProduct(String productName) {
		put(ATParams.KEY.PDT, productName);
	}
	
	/**
	 * @param quantity Quantity purchased
	 * @param cost Total cost (w/tax)
	 * @param costHT Product cost (excluding tax)
	 */
	public void addProductQuantityForProduct(String quantity, String cost, String costHT) {
		// Decimal commas become dots, e.g. "1,5" becomes "1.5". Null arguments throw.
		put(ATParams.KEY.QTE, quantity.replace(',', '.')); // Quantity purchased
		put(ATParams.KEY.MT, cost.replace(',', '.')); // Total costs (w/tax)
		put(ATParams.KEY.MTHT, costHT.replace(',', '.')); // Product cost (excluding tax)
	}
	
	public void setDiscountForProduct(String cost, String costHT, String discountcode) {
		// Discount
		setDiscountWithTaxes(cost, costHT);

		// The discount code is stored as given, without comma replacement.
		put(ATParams.KEY.PCODE, discountcode); // Discount code
	}
	
	/**
	 * Discount
	 * @param costWT Discount (w/tax)
	 * @param costHT Discount (excluding tax)
	 */
	public void setDiscountWithTaxes(String costWT, String costHT) {
		put(ATParams.KEY.DSC, costWT.replace(',', '.')); // Discount (w/tax)
		put(ATParams.KEY.DSCHT, costHT.replace(',', '.')); // Discount (excluding tax)
	}
	
	/*
	 * Name, quantity, costs and discount in one call
	 */
	public void xt_addProduct(String productName, String quantity, String costHT, String cost, String costHTDiscount, String costWTDiscount, String discountcode) {
		addProduct(productName);
		addProductQuantityForProduct(quantity, cost, costHT);
		// Passes the with-tax discount first, so it lands in "dsc" and the excluding-tax discount
		// lands in "dscht".
		setDiscountForProduct(costWTDiscount, costHTDiscount, discountcode);
	}
	
	public String toString(int n){
		StringBuffer builder = new StringBuffer();
		for (Map.Entry<String, String> entry : this.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (value != null && value.length() > 0){
				builder.append("&");
				// The product index sits between the key and "=", e.g. for n = 2 the quantity
				// becomes "qte2=3". Null and empty values are skipped.
				builder.append(key).append(n).append('=').append(URLEncoder.encode(value));
			}
		}
		return builder.toString();
	}
	
}
