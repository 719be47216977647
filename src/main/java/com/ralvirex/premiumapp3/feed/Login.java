package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.LoginResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

/**
 * Class representing a call for the login.
 */
public class Login extends BaseClass {

    private static class MetaData {
        private static final String USERNAME = "userName";
        private static final String PASSWORD = "password";
        private static final String AUTO_SIGN_IN = "autoSignIn";
        private static final String APP_VERSION = "appVersion";
    }

    @SerializedName("LoginResult")
    public LoginResult payload;

    @Override
    public boolean isSuccess() {
        // The status must equal "SUCCESS" exactly, since the comparison is case-sensitive.
        return payload != null && payload.content != null && payload.info != null && "SUCCESS".equals(payload.info.status);
    }

    /**
     * @return The password that was sent.
     */
    public String getPassword() {
        // Returns "" rather than null when nothing was stored.
        return parameters.getString(MetaData.PASSWORD, "");
    }

    /**
     * @return The username that was sent.
     */
    public String getUserName() {
        return parameters.getString(MetaData.USERNAME, "");
    }

    /**
     * @return If it's an automatic sign in call.
     */
    public boolean isAutoSignIn() {
        // Returns false when the flag was never stored.
        return parameters.getBoolean(MetaData.AUTO_SIGN_IN, false);
    }

    /**
     * Builds up the API call and executes the feed call, returning the {@link AsyncTask} for it.
     *
     * @param userName The email.
     * @param password The password.
     * @param autoSign At start up or when logging in.
     * @return The task to perform i.e. the request to the feed.
     */
    public static AsyncTask<Void, Void, Tasks.Result<Login>> perform(String userName, String password, boolean autoSign) {
        Bundle parameters = new Bundle();

        // Save the originals.
        parameters.putString(MetaData.USERNAME, userName);
        parameters.putString(MetaData.PASSWORD, password);
        // The auto sign-in flag stays local and is never put in the body. It only tells the
        // response handler how the call started.
        parameters.putBoolean(MetaData.AUTO_SIGN_IN, autoSign);

        // Build our body with all details.
        Bundle body = new Bundle();
        body.putString(MetaData.USERNAME, userName);
        body.putString(MetaData.PASSWORD, password);
        // The app version is fixed text here, so it does not follow the build and has to be
        // changed by hand.
        body.putString(MetaData.APP_VERSION, "33.2.9.3001");

        // Now we need to execute and await.
        return new Tasks.Builder<>(Login.class)
                .setUrl(AppGlobals.getLogin())
                .setParameters(parameters)
                .setBody(body)
                .execute();
    }
}
