/*
 * Changes the logged-in user's password. perform sends the password hash as a request parameter
 * and both the hash and the clear password in the body, and the reply's boolean content decides
 * success. getPassword later reads the hash back from the parameters bundle.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.ChangePasswordResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

/**
 * Change the password of the currently logged in person
 */
public class ChangePassword extends BaseClass
{
    private static class MetaData
    {
        private static final String PASSWORD_HASH = "password";
        private static final String CLEAR_PASSWORD = "clearPassword";
    }

    @SerializedName("SaveProfileResult")
    public ChangePasswordResult payload;

    public static AsyncTask<Void, Void, Tasks.Result<ChangePassword>> perform(
            final String passwordHash,
            final String clearPassword
    )
    {
        // Two bundles are used so that the clear password goes only in the body and never in the
        // parameters.
        final Bundle parameters = new Bundle();
        parameters.putString(MetaData.PASSWORD_HASH, passwordHash);

        final Bundle body = new Bundle();
        body.putString(MetaData.PASSWORD_HASH, passwordHash);
        body.putString(MetaData.CLEAR_PASSWORD, clearPassword);

        return new Tasks.Builder<>(ChangePassword.class)
            .setUrl(AppGlobals.getChangePassword())
            .setParameters(parameters)
            .setBody(body)
            .execute();
    }

    @Override
    public boolean isSuccess()
    {
        return payload != null && payload.content;
    }

    public String getPassword()
    {
        // Returns an empty string when no hash is stored under the key.
        return parameters.getString(MetaData.PASSWORD_HASH, "");
    }
}
