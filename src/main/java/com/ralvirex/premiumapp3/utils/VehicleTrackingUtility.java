/*
 * Draws one tracked vehicle and up to four route points (pickup, two vias, drop-off) on a
 * GoogleMap and keeps them current. setPoints moves, builds or drops each address marker and
 * attaches the remaining time only to the point that pointIndex selects. setTaxi moves or creates
 * the vehicle marker whenever the vehicle changes. All five markers share the showVehicles flag:
 * new markers are added to the map only while it is true, and setShowVehicle adds or removes them
 * all. The flag starts false, so nothing is drawn until setShowVehicle(true) is called.
 */
package com.ralvirex.premiumapp3.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralvirex.premiumapp3.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

public class VehicleTrackingUtility {
    /**
     * These two constants go only to the vehicle marker built in setTaxi; address markers do not
     * use them.
     */
    private static final float SHRINK_RATE = (float) 1.2;
    private static final float MIN_ZOOM = 10;

    private AddressMarker pickupMarker;
    private AddressMarker via1Marker;
    private AddressMarker via2Marker;
    private AddressMarker dropOffMarker;

    private VehicleMarker vehicleMarker;
    private Vehicle vehicle;

    private boolean showVehicles;
    /**
     * Zoom given to a vehicle marker created before any setZoom call; only setZoom changes it.
     */
    private float zoom = 14;

    public void setPoints(LatLng pickupPoint, LatLng via1Point, LatLng via2Point, LatLng dropOffPoint, Integer timeLeft, @Nullable Integer pointIndex, GoogleMap googleMap, Context context) {
        final int pickupColour = ContextCompat.getColor(context, R.color.pickup_colour);
        final int via1Colour = ContextCompat.getColor(context, R.color.via_1_1_colour);
        final int via1ColourPassed = ContextCompat.getColor(context, R.color.via_1_2_colour);
        final int via2Colour = ContextCompat.getColor(context, R.color.via_2_2_colour);
        final int destinationColour = ContextCompat.getColor(context, R.color.destination_colour);

        // timeLeft goes to at most one marker, the one whose index matches pointIndex; a null
        // pointIndex leaves every marker without a time.
        final Integer pickupTimeLeft = pointIndex != null && pointIndex == 0 ? timeLeft : null;
        pickupMarker = updatePoint(pickupMarker, pickupPoint, pickupColour, pickupTimeLeft, googleMap);

        final Integer via1TimeLeft = pointIndex != null && pointIndex == 1 ? timeLeft : null;
        // The first via uses the via_1_2 colour when a second via exists and via_1_1 otherwise;
        // the colour only counts when updatePoint builds a new marker.
        via1Marker = updatePoint(via1Marker, via1Point, via2Point != null ? via1ColourPassed : via1Colour, via1TimeLeft, googleMap);

        final Integer via2TimeLeft = pointIndex != null && pointIndex == 2 ? timeLeft : null;
        via2Marker = updatePoint(via2Marker, via2Point, via2Colour, via2TimeLeft, googleMap);

        // The drop-off's index equals the number of vias before it: 1 with no first via, 2 with
        // only the first via, 3 with both. Example: via1 set, via2 null and pointIndex 2 gives the
        // drop-off the time.
        final Integer dropOffTimeLeft;
        if (via1Point == null) {
            dropOffTimeLeft = pointIndex != null && pointIndex == 1 ? timeLeft : null;
        } else if (via2Point == null) {
            dropOffTimeLeft = pointIndex != null && pointIndex == 2 ? timeLeft : null;
        } else {
            dropOffTimeLeft = pointIndex != null && pointIndex == 3 ? timeLeft : null;
        }
        dropOffMarker = updatePoint(dropOffMarker, dropOffPoint, destinationColour, dropOffTimeLeft, googleMap);
    }

    /**
     * Returns the marker the caller must store. It is null when the point is gone, the same marker
     * moved when it is already on the map, or a new one otherwise. The colour argument is read
     * only on the creation path.
     */
    private AddressMarker updatePoint(AddressMarker marker, LatLng newPoint, int colour,
            @Nullable Integer timeLeft, GoogleMap googleMap) {
        if (newPoint != null) {
            if (marker != null && marker.isAddedToMap()) {
                marker.setPosition(newPoint, timeLeft);
            } else {
                // A marker that exists but is not on the map, as after hiding, is replaced, and
                // the new one is added only while showVehicles is true.
                marker = new AddressMarker(newPoint, timeLeft, colour);
                if (showVehicles) {
                    marker.addMarker(googleMap);
                }
            }
        } else {
            if (marker != null) {
                marker.removeMarker();
            }
            marker = null;
        }
        return marker;
    }

    public void setTaxi(Vehicle vehiclePosition, long animateTime, GoogleMap googleMap) {
        // An equal update (same location, heading and call sign) is ignored, so animateTime is
        // used only when something changed.
        if (vehicle == null || !vehicle.equals(vehiclePosition)) {
            vehicle = vehiclePosition;
            if (vehicleMarker != null && vehicleMarker.isAddedToMap()) {
                vehicleMarker.updateMarker(vehiclePosition.location, vehiclePosition.heading,
                        animateTime);
            } else {
                // Built with an empty vendor id, this class's own MIN_ZOOM and SHRINK_RATE, and
                // the current zoom.
                vehicleMarker =
                        new VehicleMarker(vehiclePosition.location, vehiclePosition.heading, zoom,
                                vehiclePosition.callSign, "", MIN_ZOOM, SHRINK_RATE);
                if (showVehicles) {
                    vehicleMarker.addMarker(googleMap);
                }
            }
        }
    }

