/*
 * Requests the current user's bookings as a single page. The body always asks for page 1 with 25
 * entries ordered by date, so bookings beyond the first 25 are never fetched by this class.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetAppBookingListForUserResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

/**
 * Gets bookings for a user
 */
public class GetAppBookingListForUser extends BaseClass {

    @SerializedName("GetAppBookingListForUserResult")
    @Nullable
    public GetAppBookingListForUserResult payload;

    /**
     * Kicks off the worker
     */
    @Nullable
    public static AsyncTask<Void, Void, Tasks.Result<GetAppBookingListForUser>> perform() {

        // No user id is sent in the body, and the method takes no arguments.
        Bundle bundle = new Bundle();
        bundle.putInt(MetaData.PAGE_SIZE, 25);
        bundle.putBoolean(MetaData.ORDER_BY_DATE, true);
        bundle.putInt(MetaData.PAGE, 1);

        return new Tasks.Builder<>(GetAppBookingListForUser.class).setUrl(AppGlobals.getAppBookingListForUser()).setBody(bundle).execute();
    }

    @Override
    public boolean isSuccess() {
        // Requires content and an info status equal to "SUCCESS"; String.equals is case-sensitive.
        return payload != null && (payload.content != null && payload.info.status.equals("SUCCESS"));
    }

    private static class MetaData {
        private final static String PAGE_SIZE = "pageSize";
        private final static String ORDER_BY_DATE = "orderByDate";
        private final static String PAGE = "page";
    }
}
