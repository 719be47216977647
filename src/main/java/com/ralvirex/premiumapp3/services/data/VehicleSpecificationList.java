/*
 * Keeps one VehicleMarkerList per vehicle specification id in a SparseArray. Putting a second list
 * under the same id replaces the first, and get returns null for an id that was never put. getAll
 * returns the live internal array, so changes made through it affect this list.
 */
package com.ralvirex.premiumapp3.services.data;

import android.util.SparseArray;

public class VehicleSpecificationList {
    private final SparseArray<VehicleMarkerList> vehicleMarkerSets = new SparseArray<>();

    public void put(int specId, VehicleMarkerList vehicleMarkerSet) {
        vehicleMarkerSets.put(specId, vehicleMarkerSet);
    }

    public VehicleMarkerList get(int specId) {
        return vehicleMarkerSets.get(specId);
    }

    public SparseArray<VehicleMarkerList> getAll() {
        return vehicleMarkerSets;
    }

    public void clear() {
        vehicleMarkerSets.clear();
    }
}
