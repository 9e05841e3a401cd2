package com.jalnenor.identificationapp.presenters;

import java.util.ArrayList;
import java.util.HashMap;

public final class SearchPresenter {
    /**
     * Runs the same name query against all four catalogues. Each result list is stored under a
     * fixed key that callers must use to read it back.
     */
    public static HashMap<String, ArrayList> searchData(String text) {
        HashMap<String, ArrayList> filteredProducts = new HashMap<>();

        filteredProducts.put("products", ProductPresenter.filterProducts(text));
        filteredProducts.put("weeds", WeedPresenter.filterWeeds(text));
        filteredProducts.put("pests", PestPresenter.filterPests(text));
        filteredProducts.put("diseases", DiseasePresenter.filterDiseases(text));

        return filteredProducts;
    }
}
