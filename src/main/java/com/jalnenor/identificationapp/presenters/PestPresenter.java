/*
 * Collects the pests of each pest type in the app's shared content and offers a name search, name
 * and Latin-name orderings, and a crop filter within one pest type. getAllPests is rebuilt on each
 * call and iterates the type list directly, so a loaded pest-type list is needed. The crop filter
 * reads only the given type's own pests, not the full list.
 */
package com.jalnenor.identificationapp.presenters;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.models.BaseModel;
import com.jalnenor.identificationapp.models.Crop;
import com.jalnenor.identificationapp.models.Pest;
import com.jalnenor.identificationapp.models.PestType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PestPresenter {
    /**
     * Concatenates each type's pests in type order; a pest held under two types is added twice.
     */
    public static ArrayList<Pest> getAllPests() {
        ArrayList<Pest> pests = new ArrayList<>();
        for (PestType type : App.getInstance().mContent.getPestTypes()) {
            pests.addAll(type.getPests());
        }
        return pests;
    }

    /**
     * Case-insensitive substring match on the name across all pests, e.g. "aph" matches "Green
     * Aphid"; an empty text keeps every pest.
     */
    public static ArrayList<BaseModel> filterPests(String text) {
        ArrayList<BaseModel> filteredPests = new ArrayList<>();
        ArrayList<Pest> fullPests = getAllPests();
        text = text.toLowerCase();
        for (Pest pest : fullPests) {
            if (pest.getName().toLowerCase().contains(text)) {
                filteredPests.add(pest);
            }
        }
        return filteredPests;
    }

    public static ArrayList<Pest> getAllPestsAlphabetically() {
        ArrayList<Pest> pests = getAllPests();
        return getPestsAlphabetically(pests);
    }

    /**
     * Sorts the given list in place and returns the same object.
     */
    public static ArrayList<Pest> getPestsAlphabetically(ArrayList<Pest> pests) {
        Collections.sort(pests, new Comparator<Pest>() {
            @Override
            public int compare(Pest pest1, Pest pest2) {
                // Upper-casing both names makes the comparison ignore case, so "aphid" and
                // "Beetle" sort as A before B.
                return pest1.getName().toUpperCase().compareTo(pest2.getName().toUpperCase());
            }
        });

        return pests;
    }

    public static ArrayList<Pest> getAllPestsAlphabeticallyByLatinName() {
        ArrayList<Pest> pests = getAllPests();
        return getPestsAlphabeticallyByLatinName(pests);
    }

    /**
     * Same in-place, case-insensitive sort, keyed on the Latin name.
     */
    public static ArrayList<Pest> getPestsAlphabeticallyByLatinName(ArrayList<Pest> pests) {
        Collections.sort(pests, new Comparator<Pest>() {
            @Override
            public int compare(Pest pest1, Pest pest2) {
                return pest1.getLatinName().toUpperCase().compareTo(pest2.getLatinName().toUpperCase());
            }
        });

        return pests;
    }

    /**
     * Only filterByType's own pests are scanned, so the result holds no pests from other types.
     */
    public static ArrayList<Pest> getPestsFilteredByCropAndType(Crop filterByCrop, PestType filterByType) {
        ArrayList<Pest> filteredPests = new ArrayList<>();
        for (Pest pest : filterByType.getPests()) {
            // The break stops a repeated matching crop ID from adding the same pest again.
            for (Integer cropID : pest.getCrops()) {
                // Item IDs are compared as int values, since == on boxed Integers would compare
                // references.
                if (cropID.intValue() == filterByCrop.getItemID().intValue()) {
                    filteredPests.add(pest);
                    break;
                }
            }
        }
        return filteredPests;
    }
}
