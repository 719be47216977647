/*
 * Holds one snapshot of a vehicle-marker lookup: where and when it was made, for which vehicle
 * specification, radius and vehicle count, plus the content returned for it. Only the State and
 * the route ETA can change after construction, both through setters. getInRangeVehicleMarkers lets
 * the State hide markers that getVehicleMarkers still returns.
 */
package com.ralvirex.premiumapp3.services.data;

import com.ralvirex.premiumapp3.feeddata.ETADetails;
import com.ralvirex.premiumapp3.feeddata.GetVehicleMarkersResult;
import com.ralvirex.premiumapp3.feeddata.VehicleMarker;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class VehicleMarkerList {
    private final long time;

    private final LatLng latLng;
    private final GetVehicleMarkersResult.VehicleMarkersContent vehicles;
    private final int vehicleSpecificationId;
    private final int numberOfVehicles;
    private final boolean nationalZone;
    private final boolean includeEta;
    /**
     * This value is null until setRouteEta is called, because the constructor does not set it.
     */
    private Long routeEta;

    public static enum State {
        STALE,
        LOADING,
        NO_VEHICLES,
        GHOST_ETA,
        GOOGLE_ETA
    }

    private final int radius;

    /**
     * The method returns null when no content was given.
     */
    public ETADetails getEtaDetails() {
        if (vehicles != null) {
            return vehicles.etaDetails;
        }
        return null;
    }

    /**
     * The getter uses integer division by 60, so a stored 150 returns 2 and a stored 59 returns 0.
     * It returns null while no route ETA has been set.
     */
    public Long getRouteEta() {
        if (routeEta != null) {
            return routeEta / 60;
        }
        return null;
    }

    public void setRouteEta(Long routeEta) {
        this.routeEta = routeEta;
    }

    /**
     * When the state is NO_VEHICLES, the method returns a new empty list even if the content holds
     * markers. Otherwise it returns the content's own list, or null when there is no content.
     */
    public List<VehicleMarker> getInRangeVehicleMarkers() {
        if (mState == State.NO_VEHICLES) {
            return new ArrayList<VehicleMarker>();
        }

        if (vehicles != null) {
            return vehicles.vehicleMarkers;
        }
        return null;
    }

    /**
     * Unlike getInRangeVehicleMarkers, this ignores the State and returns the content's list
     * whenever content exists.
     */
    public List<VehicleMarker> getVehicleMarkers() {

        if (vehicles != null) {
            return vehicles.vehicleMarkers;
        }
        return null;
    }

    public int getVehicleSpecificationId() {
        return vehicleSpecificationId;
    }

    private State mState;

    public com.ralvirex.premiumapp3.services.data.VehicleMarkerList.State getState() {
        return mState;
    }

    public void setState(State mState) {
        this.mState = mState;
    }

    /**
     * Every argument is stored by reference as given, and nothing is validated.
     */
    public VehicleMarkerList(long time, LatLng latLng, GetVehicleMarkersResult.VehicleMarkersContent vehicles, int vehicleSpecificationId, int numberOfVehicles, boolean nationalZone, boolean includeEta, int radius, State mState) {
        this.time = time;
        this.latLng = latLng;
        this.vehicles = vehicles;
        this.vehicleSpecificationId = vehicleSpecificationId;
        this.numberOfVehicles = numberOfVehicles;
        this.nationalZone = nationalZone;
        this.includeEta = includeEta;
        this.radius = radius;
        this.mState = mState;
    }

    public boolean isNationalZone() {
        return nationalZone;
    }

    public boolean isIncludeEta() {
        return includeEta;
    }

    public int getNumberOfVehicles() {
        return numberOfVehicles;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public int getRadius() {
        return radius;
    }

    public long getTime() {
        return time;
    }
}
