package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.RegisterDeviceResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

/**
 * Registers a device token for notifications. No parameters are kept, so the result object holds
 * no record of the token that was sent.
 */
public class RegisterDeviceForToken extends BaseClass {

    private static class MetaData {
        private static final String DEVICE_TOKEN = "deviceToken";
        private static final String APP_VERSION = "appVersion";
    }

    @SerializedName("RegisterDeviceForNotificationsResult")
    private RegisterDeviceResult payload;

    @Override
    public boolean isSuccess() {
        return this.payload != null && this.payload.isSuccess();
    }

    /**
     * Builds up the API call and executes the feed call, returning the {@link AsyncTask} for it.
     *
     * @param deviceId The unique handle to each device.
     * @return The task to perform i.e. the request to the feed.
     */
    public static AsyncTask<Void, Void, Tasks.Result<RegisterDeviceForToken>> perform(String deviceId) {
        // Build our body with all details.
        Bundle body = new Bundle();
        body.putString(MetaData.DEVICE_TOKEN, deviceId);
        // Unlike Login and Register, which send the app version as text, this request sends it as
        // an integer.
        body.putInt(MetaData.APP_VERSION, 11001);

        // Now we need to execute and await.
        return new Tasks.Builder<>(RegisterDeviceForToken.class)
                .setUrl(AppGlobals.getRegisterNotifications())
                .setBody(body)
                .execute();
    }
}
