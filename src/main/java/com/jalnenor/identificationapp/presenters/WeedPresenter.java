/*
 * Lists the weeds of each weed type in the app's shared content and offers a name search, name and
 * Latin-name orderings, selection by weed type, and a multi-field filter within one type. The
 * filter holds one wanted value per filter name and checks it against each weed's map of filter
 * names to allowed values, ignoring case on both names and values. A weed is kept once its count
 * of matched filters reaches the number of filters. The lists are rebuilt from the content on each
 * call.
 */
package com.jalnenor.identificationapp.presenters;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.models.BaseModel;
import com.jalnenor.identificationapp.models.Weed;
import com.jalnenor.identificationapp.models.WeedType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class WeedPresenter {
    /**
     * Concatenates each type's weeds in type order; a weed held under two types appears twice.
     */
    public static ArrayList<Weed> getAllWeeds() {
        ArrayList<Weed> weeds = new ArrayList<>();
        ArrayList<WeedType> types = App.getInstance().mContent.getWeedTypes();

        for (WeedType type : types) {
            weeds.addAll(type.getWeeds());
        }

        return weeds;
    }

    /**
     * Case-insensitive substring match on weed names across all types; an empty text keeps every
     * weed.
     */
    public static ArrayList<BaseModel> filterWeeds(String text) {
        ArrayList<BaseModel> filteredWeeds = new ArrayList<>();
        ArrayList<Weed> fullWeeds = getAllWeeds();

        text = text.toLowerCase();
        for (Weed weed : fullWeeds) {
            if (weed.getName().toLowerCase().contains(text)) {
                filteredWeeds.add(weed);
            }
        }

        return filteredWeeds;
    }

    public static ArrayList<Weed> getAllWeedsAlphabetically() {
        ArrayList<Weed> weeds = getAllWeeds();
        return getWeedsAlphabetically(weeds);
    }

    /**
     * Sorts the given list in place, ignoring case, and returns the same object.
     */
    public static ArrayList<Weed> getWeedsAlphabetically(ArrayList<Weed> weeds) {
        Collections.sort(weeds, new Comparator<Weed>() {
            @Override
            public int compare(Weed weed1, Weed weed2) {
                return weed1.getName().toUpperCase().compareTo(weed2.getName().toUpperCase());
            }
        });

        return weeds;
    }

    public static ArrayList<Weed> getAllWeedsAlphabeticallyByLatinName() {
        ArrayList<Weed> weeds = getAllWeeds();
        return getWeedsAlphabeticallyByLatinName(weeds);
    }

    /**
     * Same in-place, case-insensitive sort, keyed on the Latin name.
     */
    public static ArrayList<Weed> getWeedsAlphabeticallyByLatinName(ArrayList<Weed> weeds) {
        Collections.sort(weeds, new Comparator<Weed>() {
            @Override
            public int compare(Weed weed1, Weed weed2) {
                return weed1.getLatinName().toUpperCase().compareTo(weed2.getLatinName().toUpperCase());
            }
        });

        return weeds;
    }

    /**
     * Types are matched on their getWeedType value with equals, so filterByType need not be the
     * same object held in the content, and the weeds of every matching type are concatenated.
     */
    public static ArrayList<Weed> filterWeedsByType(WeedType filterByType) {
        ArrayList<Weed> weeds = new ArrayList<>();
        ArrayList<WeedType> types = App.getInstance().mContent.getWeedTypes();

        for (WeedType type : types) {
            if (type.getWeedType().equals(filterByType.getWeedType())) {
                weeds.addAll(type.getWeeds());
            }
        }

        return weeds;
    }

    /**
     * Only the given type's weeds are checked, and filters pairs each filter name with a single
     * wanted value.
     */
    public static ArrayList<Weed> filterWeeds(Map<String, String> filters, WeedType type) {
        ArrayList<Weed> filteredWeeds = new ArrayList<>();

        for (Weed weed : type.getWeeds()) {
            // count holds how many filters this weed has matched so far and restarts at zero for
            // each weed.
            int count = 0;

            for (Map.Entry<String, String> filter : filters.entrySet()) {
                // Scans every entry instead of doing a map lookup so that the key comparison can
                // ignore case, e.g. the filter "Colour" finds the weed key "colour".
                for (Map.Entry<String, ArrayList<String>> filterValues : weed.getFilters().entrySet()) {
                    if (filterValues.getKey().equalsIgnoreCase(filter.getKey())) {
                        for (String value : filterValues.getValue()) {
                            if (value.equalsIgnoreCase(filter.getValue())) {
                                // The count is checked before it is incremented. With 2 filters,
                                // the second match adds the weed, and a third match adds nothing.
                                // The break counts a filter once even when the weed lists its
                                // value twice. An empty filter map never adds any weed.
                                if (count == filters.size() - 1) {
                                    filteredWeeds.add(weed);
                                }
                                count++;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return filteredWeeds;
    }
}
