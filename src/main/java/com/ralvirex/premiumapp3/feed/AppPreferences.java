/*
 * Fetches the default application preferences, sending the client's last modification marker and
 * the app version in the request body. isSuccess accepts the reply only when payload, content and
 * preferences are all present and the info status is SUCCESS.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.AppPreferencesResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

/**
 * Get the default application preferences
 */
public class AppPreferences extends BaseClass
{
    private static class MetaData
    {
        private static final String LAST_MODIFIED = "lastModified";
        private static final String APP_VERSION = "appVersion";
    }

    @SerializedName("GetAppPreferencesResult")
    public AppPreferencesResult payload;

    /**
     * Perform the call
     * @param lasModified The last time that the client application_preferences was modified
     */
    public static AsyncTask<Void, Void, Tasks.Result<AppPreferences>> perform(
            final String lasModified
    )
    {
        final Bundle parameters = new Bundle();
        // An empty marker is left out of the body; a null one would throw here, since isEmpty is
        // called on it.
        if (!lasModified.isEmpty())
        {
            parameters.putString(MetaData.LAST_MODIFIED, lasModified);
        }
        parameters.putString(MetaData.APP_VERSION, "33.2.9.3001");

        // Only a body is set here, with no separate query parameters.
        return new Tasks.Builder<>(AppPreferences.class)
            .setBody(parameters)
            .setUrl(AppGlobals.getApplicationPreferences())
            .execute();
    }

    @Override
    public boolean isSuccess()
    {
        return payload != null
                && payload.content != null
                && payload.content.preferences != null
                && payload.info.status.contentEquals("SUCCESS");
    }
}
