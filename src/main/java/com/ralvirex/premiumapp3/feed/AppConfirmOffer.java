/*
 * Confirms a chosen offer from a SearchBestOfferPapp result by posting a body built from its
 * payload, the card security check, the pickup details and the customer's name and phone. The
 * request goes through Tasks.Builder with retries off and LONG_TIMEOUT. The parsed reply fills
 * payload, which isSuccess then inspects through its info status.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feeddata.AppConfirmOfferResult;
import com.ralvirex.premiumapp3.feeddata.FlightPickupDetails;
import com.ralvirex.premiumapp3.feeddata.SelectedAddress;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;
import com.judopay.devicedna.DeviceDNA;

import java.io.Serializable;
import java.util.Map;

/**
 * Confirm the best offer
 */
public class AppConfirmOffer extends BaseClass
{
    /**
     * Large time out for payments
     */
    private final static int LONG_TIMEOUT = 30000;

    /**
     * Names of the request body fields; every value below is stored under one of these.
     */
    private static class MetaData
    {
        private static final String OFFER_ID = "offerId";
        private static final String PRICE = "price";
        private static final String PRE_AUTH_PRICE = "preAuthPrice";
        private static final String CV2 = "cv2";
        private static final String FLIGHT_DETAILS = "flightDetails";
        private static final String MEETING_POINT_ID = "meetingPointId";
        private static final String CLIENT_DETAILS = "clientDetails";
        private static final String FULL_NAME = "fullName";
        private static final String PHONE_NUMBER = "phoneNo";
        private static final String DETECT_DUPLICATE_BOOKINGS = "detectDuplicateBookings";
    }

    @SerializedName("AppConfirmOfferResult")
    public AppConfirmOfferResult payload;

    public static AsyncTask<Void, Void, Tasks.Result<AppConfirmOffer>> perform(
            final SearchBestOfferPapp bestOffer,
            final String fullName,
            final String phoneNumber
    )
    {
        final Bundle body = new Bundle();
        // Offer id, price and pre-authorisation price all come from the best offer's payload, so
        // bestOffer must already hold a parsed reply.
        body.putInt(MetaData.OFFER_ID, bestOffer.payload.getOfferId());
        body.putDouble(MetaData.PRICE, bestOffer.payload.getPrice());
        body.putDouble(MetaData.PRE_AUTH_PRICE, bestOffer.payload.getPreAuthPrice());
        // The DeviceDNA fingerprint is wrapped in ClientDetails, which is Serializable so the
        // Bundle can hold it.
        body.putSerializable(
                MetaData.CLIENT_DETAILS,
                new ClientDetails(new DeviceDNA(ApplicationInstance.getContext()).getDeviceDNA())
        );
        body.putString(MetaData.CV2, bestOffer.getSecurityCheck());

        // Flight details and meeting point are both optional: each is added only when the pickup
        // reports that kind, and the two checks are independent, so both can be added.
        if (bestOffer.getPickup().isFlight())
        {
            body.putSerializable(
                    MetaData.FLIGHT_DETAILS,
                    new FlightPickupDetails(bestOffer.getPickup().getFlightDetails())
            );
        }

        if (bestOffer.getPickup().isSelectedAddress())
        {
            // The cast relies on isSelectedAddress meaning getEnhancedAddress returns a
            // SelectedAddress; any other type throws ClassCastException.
            body.putLong(
                    MetaData.MEETING_POINT_ID,
                    ((SelectedAddress) bestOffer.getPickup().getEnhancedAddress()).getSelected().getMeetingPointId()
            );
        }

        body.putString(MetaData.FULL_NAME, fullName);
        body.putString(MetaData.PHONE_NUMBER, phoneNumber);
        body.putBoolean(
                MetaData.DETECT_DUPLICATE_BOOKINGS,
                bestOffer.isDetectDuplicateBookings()
        );

        // No setParameters call here, so everything travels in the body; retries are turned off
        // and the timeout is raised to LONG_TIMEOUT for this payment call.
        return new Tasks.Builder<>(AppConfirmOffer.class)
                .setUrl(AppGlobals.getConfirmOffer())
                .setBody(body)
                .setRetry(false)
                .setTimeout(LONG_TIMEOUT)
                .execute();
    }

    @Override
    public boolean isSuccess()
    {
        // Needs a content object and an info status equal to SUCCESS; contentEquals is
        // case-sensitive, so a lower-case success would not match.
        return payload != null
                && payload.content != null
                && payload.info.status.contentEquals("SUCCESS");
    }

    private static class ClientDetails implements Serializable
    {
        @SerializedName("key")
        public final String key;

        @SerializedName("value")
        public final String value;

        /**
         * Reads the key and value entries of the DeviceDNA map; an absent entry leaves that field
         * null.
         */
        ClientDetails(final Map<String,String> deviceDNA)
        {
            key = deviceDNA.get("key");
            value = deviceDNA.get("value");
        }
    }
}