    /**
     * Reads the marker's position rather than the stored Vehicle; it is null before the first
     * setTaxi and after clear.
     */
    public LatLng getLocation() {
        if (vehicleMarker != null) {
            return vehicleMarker.getPosition();
        } else {
            return null;
        }
    }

    public void setZoom(float zoom) {
        // Changes of 0.05 or less are skipped, and only the vehicle marker is given the new zoom,
        // not the address markers.
        if (Math.abs(zoom - this.zoom) > 0.05) {
            this.zoom = zoom;
            if (vehicleMarker != null) {
                vehicleMarker.setZoom(zoom);
            }
        }
    }

    /**
     * Removes and nulls every marker and forgets the last vehicle, so the next setTaxi always
     * builds a fresh vehicle marker.
     */
    public void clear() {
        if (pickupMarker != null) {
            pickupMarker.removeMarker();
        }
        pickupMarker = null;

        if (via1Marker != null) {
            via1Marker.removeMarker();
        }
        via1Marker = null;

        if (via2Marker != null) {
            via2Marker.removeMarker();
        }
        via2Marker = null;

        if (dropOffMarker != null) {
            dropOffMarker.removeMarker();
        }
        dropOffMarker = null;

        if (vehicleMarker != null) {
            vehicleMarker.removeMarker();
        }
        vehicleMarker = null;
        vehicle = null;
    }

    /**
     * There is no change check here: every call adds or removes each non-null marker. The stored
     * flag also decides whether markers created later are added.
     */
    public void setShowVehicle(boolean showVehicles, @NonNull GoogleMap googleMap) {
        this.showVehicles = showVehicles;

        if (vehicleMarker != null) {
            if (showVehicles) {
                vehicleMarker.addMarker(googleMap);
            } else {
                vehicleMarker.removeMarker();
            }
        }

        if (pickupMarker != null) {
            if (showVehicles) {
                pickupMarker.addMarker(googleMap);
            } else {
                pickupMarker.removeMarker();
            }
        }

        if (via1Marker != null) {
            if (showVehicles) {
                via1Marker.addMarker(googleMap);
            } else {
                via1Marker.removeMarker();
            }
        }

        if (via2Marker != null) {
            if (showVehicles) {
                via2Marker.addMarker(googleMap);
            } else {
                via2Marker.removeMarker();
            }
        }

        if (dropOffMarker != null) {
            if (showVehicles) {
                dropOffMarker.addMarker(googleMap);
            } else {
                dropOffMarker.removeMarker();
            }
        }
    }

    public static class Vehicle {
        final LatLng location;
        final float heading;
        final String callSign;

        /**
         * The fallback is stored only when GeoUtility.isNullIsland accepts location and a fallback
         * is given. equals and hashCode then use the stored location, so setTaxi compares the
         * chosen position.
         */
        public Vehicle(LatLng location, LatLng fallbackLocation, float heading, String callSign) {
            if (GeoUtility.isNullIsland(location) && fallbackLocation != null) {
                this.location = fallbackLocation;
            } else {
                this.location = location;
            }
            this.heading = heading;
            this.callSign = callSign;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Vehicle vehicle = (Vehicle) o;
            return Float.compare(vehicle.heading, heading) == 0 && Objects.equals(location,
                    vehicle.location) && Objects.equals(callSign, vehicle.callSign);
        }

        @Override
        public int hashCode() {
            return Objects.hash(location, heading, callSign);
        }
    }

    /**
     * Carries one vehicle update (point, heading, a duration and a call sign) through an Android
     * Parcel; CREATOR is what the platform uses to rebuild it.
     */
    public static class TaxiWrapper implements Parcelable {
        public static final Parcelable.Creator<TaxiWrapper> CREATOR =
                new Parcelable.Creator<TaxiWrapper>() {
                    @Override
                    public TaxiWrapper createFromParcel(Parcel in) {
                        return new TaxiWrapper(in);
                    }

                    @Override
                    public TaxiWrapper[] newArray(int size) {
                        return new TaxiWrapper[size];
                    }
                };
        public final float heading;
        public final LatLng point;
        public final long duration;
        public final String callSign;


        public TaxiWrapper(LatLng point, float heading, long duration, String callSign) {
            this.point = point;
            this.heading = heading;
            this.duration = duration;
            this.callSign = callSign;
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them: heading, point,
         * duration, callSign. Changing one order without the other misreads every field after the
         * change.
         */
        protected TaxiWrapper(Parcel in) {
            heading = in.readFloat();
            point = in.readParcelable(LatLng.class.getClassLoader());
            duration = in.readLong();
            callSign = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(heading);
            dest.writeParcelable(point, flags);
            dest.writeLong(duration);
            dest.writeString(callSign);
        }
    }
}
