/*
 * Stores the user's profile as Gson reads it from JSON keys, and is Serializable so the whole
 * object can be stored or passed as a unit. Getters and setters exist for only some fields; most
 * flags and account details are private with no accessor here. lastUpdateTimestamp and rating are
 * public and use lower-case keys, unlike the rest.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {

    @SerializedName("AgentId")
    private String agentId;

    @SerializedName("AgentName")
    private String agentName;

    @SerializedName("AllowCabXBookings")
    private String allowCabXBookings;

    @SerializedName("CanBook")
    private boolean canBook;

    @SerializedName("CanPayCash")
    private boolean canPayCash;

    @SerializedName("CanPayCreditCard")
    private boolean canPayCreditCard;

    @SerializedName("ClearPassword")
    private boolean clearPassword;

    @SerializedName("DefaultPaymentMethod")
    private PaymentMethod defaultPaymentMethod;

    @SerializedName("EnableBookingTemplates")
    private boolean enableBookingTemplates;

    @SerializedName("EnableQuickBooking")
    private boolean enableQuickBooking;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("IsAdmin")
    private boolean isAdmin;

    @SerializedName("IsAgent")
    private boolean isAgent;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("NewUserName")
    private String newUserName;

    @SerializedName("Password")
    private String password;

    @SerializedName("Telephone")
    private String telephone;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("UserId")
    private int userId;

    @SerializedName("CountryCode")
    private String countryCode;

    /**
     * setLastEventUpdate only raises this value, but because the field is public it can also be
     * assigned directly.
     */
    @SerializedName("lastUpdate")
    public long lastUpdateTimestamp;

    @SerializedName("rating")
    public float rating;

    @SerializedName("AddressText")
    private String addressText;

    @SerializedName("City")
    private String city;

    @SerializedName("Country")
    private String country;

    @SerializedName("ForceDestinationForCreditCard")
    private boolean forceDestinationForCreditCard;

    @SerializedName("ForceDisableCreditCard")
    private boolean forceDisableCreditCard;

    @SerializedName("Roles")
    private String roles;

    @SerializedName("SetPassengerInfo")
    private boolean setPassengerInfo;

    @SerializedName("ZipCode")
    private String zipCode;

    public String getFullName() {
        // Joins the two parts with one space; a missing part appears as the word null, so first
        // name Ann with no last name gives "Ann null".
        return firstName + " " + lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * userId has no setter; it is filled only from the UserId key.
     */
    public int getUserId() {
        return userId;
    }

    public long getLastEventUpdate() {
        return lastUpdateTimestamp;
    }

    /**
     * Keeps the newest timestamp: with 100 stored, passing 90 leaves 100 and passing 120 stores
     * 120; an equal value changes nothing.
     */
    public void setLastEventUpdate(long lastUpdate) {
        if (lastUpdateTimestamp < lastUpdate) {
            lastUpdateTimestamp = lastUpdate;
        }
    }

    public float getPassengerRating() {
        return rating;
    }

    /**
     * Unlike setLastEventUpdate, this overwrites unconditionally, including with a lower rating.
     */
    public void setPassengerRating(float rating) {
        this.rating = rating;
    }
}
