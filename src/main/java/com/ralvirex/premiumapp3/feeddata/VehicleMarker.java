/*
 * Holds one vehicle's live marker data from JSON and lets callers update its vendor, callsign,
 * position, type, category and heading through setters. Position is stored as two doubles and
 * exchanged as a LatLng, built fresh by each get and split apart by each set. Accessor names
 * differ from field names, so callsign, for example, is read by getVehicleCallSign.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleMarker implements Serializable {
    @SerializedName("VendorId")
    String vendorId;

    @SerializedName("PlateNumber")
    String plateNumber;

    @SerializedName("Callsign")
    String callsign;

    @SerializedName("Registration")
    String registration;

    /**
     * A numeric type code, unlike the text in vehicleCategory.
     */
    @SerializedName("VehicleType")
    int vehicleType;

    @SerializedName("VehicleCategory")
    String vehicleCategory;

    @SerializedName("Latitude")
    double latitude;

    @SerializedName("Longitude")
    double longitude;

    @SerializedName("Heading")
    float heading;

    /**
     * UpdateTime and Speed are kept as raw strings, with no accessors in this class.
     */
    @SerializedName("UpdateTime")
    String updateTime;

    @SerializedName("Speed")
    String speed;

    public String getVehicleCallSign() {
        return callsign;
    }

    public void setVehicleCallSign(String callsign) {
        this.callsign = callsign;
    }

    public String getVehicleVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public LatLng getVehicleLatLng() {
        return new LatLng(latitude, longitude);
    }

    public void setVehicleLatLng(LatLng vehicleLatLng) {
        // Splits the LatLng into the two stored doubles; a null argument throws
        // NullPointerException.
        this.latitude = vehicleLatLng.latitude;
        this.longitude = vehicleLatLng.longitude;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleCategory() {
        return vehicleCategory;
    }

    public void setVehicleCategory(String vehicleCategory) {
        this.vehicleCategory = vehicleCategory;
    }

    public float getVehicleHeading() {
        return heading;
    }

    public void setVehicleHeading(float heading) {
        this.heading = heading;
    }
}
