/*
 * Keeps a set of vehicle markers on a GoogleMap in step with the latest list of vehicles, keyed by
 * each marker's key. setVehicleMarkerList compares the new list against the markers already held:
 * matching keys are moved, missing ones removed and new ones added. The list is then remembered so
 * that an identical list is skipped next time. The showVehicles flag, the zoom and the marker map
 * are shared by every method: the flag decides whether markers are drawn or only kept, and the
 * zoom is given to new markers and pushed to existing ones.
 */
package com.ralvirex.premiumapp3.utils;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class VehicleDetailsUtility {
    private static final float SHRINK_RATE = 2;
    private static final float MIN_ZOOM = 14;

    /**
     * Entries stay here while vehicles are hidden, so setShowVehicles can put the same markers
     * back on the map.
     */
    private final Map<String, VehicleMarker> vehicleMarkers = new HashMap<>();
    private List<Vehicle> vehicles = new ArrayList<>();
    private LatLng location;
    private boolean showVehicles = true;
    private float zoom = MIN_ZOOM;

    public VehicleDetailsUtility() {
    }

    /**
     * A null list is ignored. A list equal to the stored one is also skipped, compared element by
     * element and in order through Vehicle.equals, so a reordered list counts as changed.
     */
    public void setVehicleMarkerList(List<Vehicle> markerPoints, GoogleMap googleMap) {
        if (markerPoints != null && !markerPoints.equals(vehicles)) {
            updateAllMarkersFromCurrent(markerPoints, googleMap);
            this.vehicles = markerPoints;
        }
    }

    public void setShowVehicles(boolean showVehicles, @NonNull GoogleMap googleMap) {
        if (this.showVehicles != showVehicles) {
            this.showVehicles = showVehicles;
            for (Map.Entry<String, VehicleMarker> entry : vehicleMarkers.entrySet()) {
                final VehicleMarker vehicleMarker = entry.getValue();
                if (showVehicles) {
                    vehicleMarker.addMarker(googleMap);
                } else {
                    vehicleMarker.removeMarker();
                }
            }
        }
    }

    private void updateAllMarkersFromCurrent(List<Vehicle> newMarkerPoints,
            @NonNull GoogleMap googleMap) {
        // Create hashmap of all the markers from the new markers.
        // Then all the overlapping markers between the old and the new stay where they are, any new markers get added to the display, and any removed ones get removed.

        Map<String, VehicleMarker> newMarkers = new HashMap<>();
        // New markers get the current zoom; if two vehicles give the same key, the later one wins.
        for (Vehicle newPoint : newMarkerPoints) {
            final VehicleMarker marker =
                    new VehicleMarker(newPoint.location, newPoint.heading, zoom, newPoint.callSign,
                            newPoint.vendorId, MIN_ZOOM, SHRINK_RATE);
            newMarkers.put(marker.getKey(), marker);
        }

        List<String> oldMarkersToRemove = new ArrayList<>();

        for (Map.Entry<String, VehicleMarker> entry : vehicleMarkers.entrySet()) {
            // Taking matched keys out of newMarkers leaves only brand-new vehicles there for the
            // add step below.
            VehicleMarker markerToUpdate = newMarkers.remove(entry.getKey());
            if (markerToUpdate != null) {
                final VehicleMarker marker = entry.getValue();
                if (showVehicles) {
                    marker.updateMarker(markerToUpdate.getPosition(), markerToUpdate.getRotation(),
                            -1);
                } else {
                    // When hidden, the old marker is removed and replaced by the fresh one, which
                    // is not added to the map. Replacing a value under an existing key is not a
                    // structural change, so the loop can go on.
                    marker.removeMarker();
                    vehicleMarkers.put(entry.getKey(), markerToUpdate);
                }
            } else {
                // Keys are collected and removed after the loop, because removing from
                // vehicleMarkers while iterating its entry set would throw
                // ConcurrentModificationException.
                oldMarkersToRemove.add(entry.getKey());
            }
        }

        for (String keyToRemove : oldMarkersToRemove) {
            vehicleMarkers.remove(keyToRemove).removeMarker();
        }

        // Example: held keys {A, B}, new list gives {B, C}: B is moved, A removed, and C stored
        // here and added to the map only while vehicles are shown.
        vehicleMarkers.putAll(newMarkers);
        if (showVehicles) {
            for (Map.Entry<String, VehicleMarker> entry : newMarkers.entrySet()) {
                VehicleMarker marker = entry.getValue();
                marker.addMarker(googleMap);
            }
        }
    }

    public void setZoom(float zoom) {
        // Changes of 0.05 or less are ignored: from 14, a new zoom of 14.04 does nothing, while
        // 14.1 is stored and pushed to every marker.
        if (Math.abs(zoom - this.zoom) > 0.05) {
            this.zoom = zoom;
            for (Map.Entry<String, VehicleMarker> entry : vehicleMarkers.entrySet()) {
                entry.getValue().setZoom(zoom);
            }
        }
    }

    public void clear() {
        if (!vehicleMarkers.isEmpty()) {
            for (VehicleMarker marker : vehicleMarkers.values()) {
                marker.removeMarker();
            }
            vehicleMarkers.clear();
        }
        vehicles.clear();
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    /**
     * equals and hashCode cover all four fields, which is what lets setVehicleMarkerList spot an
     * unchanged list; Float.compare makes a NaN heading equal to itself.
     */
    public static class Vehicle {
        final LatLng location;
        final float heading;
        final String callSign;
        final String vendorId;

        public Vehicle(LatLng location, float heading, String callSign, String vendorId) {
            this.location = location;
            this.heading = heading;
            this.callSign = callSign;
            this.vendorId = vendorId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Vehicle vehicle = (Vehicle) o;
            return Float.compare(vehicle.heading, heading) == 0 && Objects.equals(location,
                    vehicle.location) && Objects.equals(callSign,
                    vehicle.callSign) && Objects.equals(vendorId, vehicle.vendorId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(location, heading, callSign, vendorId);
        }
    }
}
