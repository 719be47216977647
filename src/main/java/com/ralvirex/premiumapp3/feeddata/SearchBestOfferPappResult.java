/*
 * Holds the best-offer search response as Gson fills it. The JSON Content object lands in a
 * SearchBestOfferPappContent, and the outer class exposes some of its fields through getters,
 * converting a few of them on the way out. Every getter reads through content, so content must be
 * non-null before any of them is called, or a NullPointerException follows. isError,
 * getFailureReason and getFailureCode describe a failed search, while the price, ETA and offer
 * getters serve a successful one.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchBestOfferPappResult extends BaseResult {
    /**
     * PricingMethod text is compared with this constant case-insensitively; no other pricing
     * method value is named here.
     */
    private static final String FIXED_PAYMENT_METHOD = "fixed";

    /**
     * Filled from the Content key of the response; stays null if that key is missing.
     */
    @SerializedName("Content")
    public SearchBestOfferPappContent content;

    public int getOfferId() {
        return content.offerId;
    }

    public double getPreAuthPrice() {
        return content.preAuthPrice;
    }

    public double getPrice() {
        return content.price;
    }

    public Long getAverageETA() {
        // Converts seconds to whole minutes, rounding up: 125 seconds gives 125/60 = 2.08, and
        // ceil makes that 3; 60 gives exactly 1 and 0 gives 0. A missing AverageEta stays null
        // rather than becoming zero.
        return content.averageETA != null ? (long) Math.ceil((float) content.averageETA / 60) : null;
    }

    public double getPromotionDiscount() {
        return content.promotionCodeDiscount;
    }

    public String getVendorMessage() {
        return content.vendorMessage;
    }

    public String getCurrency() {
        return content.currency;
    }

    public String getCabExchangeVendorId() {
        return content.cabExchangeVendorId;
    }

    public boolean isFixedPrice() {
        // The constant is the receiver, so a null pricingMethod yields false instead of throwing;
        // "FIXED" and "Fixed" also count as fixed.
        return FIXED_PAYMENT_METHOD.equalsIgnoreCase(content.pricingMethod);
    }

    public String getFailureReason() {
        return content.failureReason;
    }

    public int getFailureCode() {
        // failureCode arrives as text; Integer.parseInt throws NumberFormatException when it is
        // null or not a decimal integer.
        return Integer.parseInt(content.failureCode);
    }

    /**
     * Check content for a failure reason and return true if operation failed.
     */
    public boolean isError() {
        // An empty FailureReason counts as success, while any non-empty text, even whitespace,
        // counts as failure.
        return (content.failureReason != null) && (!content.failureReason.isEmpty());
    }

    /**
     * Mirrors the Content JSON object; the keys in each SerializedName differ from the Java names
     * in places, such as EtaInSeconds mapping to specificETA.
     */
    public static class SearchBestOfferPappContent implements Serializable {
        @SerializedName("AgentFleetId")
        public String agentFleetId;

        @SerializedName("AllowCabXBookings")
        public String allowCabXBookings;

        @SerializedName("BookingId")
        public String bookingId;

        @SerializedName("BookingReference")
        public String bookingReference;

        @SerializedName("CabExchangeVendorId")
        public String cabExchangeVendorId;

        @SerializedName("Currency")
        public String currency;

        /**
         * Kept in raw seconds; unlike averageETA it has no converting getter.
         */
        @SerializedName("EtaInSeconds")
        public Long specificETA;

        @SerializedName("AverageEta")
        public Long averageETA;

        @SerializedName("FailureCode")
        public String failureCode;

        @SerializedName("FailureReason")
        public String failureReason;

        @SerializedName("Gratuitity")
        public String gratuitity;

        @SerializedName("IsAvailable")
        public boolean isAvailable;

        @SerializedName("IsChanged")
        public String isChanged;

        @SerializedName("JobNumber")
        public String jobNumber;

        @SerializedName("OfferId")
        public int offerId;

        @SerializedName("PaymentIsSecuredOnline")
        public boolean paymentIsSecuredOnline;

        @SerializedName("Luggage")
        public int luggage;

        @SerializedName("PickupMessage")
        public String pickupMessage;

        /**
         * Gson builds this class through its no-arg constructor, so a response without
         * PreAuthPrice leaves this at -2 instead of 0.
         */
        @SerializedName("PreAuthPrice")
        public double preAuthPrice = -2;

        @SerializedName("PreviousPrice")
        public String previousPrice;

        /**
         * Same -2 default as preAuthPrice when the Price key is absent.
         */
        @SerializedName("Price")
        public double price = -2;

        @SerializedName("PricingMethod")
        public String pricingMethod;

        @SerializedName("Promotions")
        public String promotions;

        @SerializedName("PromotionCodeDiscount")
        public double promotionCodeDiscount;

        @SerializedName("SagePayThreeDAuthResult")
        public String sagePayThreeDAuthResult;

        @SerializedName("SearchId")
        public String searchId;

        @SerializedName("Surcharge")
        public String surcharge;

        @SerializedName("VehicleCategory")
        public String vehicleCategory;

        @SerializedName("VehicleType")
        public String vehicleType;

        @SerializedName("VendorMessage")
        public String vendorMessage;

        @SerializedName("VendorName")
        public String vendorName;

        @SerializedName("VendorPhone")
        public String vendorPhone;

        @Override
        public String toString() {
            // Lists each field as name = value on its own line; null fields print as the word
            // null.
            return "agentFleetId = " + agentFleetId +
                    "\nallowCabXBookings = " + allowCabXBookings +
                    "\nbookingId = " + bookingId +
                    "\nbookingReference = " + bookingReference +
                    "\ncabExchangeVendorId = " + cabExchangeVendorId +
                    "\ncurrency = " + currency +
                    "\netaInSeconds = " + specificETA +
                    "\naverageETA = " + averageETA +
                    "\nfailureCode = " + failureCode +
                    "\nfailureReason = " + failureReason +
                    "\ngratuity = " + gratuitity +
                    "\nisAvailable = " + isAvailable +
                    "\nisChanged = " + isChanged +
                    "\njobNumber = " + jobNumber +
                    "\nofferId = " + offerId +
                    "\npaymentIsSecuredOnline = " + paymentIsSecuredOnline +
                    "\nluggage = " + luggage +
                    "\npickupMessage = " + pickupMessage +
                    "\npreAuthPrice = " + preAuthPrice +
                    "\npreviousPrice = " + previousPrice +
                    "\nprice = " + price +
                    "\npricingMethod = " + pricingMethod +
                    "\npromotions = " + promotions +
                    "\npromotionCodeDiscount = " + promotionCodeDiscount +
                    "\nsagePayThreeDAuthResult = " + sagePayThreeDAuthResult +
                    "\nsearchId = " + searchId +
                    "\nsearchId = " + searchId +
                    "\nsurcharge = " + surcharge +
                    "\nvehicleCategory = " + vehicleCategory +
                    "\nvehicleType = " + vehicleType +
                    "\nvendorName = " + vendorName +
                    "\nvendorPhone = " + vendorPhone +
                    "\nvendorMessage = " + vendorMessage;
        }
    }
}
