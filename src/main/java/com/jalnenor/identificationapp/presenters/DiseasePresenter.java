/*
 * Gathers the diseases of each disease type in the app's shared content into one list, then
 * narrows that list by a name search or a crop, or orders it by name or Latin name. Every public
 * method that does not take a list rebuilds the flat list through getAllDiseases on each call, so
 * results follow the current content. The sort methods reorder the list they are given in place
 * and return that same list. A null disease-type list gives empty results rather than an error.
 */
package com.jalnenor.identificationapp.presenters;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.models.BaseModel;
import com.jalnenor.identificationapp.models.Crop;
import com.jalnenor.identificationapp.models.Disease;
import com.jalnenor.identificationapp.models.DiseaseType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DiseasePresenter {

    /**
     * Concatenates each type's diseases in type order into a new list, so a disease held under two
     * types appears twice.
     */
    public static ArrayList<Disease> getAllDiseases() {
        ArrayList<Disease> diseases = new ArrayList<>();
        ArrayList<DiseaseType> diseaseTypes = App.getInstance().mContent.getDiseaseTypes();

        if (diseaseTypes != null) {
            for (DiseaseType type : diseaseTypes) {
                diseases.addAll(type.getDiseases());
            }
        }
        return diseases;
    }

    /**
     * Filters a list the caller passes in, whereas filterDiseases always searches every disease; a
     * null text throws at toLowerCase.
     */
    public static ArrayList<BaseModel> filter(String text, ArrayList<Disease> diseases) {
        ArrayList<BaseModel> filteredDiseases = new ArrayList<>();
        // Lowercasing both sides makes this a case-insensitive substring test, e.g. "rust" matches
        // "Leaf Rust", and an empty text keeps every disease.
        text = text.toLowerCase();
        for (Disease disease: diseases) {
            if (disease.getName().toLowerCase().contains(text)) {
                filteredDiseases.add(disease);
            }
        }
        return filteredDiseases;
    }

    public static ArrayList<BaseModel> filterDiseases(String text) {
        ArrayList<BaseModel> filteredDiseases = new ArrayList<>();
        ArrayList<Disease> fullDiseases = getAllDiseases();
        text = text.toLowerCase();
        for (Disease disease: fullDiseases) {
            if (disease.getName().toLowerCase().contains(text)) {
                filteredDiseases.add(disease);
            }
        }
        return filteredDiseases;
    }

    public static ArrayList<Disease> getAllDiseasesAlphabetically() {
        ArrayList<Disease> diseases = getAllDiseases();
        return getDiseasesAlphabetically(diseases);
    }

    /**
     * Sorts the caller's list in place, so the caller sees the new order even if it ignores the
     * return value.
     */
    public static ArrayList<Disease> getDiseasesAlphabetically(ArrayList<Disease> diseases) {
        Collections.sort(diseases, new Comparator<Disease>() {
            @Override
            public int compare(Disease disease1, Disease disease2) {
                // Upper-casing both names makes the order ignore case, e.g. "blight" sorts before
                // "Mildew", although a plain compareTo puts every uppercase letter first.
                return disease1.getName().toUpperCase().compareTo(disease2.getName().toUpperCase());
            }
        });

        return diseases;
    }

    public static ArrayList<Disease> getAllDiseasesAlphabeticallyByLatinName() {
        ArrayList<Disease> diseases = getAllDiseases();
        return getDiseasesAlphabeticallyByLatinName(diseases);
    }

    /**
     * Same in-place, case-insensitive sort as getDiseasesAlphabetically, keyed on the Latin name.
     */
    public static ArrayList<Disease> getDiseasesAlphabeticallyByLatinName(ArrayList<Disease> diseases) {
        Collections.sort(diseases, new Comparator<Disease>() {
            @Override
            public int compare(Disease disease1, Disease disease2) {
                return disease1.getLatinName().toUpperCase().compareTo(disease2.getLatinName().toUpperCase());
            }
        });

        return diseases;
    }

    public static ArrayList<Disease> getDiseasesFilteredByCrop(Crop filterByCrop) {
        ArrayList<Disease> filteredDiseases = new ArrayList<>();
        for (Disease disease : getAllDiseases()) {
            // The break after a match keeps a disease listing the same crop ID twice from being
            // added twice.
            for (Integer cropID : disease.getCrops()) {
                // Comparing int values matters because == on two boxed Integer objects compares
                // identity, not value.
                if (cropID.intValue() == filterByCrop.getItemID().intValue()) {
                    filteredDiseases.add(disease);
                    break;
                }
            }
        }
        return filteredDiseases;
    }
}
