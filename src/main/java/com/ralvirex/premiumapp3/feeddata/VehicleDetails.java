/*
 * Holds an assigned vehicle and its driver as Gson reads them from JSON, including position,
 * heading, image fields and a star rating. The fields are package-private and read through getters
 * that mostly return them as stored. getDriverName, getVehicleLatLng and getRating derive their
 * values instead. The DriverRating key is mapped by name onto the Rating enum, whose constants
 * carry the numeric star value.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleDetails implements Serializable {

    @SerializedName("CarDetailsId")
     long CarDetailsId;

    @SerializedName("AuthorizationReference")
     String authorizationReference;

    @SerializedName("BookingId")
     long bookingId;

    @SerializedName("BookingReference")
     String bookingReference;

    @SerializedName("CabExchangeVendorId")
     String cabExchangeVendorId;

    @SerializedName("Distance")
     float distance;

    @SerializedName("DriverCallSign")
     String driverCallSign;

    @SerializedName("DriverForename")
     String driverForename;

    @SerializedName("DriverSurname")
     String driverSurname;

    @SerializedName("DriverTelephoneNumber")
     String driverTelephoneNumber;

    @SerializedName("Heading")
     float heading;

    /**
     * The image fields are only held here; no getter in this class exposes them.
     */
    @SerializedName("ImageEncoded")
     String imageEncoded;

    @SerializedName("ImageFormat")
     String imageFormat;

    @SerializedName("ImageHeight")
     int imageHeight;

    @SerializedName("ImageWidth")
     int imageWidth;

    @SerializedName("LocationDateTime")
     String locationDateTime;

    @SerializedName("LocationLatitude")
     double locationLatitude;

    @SerializedName("LocationLongitude")
     double locationLongitude;

    @SerializedName("TaxiLicenceNumber")
     String taxiLicenseNumber;

    @SerializedName("VehicleCallSign")
     String vehicleCallSign;

    @SerializedName("VehicleColour")
     String vehicleColour;

    @SerializedName("VehicleMake")
     String vehicleMake;

    @SerializedName("VehicleModel")
     String vehicleModel;

    @SerializedName("VehicleRegistrationNumber")
     String vehicleRegistrationNumber;

    /**
     * Public and read directly, since it has no getter.
     */
    @SerializedName("EtaSeconds")
    public long etaSeconds;

    @SerializedName("DriverRating")
    Rating rating;

    public String getDriverName() {
        // Joins forename and surname with a space; a missing part prints as null.
        return driverForename + " " + driverSurname;
    }

    public String getDriverForename() {
        return driverForename;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleColour() {
        return vehicleColour;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public String getVehicleRegistrationNumber()  {
        return vehicleRegistrationNumber;
    }

    public LatLng getVehicleLatLng() {
        // Builds a new LatLng on each call from the two stored doubles.
        return new LatLng(locationLatitude, locationLongitude);
    }

    public float getVehicleHeading() {
        return heading;
    }

    public String getVehicleCallSign() {
        return vehicleCallSign;
    }

    public String getDriverTelephoneNumber() {
        return driverTelephoneNumber;
    }

    public Double getRating() {

        // Returns null both when DriverRating was absent and when it was NotRated, because
        // NotRated carries a null value; FourAndAHalfStar gives 4.5.
        if (rating == null) {
            return null;
        }

        return rating.rating;
    }

    /**
     * Gson maps each DriverRating string to a constant by its SerializedName; an unrecognised
     * string leaves the field null, which getRating also reports as null.
     */
    public enum Rating {
        @SerializedName("NotRated"          ) NotRated          (null ),
        @SerializedName("HalfAStar"         ) HalfAStar         (0.5  ),
        @SerializedName("OneStar"           ) OneStar           (1.0  ),
        @SerializedName("OneAndAHalfStar"   ) OneAndAHalfStar   (1.5  ),
        @SerializedName("TwoStar"           ) TwoStar           (2.0  ),
        @SerializedName("TwoAndAHalfStar"   ) TwoAndAHalfStar   (2.5  ),
        @SerializedName("ThreeStar"         ) ThreeStar         (3.0  ),
        @SerializedName("ThreeAndAHalfStar" ) ThreeAndAHalfStar (3.5  ),
        @SerializedName("FourStar"          ) FourStar          (4.0  ),
        @SerializedName("FourAndAHalfStar"  ) FourAndAHalfStar  (4.5  ),
        @SerializedName("FiveStar"          ) FiveStar          (5.0  );

        /**
         * Boxed Double so that NotRated can hold null; the other values run from 0.5 to 5.0 in
         * half-star steps.
         */
        private final Double rating;

        Rating(Double rating) {
            this.rating = rating;
        }
    }
}
