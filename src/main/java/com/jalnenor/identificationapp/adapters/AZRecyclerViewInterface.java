package com.jalnenor.identificationapp.adapters;

import java.util.HashMap;

/**
 * Provides the A-Z index map for a RecyclerView.
 */
public interface AZRecyclerViewInterface {

    /**
     * Map from index entry to list position, as held by the implementing adapter.
     */
    public HashMap<String, Integer> getMapIndex();
}
