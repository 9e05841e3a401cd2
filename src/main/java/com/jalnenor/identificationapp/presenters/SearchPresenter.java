/*
 * Runs one text through the product, weed, pest and disease name filters and stores each result
 * list under its own key: "products", "weeds", "pests" and "diseases".
 */
package com.jalnenor.identificationapp.presenters;

import java.util.ArrayList;
import java.util.HashMap;

public final class SearchPresenter {
    public static HashMap<String, ArrayList> searchData(String text) {
        HashMap<String, ArrayList> results = new HashMap<>();

        results.put("products", ProductPresenter.filterProducts(text));
        results.put("weeds", WeedPresenter.filterWeeds(text));
        results.put("pests", PestPresenter.filterPests(text));
        results.put("diseases", DiseasePresenter.filterDiseases(text));

        return results;
    }
}
