/*
 * Unregisters a device token from notifications. perform sends the token and a fixed app version
 * in the body through Tasks.Builder; Gson fills the private payload, which outside code reaches
 * only through isSuccess.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.RegisterDeviceResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class UnRegisterDeviceForToken extends BaseClass {

    /**
     * RegisterDeviceResult serves as the response type for unregistering as well.
     */
    @SerializedName("UnRegisterDeviceForNotificationsResult")
    private RegisterDeviceResult payload;

    private static class MetaData {

        private static final String DEVICE_TOKEN = "deviceToken";
        private static final String APP_VERSION = "appVersion";
    }

    public static AsyncTask<Void, Void, Tasks.Result<UnRegisterDeviceForToken>> perform(String deviceToken) {

        Bundle body = new Bundle();
        body.putString(MetaData.DEVICE_TOKEN, deviceToken);
        // The version is a constant in the code, not read from the installed package.
        body.putInt(MetaData.APP_VERSION, 11001);

        //unregister device
        return new Tasks.Builder<>(UnRegisterDeviceForToken.class)
                .setUrl(AppGlobals.getUnregisterNotifications())
                .setBody(body)
                .execute();
    }

    @Override
    public boolean isSuccess() {
        // Delegates to the payload's own success check, guarded against a missing payload.
        return payload != null && payload.isSuccess();
    }
}
