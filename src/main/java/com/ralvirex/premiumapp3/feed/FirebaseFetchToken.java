/*
 * Fetches a Firebase messaging token on a background thread and posts the outcome through Bus as
 * an instance of this class, together with the register flag the caller passed in. The token is
 * requested with the sender id from the gcm_defaultSenderId string resource and the "FCM" scope.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.utils.Bus;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

/**
 * This gets the Firebase messaging token and posts it.
 */
public class FirebaseFetchToken extends BaseClass {

    @Nullable public final String deviceToken;
    public final boolean register;

    private FirebaseFetchToken(boolean register, @Nullable String deviceToken) {
        this.register = register;
        this.deviceToken = deviceToken;
    }

    @NonNull
    public static AsyncTask<Void, Void, Void> perform(final boolean register) {

        return new Tasks.BackgroundTask<Void>() {

            // Written in doInBackground and read in onPostExecute; stays null if the fetch throws.
            String deviceToken;

            @Override
            protected Void doInBackground(Void... data) {
                try {
                    String senderId = ApplicationInstance.getContext().getResources().getString(R.string.gcm_defaultSenderId);
                    deviceToken = FirebaseInstanceId.getInstance().getToken(senderId, "FCM");
                } catch (IOException e) {
                    // The IOException is recorded to Crashlytics and not rethrown, so the event is
                    // still posted.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Void result) {
                FirebaseFetchToken event = new FirebaseFetchToken(register, deviceToken);
                Bus.postEvent(event);
            }
        }.execute();
    }

    @Override
    public boolean isSuccess() {
        // Always true, even when the fetch failed, so handlers must check deviceToken for null.
        return true;
    }
}
