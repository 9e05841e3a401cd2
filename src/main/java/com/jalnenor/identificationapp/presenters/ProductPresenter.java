/*
 * Reads the product types in the app's shared content to list, search, sort and filter products,
 * and to build lists of type and active names, including name/checked pairs. The type and active
 * filters match selected names ignoring case, and an empty selection means no filter, so every
 * product is returned. Each call rereads the content, and results keep product-type order unless a
 * caller sorts them.
 */
package com.jalnenor.identificationapp.presenters;

import android.util.Pair;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.models.Active;
import com.jalnenor.identificationapp.models.BaseModel;
import com.jalnenor.identificationapp.models.Product;
import com.jalnenor.identificationapp.models.ProductType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class ProductPresenter {
    /**
     * The private constructor prevents instances; every member is static.
     */
    private ProductPresenter() {
    }

    /**
     * Flattens each type's products in type order; a product held under two types appears twice.
     */
    public static ArrayList<Product> getAllProducts() {
        ArrayList<Product> products = new ArrayList<>();
        ArrayList<ProductType> types = App.getInstance().mContent.getProductTypes();

        for (ProductType type : types) {
            products.addAll(type.getProducts());
        }

        return products;
    }

    /**
     * Case-insensitive substring match on product names; an empty text returns every product.
     */
    public static ArrayList<BaseModel> filterProducts(String text) {
        ArrayList<BaseModel> filteredProducts = new ArrayList<>();
        ArrayList<Product> fullProducts = getAllProducts();

        text = text.toLowerCase();
        for (Product product : fullProducts) {
            if (product.getName().toLowerCase().contains(text)) {
                filteredProducts.add(product);
            }
        }

        return filteredProducts;
    }

    /**
     * Sorts the caller's list in place, ignoring case, and returns that same list.
     */
    public static ArrayList<Product> sortProductsAlphabetically(ArrayList<Product> products) {
        Collections.sort(products, new Comparator<Product>() {
            @Override
            public int compare(Product prod1, Product prod2) {
                return prod1.getName().toUpperCase().compareTo(prod2.getName().toUpperCase());
            }
        });
        return products;
    }

    /**
     * Builds the distinct active names across all products and keeps the first spelling seen, e.g.
     * "Glyphosate" followed by "GLYPHOSATE" yields only "Glyphosate".
     */
    public static ArrayList<String> getActiveNames() {
        ArrayList<String> actives = new ArrayList<>();
        ArrayList<ProductType> productTypes = App.getInstance().mContent.getProductTypes();

        for (ProductType pt : productTypes) {
            ArrayList<Product> products = pt.getProducts();
            for (Product product : products) {
                ArrayList<Active> productActives = product.getActives();

                for (Active a : productActives) {
                    boolean found = false;

                    // A linear scan with equalsIgnoreCase finds case variants, which a plain
                    // string set would treat as different.
                    for (String s : actives) {
                       if (s.equalsIgnoreCase(a.getName())) {
                           found = true;
                           break;
                       }
                    }

                    if (!found) {
                        actives.add(a.getName());
                    }
                }
            }
        }

        return actives;
    }

    /**
     * Returns type names in content order, without removing duplicates.
     */
    public static ArrayList<String> getProductTypeNames() {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<ProductType> productTypes = App.getInstance().mContent.getProductTypes();

        for (ProductType pt : productTypes) {
            names.add(pt.getName());
        }

        return names;
    }

    /**
     * Keeps every product of each type whose name matches a selected name ignoring case; the
     * result follows the order of product types, not the order of the selection.
     */
    public static ArrayList<Product> filterProductsByTypes(ArrayList<String> types) {
        ArrayList<Product> filteredProducts = new ArrayList<>();

        if (types.size() == 0) {
            // Replaces the empty list with a fresh list from getAllProducts.
            filteredProducts = getAllProducts();
        } else {
            ArrayList<ProductType> productTypes = App.getInstance().mContent.getProductTypes();
            for (ProductType pt : productTypes) {
                for (String type : types) {
                    if (pt.getName().equalsIgnoreCase(type)) {
                        filteredProducts.addAll(pt.getProducts());
                    }
                }
            }
        }

        return filteredProducts;
    }

    /**
     * An empty list returns all products. A product is added once when any of its actives matches
     * a selected name ignoring case, even when two of its actives are selected.
     */
    public static ArrayList<Product> filterProductsByActives(ArrayList<String> actives) {
        ArrayList<Product> filteredProducts = new ArrayList<>();

        if (actives.size() == 0) {
            filteredProducts = getAllProducts();
        } else {
            ArrayList<Product> products = getAllProducts();

            // Products are kept in getAllProducts order, and the contains check relies on
            // Product.equals.
            for (Product p : products) {
                ArrayList<Active> productActives = p.getActives();

                for (Active a : productActives) {
                    for (String active : actives) {
                        if (a.getName().equalsIgnoreCase(active) && !filteredProducts.contains(p)) {
                            filteredProducts.add(p);
                        }
                    }
                }
            }
        }

        return filteredProducts;
    }

    /**
     * Passing null marks every type unchecked.
     */
    public static ArrayList<Pair<String, Boolean>> getProductTypePairs() {
        return getProductTypePairs(null);
    }

    /**
     * Adds exactly one pair per type name, e.g. types [Herbicide, Fungicide] with the selection
     * [herbicide] give (Herbicide, true) and (Fungicide, false).
     */
    public static ArrayList<Pair<String, Boolean>> getProductTypePairs(ArrayList<String> selectedTypes) {
        ArrayList<Pair<String, Boolean>> pairs = new ArrayList<>();
        ArrayList<String> types = getProductTypeNames();
        for (String type: types) {
            boolean checked = false;

            if (selectedTypes != null) {
                for (String selectedType : selectedTypes) {
                    if (selectedType.equalsIgnoreCase(type)) {
                        pairs.add(new Pair<String, Boolean>(type, true));

                        // Setting checked before the break stops the unchecked pair below from
                        // also being added for this type.
                        checked = true;
                        break;
                    }
                }
            }

            if (!checked) {
                pairs.add(new Pair<String, Boolean>(type, false));
            }
        }
        return pairs;
    }

    /**
     * Returns the name of the first type whose product list holds a product equal to the given one
     * by Product.equals, or an empty string when no type holds it.
     */
    public static String getProductType(Product product) {
        ArrayList<ProductType> productTypes = App.getInstance().mContent.getProductTypes();
        for (ProductType type: productTypes) {
            for (Product p : type.getProducts()) {
                if (product.equals(p)) {
                    return type.getName();
                }
            }
        }
        return "";
    }

    /**
     * Keeps products whose item ID is in ids, in getAllProducts order; ArrayList.contains uses
     * Integer.equals, so boxed IDs compare by value.
     */
    public static ArrayList<Product> getProductsForIds(ArrayList<Integer> ids) {
        ArrayList<Product> allProducts = getAllProducts();
        ArrayList<Product> products = new ArrayList<>();
        for (Product product : allProducts) {
            if (ids.contains(product.getItemID())) {
                products.add(product);
            }
        }
        return products;
    }
}
