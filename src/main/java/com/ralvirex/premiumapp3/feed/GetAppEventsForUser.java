/*
 * Requests user events since a given time, sending only lastUpdate in the body. The reply counts
 * as successful only when it contains at least one event.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetAppEventsForUserResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

/**
 * Gets GetAppEventsForUserResult
 */
public class GetAppEventsForUser extends BaseClass {

    @SerializedName("GetAppEventsForUserResult")
    @Nullable
    public GetAppEventsForUserResult payload;

    /**
     * Kicks off the worker
     */
    @Nullable
    public static AsyncTask<Void, Void, Tasks.Result<GetAppEventsForUser>> perform(long lastUpdate) {

        Bundle bundle = new Bundle();
        // lastUpdate is sent as a long under "lastUpdate" with no conversion.
        bundle.putLong(MetaData.LAST_UPDATE, lastUpdate);

        return new Tasks.Builder<>(GetAppEventsForUser.class).setBody(bundle).setUrl(AppGlobals.getAppEventsForUser()).execute();
    }

    @Override
    public boolean isSuccess() {
        // An empty event list counts as failure, so isSuccess alone cannot tell "no new events"
        // from a failed call.
        return payload != null && (payload.getUserEvents().size() > 0);
    }

    private static class MetaData {
        private final static String LAST_UPDATE = "lastUpdate";
    }
}
