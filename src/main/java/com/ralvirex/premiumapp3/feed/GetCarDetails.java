/*
 * Fetches car details for a booking id, putting the id in both a body bundle and a parameters
 * bundle, and treats a reply with non-null content as success.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetCarDetailsResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

/**
 * Gets car details for a booking
 */
public class GetCarDetails extends BaseClass {

    @SerializedName("GetCarDetailsResult")
    @Nullable
    public GetCarDetailsResult payload;

    /**
     * Kicks off the worker
     */
    @Nullable
    public static AsyncTask<Void, Void, Tasks.Result<GetCarDetails>> perform(int bookingId){

        // Separate Bundle objects carry the same id for body and parameters.
        Bundle bundle = new Bundle();
        bundle.putInt(MetaData.BOOKING_ID, bookingId);

        Bundle parameters = new Bundle();
        parameters.putInt(MetaData.BOOKING_ID, bookingId);

        return new Tasks.Builder<>(GetCarDetails.class).setParameters(parameters).setUrl(AppGlobals.getCarDetails()).setBody(bundle).execute();
    }

    @Override
    public boolean isSuccess() {
        // No info status is checked, unlike GetAppBookingById.
        return payload != null && payload.content != null;
    }

    public int getBookingId(){
        // Returns the id perform stored through setParameters; Bundle.getInt gives 0 when it is
        // absent.
        return parameters.getInt(MetaData.BOOKING_ID);
    }

    private static class MetaData{
        private final static String BOOKING_ID = "bookingId";
    }
}
