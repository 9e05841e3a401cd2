/*
 * Calls the presenters' static filter and sort methods directly on the content that loadContent
 * installs, and compares the names of what they return. Some tests first edit that content in
 * place to show that the result stays the same or sorts as expected. The edits are adding a
 * duplicate filter value or crop entry, or lowering a Latin name. The helpers build the filter map
 * and string lists and turn any list of models into names.
 */
package com.jalnenor.identificationapp;

import com.jalnenor.identificationapp.models.BaseModel;
import com.jalnenor.identificationapp.models.Crop;
import com.jalnenor.identificationapp.models.WeedType;
import com.jalnenor.identificationapp.presenters.DiseasePresenter;
import com.jalnenor.identificationapp.presenters.PestPresenter;
import com.jalnenor.identificationapp.presenters.ProductPresenter;
import com.jalnenor.identificationapp.presenters.WeedPresenter;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The presenters' filters and orderings that the lists, filter screens and search rest on. */
public class PresenterRulesTest extends AppTestBase {

    @Before
    public void content() {
        // Runs before every test, since the tests below edit the loaded content in place.
        loadContent();
    }

    @Test
    public void aWeedNeedsTheChosenValueOfEveryFilterIgnoringCase() {
        WeedType grass = app.mContent.getWeedTypes().get(0);
        assertEquals(Arrays.asList("Black-grass", "Wild oat"), names(WeedPresenter.filterWeeds(filters("ligule", "Long"), grass)));
        // Together with leaf_hairs and Smooth below, this shows a filter matches whatever the case
        // of its key or value.
        assertEquals(Arrays.asList("Wild oat"), names(WeedPresenter.filterWeeds(filters("LEAF_HAIRS", "hairy", "ligule", "short"), grass)));
        // No grass weed has smooth leaves with a short ligule, so the answer is an empty list, not
        // an error.
        assertEquals(Arrays.asList(), names(WeedPresenter.filterWeeds(filters("leaf_hairs", "Smooth", "ligule", "Short"), grass)));
        // Black-grass (smooth leaves) listing its ligule twice still fails the leaf hairs filter.
        grass.getWeeds().get(0).getFilters().get("ligule").add("long");
        // Asking for hairy and long: Black-grass now holds long twice but is still smooth, so only
        // Wild oat matches. A duplicate value must not count as a second matched filter.
        assertEquals(Arrays.asList("Wild oat"), names(WeedPresenter.filterWeeds(filters("leaf_hairs", "Hairy", "ligule", "Long"), grass)));
    }

    @Test
    public void pestsAndDiseasesOfACropAppearOnceEach() {
        Crop wheat = app.mContent.getCrops().get(0);
        Crop rape = app.mContent.getCrops().get(1);
        // Rape has no pest of the second pest type, giving an empty list rather than an error.
        assertEquals(Arrays.asList("Aphids"), names(PestPresenter.getPestsFilteredByCropAndType(wheat, app.mContent.getPestTypes().get(0))));
        assertEquals(Arrays.asList(), names(PestPresenter.getPestsFilteredByCropAndType(rape, app.mContent.getPestTypes().get(1))));
        assertEquals(Arrays.asList("Light leaf spot"), names(DiseasePresenter.getDiseasesFilteredByCrop(rape)));
        // A crop listed twice for a pest or disease does not list it twice.
        app.mContent.getPestTypes().get(0).getPests().get(0).getCrops().add(101);
        app.mContent.getDiseaseTypes().get(1).getDiseases().get(0).getCrops().add(101);
        assertEquals(Arrays.asList("Aphids"), names(PestPresenter.getPestsFilteredByCropAndType(wheat, app.mContent.getPestTypes().get(0))));
        assertEquals(Arrays.asList("Septoria leaf blotch", "Barley yellow dwarf"), names(DiseasePresenter.getDiseasesFilteredByCrop(wheat)));
    }

    @Test
    public void latinOrdersIgnoreCase() {
        // Under a plain String compareTo, these lower-case Latin names would sort after every
        // capitalised one, because lower-case letters have higher code points. The expected orders
        // need a comparison that ignores case.
        app.mContent.getPestTypes().get(0).getPests().get(1).setLatinName("brassicogethes aeneus");
        app.mContent.getWeedTypes().get(1).getWeeds().get(1).setLatinName("sinapis arvensis");
        app.mContent.getDiseaseTypes().get(1).getDiseases().get(0).setLatinName("luteovirus");
        assertEquals(Arrays.asList("Aphids", "Pollen beetle", "Grey field slug"), names(PestPresenter.getAllPestsAlphabeticallyByLatinName()));
        assertEquals(Arrays.asList("Black-grass", "Wild oat", "Charlock", "Chickweed"), names(WeedPresenter.getAllWeedsAlphabeticallyByLatinName()));
        assertEquals(Arrays.asList("Barley yellow dwarf", "Light leaf spot", "Septoria leaf blotch"),
                names(DiseasePresenter.getAllDiseasesAlphabeticallyByLatinName()));
    }

    @Test
    public void productsFilterByTypesOrActivesIgnoringCaseAndNoneSelectedMeansAll() {
        // An empty selection is no filter at all: both calls return all 4 products.
        assertEquals(4, ProductPresenter.filterProductsByTypes(new ArrayList<>()).size());
        assertEquals(4, ProductPresenter.filterProductsByActives(new ArrayList<>()).size());
        assertEquals(Arrays.asList("Grassbane", "Broadguard"), names(ProductPresenter.filterProductsByTypes(list("herbicides"))));
        assertEquals(Arrays.asList("Grassbane", "Broadguard"), names(ProductPresenter.filterProductsByActives(list("FLUFENACET", "diflufenican"))));
        assertEquals(Arrays.asList("Flufenacet", "Diflufenican", "Fluroxypyr", "Prothioconazole", "Lambda-cyhalothrin"),
                ProductPresenter.getActiveNames());
        // Each pair prints its type name and whether that type is in the selection; HERBICIDES
        // marks Herbicides selected despite the case.
        assertEquals("[Pair{Herbicides true}, Pair{Fungicides and insecticides false}]",
                ProductPresenter.getProductTypePairs(list("HERBICIDES")).toString());
    }

    /**
     * Pairs up alternate arguments, so filters("ligule", "Long") gives {ligule=Long}. An odd count
     * throws ArrayIndexOutOfBoundsException when reading the missing value.
     */
    private static Map<String, String> filters(String... keysAndValues) {
        Map<String, String> filters = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            filters.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return filters;
    }

    private static ArrayList<String> list(String... names) {
        return new ArrayList<>(Arrays.asList(names));
    }

    /**
     * Takes List<?> so every presenter's result fits; an element that is not a BaseModel throws
     * ClassCastException.
     */
    private static List<String> names(List<?> models) {
        List<String> names = new ArrayList<>();
        for (Object model : models) {
            names.add(((BaseModel) model).getName());
        }
        return names;
    }
}
