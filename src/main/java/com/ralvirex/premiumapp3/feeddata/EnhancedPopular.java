/*
 * Describes an enhanced location read from JSON: a code, a point-of-interest id, a category, an
 * area given as a polygon string or as a centre with a radius, and a list of meeting points. The
 * nested Location and MeetingPoint classes mirror the JSON objects. The getters turn Location
 * values into LatLng and return null when a location is absent. FlightDetails walks the meeting
 * points to find one that matches an arrival terminal.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class EnhancedPopular implements Serializable {

    @SerializedName("location_code")
    String locationCode;

    @SerializedName("point_of_interest_id")
    String pointOfInterestId;

    @SerializedName("location_category")
    LocationCategory locationCategory;

    @SerializedName("area_polygon")
    String areaPolygon;

    /**
     * This location uses the capitalised keys "Latitude" and "Longitude", unlike the lowercase
     * keys in EmptyAddress.
     */
    @SerializedName("area_centre")
    Location centre;

    /**
     * Gson leaves this long at 0 when the key is missing.
     */
    @SerializedName("area_radius")
    long radius;

    @SerializedName("meeting_points")
    ArrayList<MeetingPoint> meetingPoints;


    // Getters and Setters
    public String getLocationCode() {
        return locationCode;
    }

    public ArrayList<MeetingPoint> getMeetingPoints() {
        // Returns the list itself, so any change a caller makes shows up here and in equals.
        return meetingPoints;
    }

    public String getPolygon() {
        return areaPolygon;
    }

    public LatLng getCentre() {
        // Builds a new LatLng on each call. It returns null when the JSON had no area_centre, so
        // callers must handle null.
        return centre != null
                ? new LatLng(centre.latitude, centre.longitude)
                : null;
    }

    public long getRadius() {
        return radius;
    }

    public String getPointOfInterestId() {
        return pointOfInterestId;
    }

    // Overrides
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EnhancedPopular that = (EnhancedPopular) o;
        // pointOfInterestId takes no part in equality or hashCode, so two instances that differ
        // only there are equal. Meeting point lists compare in order, element by element, through
        // MeetingPoint.equals.
        return radius == that.radius
                && Objects.equals(areaPolygon, that.areaPolygon)
                && Objects.equals(centre, that.centre)
                && locationCategory == that.locationCategory
                && Objects.equals(locationCode, that.locationCode)
                && Objects.equals(meetingPoints, that.meetingPoints);
    }

    @Override
    public int hashCode() {
        return Objects.hash(areaPolygon, centre, radius, locationCategory, locationCode, meetingPoints);
    }

    // Nested Classes
    public static class MeetingPoint implements Serializable {

        @SerializedName("meeting_point_id")
        long meetingPointId;

        @SerializedName("terminal_id")
        String terminalId;

        @SerializedName("name")
        String name;

        @SerializedName("instructions")
        String instructions;

        @SerializedName("location")
        Location location;

        public long getMeetingPointId() {
            return meetingPointId;
        }

        public String getTerminalId() {
            return terminalId;
        }

        public String getName() {
            return name;
        }

        public LatLng getLocation() {
            // Follows the same null rule as getCentre: null when the JSON had no location,
            // otherwise a new LatLng.
            return location != null
                    ? new LatLng(location.latitude, location.longitude)
                    : null;
        }

        public String getInstructions() {
            return instructions;
        }

        // Overrides
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MeetingPoint that = (MeetingPoint) o;
            // Two meeting points are equal when their ids match, whatever their name, terminal or
            // location. A missing id reads as 0, so two points without ids compare equal.
            return meetingPointId == that.meetingPointId;
        }

        @Override
        public int hashCode() {
            return Objects.hash(meetingPointId);
        }
    }

    public static class Location implements Serializable {

        @SerializedName("Latitude")
        double latitude;

        @SerializedName("Longitude")
        double longitude;

        // Overrides
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Location location = (Location) o;
            // Double.compare counts NaN as equal to NaN and 0.0 as unequal to -0.0, in line with
            // the boxed hashing in hashCode.
            return Double.compare(location.latitude, latitude) == 0
                    && Double.compare(location.longitude, longitude) == 0;
        }

        @Override
        public int hashCode() {
            return Objects.hash(latitude, longitude);
        }
    }
}
