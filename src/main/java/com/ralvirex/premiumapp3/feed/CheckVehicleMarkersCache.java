/*
 * Caches up to 50 vehicle marker lists in memory and answers lookups against them on a background
 * thread. addToCache first copies each new list's vehicle positions and headings into matching
 * markers already cached, and then stores the list. perform runs the lookup and posts an instance
 * of this class through Bus, holding the request values and the found list or null. Both paths
 * synchronize on one lock.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvirex.premiumapp3.feeddata.VehicleMarker;
import com.ralvirex.premiumapp3.services.data.VehicleMarkerList;
import com.ralvirex.premiumapp3.utils.Bus;
import com.ralvirex.premiumapp3.utils.GeoUtility;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class CheckVehicleMarkersCache extends BaseClass {

    /**
     * Allowed distance between a cached list's centre and the pickup point, as passed to
     * GeoUtility.isSame.
     */
    private static final int CENTER_TOLERANCE = 300;
    /**
     * A cached radius must differ from the requested one by under this: a cached 2000 matches a
     * request for 2900 (difference 900) but not one for 3000 (difference 1000).
     */
    private static final int RADIUS_TOLERANCE = 1000;
    /**
     * 29,000 ms, checked against the clock: a list 20,000 ms old is reused, one 30,000 ms old is
     * not.
     */
    private static final long TIME_TOLERANCE = 29*1000;

    /**
     * Most recently retrieved vehicle marker lists, capped at 50 entries (oldest dropped first)
     */
    private static final Set<VehicleMarkerList> vehiclesCache = Collections.newSetFromMap(new LinkedHashMap<VehicleMarkerList, Boolean>() {

        // Called after each new insertion, so adding a 51st list removes the earliest inserted
        // one.
        @Override
        protected boolean removeEldestEntry(Map.Entry<VehicleMarkerList, Boolean> eldest) {
            return size() > 50;
        }
    });
    /**
     * Guards both the set and the marker objects inside it.
     */
    private static final Object lock = new Object();

    /**
     * Null when no cached list matched; isSuccess reports exactly that.
     */
    @Nullable public final VehicleMarkerList result;
    @NonNull public final LatLng pickupLatLng;
    public final int vehicleSpecification;
    public final boolean includeEta;
    public final int radius;
    public final int numberOfVehicles;

    private CheckVehicleMarkersCache(@NonNull LatLng pickupLatLng, int vehicleSpecification, boolean includeEta, int radius, int numberOfVehicles,
                                     @Nullable VehicleMarkerList result) {
        this.pickupLatLng = pickupLatLng;
        this.vehicleSpecification = vehicleSpecification;
        this.includeEta = includeEta;
        this.radius = radius;
        this.numberOfVehicles = numberOfVehicles;
        this.result = result;
    }

    @NonNull
    public static AsyncTask<Void, Void, VehicleMarkerList> perform(@NonNull final LatLng pickupLatLng, final int vehicleSpecification, final boolean includeEta, final int radius, final int numberOfVehicles) {
        return new Tasks.BackgroundTask<VehicleMarkerList>() {
            @Override
            protected VehicleMarkerList doInBackground(Void... data) {
                return checkVehicleMarkerListCache(pickupLatLng, vehicleSpecification, includeEta, radius, numberOfVehicles);
            }

            @Override
            protected void onPostExecute(final VehicleMarkerList result) {
                // Posted even on a cache miss, so handlers must check isSuccess.
                CheckVehicleMarkersCache event = new CheckVehicleMarkersCache(pickupLatLng, vehicleSpecification, includeEta, radius, numberOfVehicles,
                    result);
                Bus.postEvent(event);
            }
        }.execute();
    }

    @Override
    public boolean isSuccess() {
        return result != null;
    }

    public static void addToCache(@NonNull VehicleMarkerList vehicleMarkerList){

        synchronized (lock) {

            //update position and heading of matching vehicles in the cached lists
            for (VehicleMarkerList existingVehicleList : vehiclesCache) {

                // Lists lacking markers are skipped, but the incoming list is still added below.
                if(existingVehicleList == null || existingVehicleList.getVehicleMarkers() == null || vehicleMarkerList.getVehicleMarkers() == null){
                    continue;
                }

                for (VehicleMarker existingVehicleMarker : existingVehicleList.getVehicleMarkers()) {
                    for (VehicleMarker vehicleMarker : vehicleMarkerList.getVehicleMarkers()) {
                        // Two markers are the same vehicle when both call sign and vendor id are
                        // equal; Objects.equals treats two nulls as equal.
                        if(Objects.equals(existingVehicleMarker.getVehicleCallSign(), vehicleMarker.getVehicleCallSign()) &&
                            Objects.equals(existingVehicleMarker.getVehicleVendorId(), vehicleMarker.getVehicleVendorId())){

                            // Changes the cached marker in place, so older lists show the newest
                            // location.
                            existingVehicleMarker.setVehicleLatLng(vehicleMarker.getVehicleLatLng());
                            existingVehicleMarker.setVehicleHeading(vehicleMarker.getVehicleHeading());
                        }
                    }
                }
            }

            // Added after the update pass so the new list is not matched against itself.
            vehiclesCache.add(vehicleMarkerList);
        }
    }

    @Nullable
    private static VehicleMarkerList checkVehicleMarkerListCache(@NonNull LatLng pickupLatLng, int vehicleSpecification, boolean includeEta, int radius, int numberOfVehicles) {

        synchronized (lock) {

            long currentTime = Calendar.getInstance().getTimeInMillis();
            for (VehicleMarkerList vehicleMarkerList : vehiclesCache) {
                // Specification, ETA flag and vehicle count must match exactly; centre, radius and
                // age use the tolerances above.
                if (vehicleMarkerList.getVehicleSpecificationId() == vehicleSpecification &&
                    vehicleMarkerList.isIncludeEta() == includeEta &&
                    vehicleMarkerList.getNumberOfVehicles() == numberOfVehicles &&
                    GeoUtility.isSame(vehicleMarkerList.getLatLng(), pickupLatLng, CENTER_TOLERANCE) &&
                    Math.abs(vehicleMarkerList.getRadius() - radius) < RADIUS_TOLERANCE &&
                    Math.abs(vehicleMarkerList.getTime() - currentTime) < TIME_TOLERANCE) {

                    // Iteration follows insertion order, so the earliest added qualifying list
                    // wins.
                    return vehicleMarkerList;
                }
            }

            return null;
        }
    }
}
