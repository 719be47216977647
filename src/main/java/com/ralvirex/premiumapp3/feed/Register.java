package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.RegisterResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class Register extends BaseClass {

    private static class MetaData {
        private static final String FULLNAME = "fullName";
        /**
         * The wire name is "password", but the value is the hashed one; the clear value goes under
         * CLEAR_PASSWORD.
         */
        private static final String PASSWORD_HASH = "password";
        private static final String CLEAR_PASSWORD = "clearPassword";
        private static final String EMAIL_ADDRESS = "email";
        private static final String TELEPHONE_NUMBER = "phoneNo";
        private static final String COUNTRY_CODE = "countrycode";
        private static final String VALIDATION_TOKEN = "validationToken";
        private static final String APP_VERSION = "appVersion";
    }

    @SerializedName("RegisterResult")
    public RegisterResult payload;

    @Override
    public boolean isSuccess() {
        return payload != null && payload.content != null && payload.info.status.contentEquals("SUCCESS");
    }

    /**
     * @return The password the user entered.
     */
    public String getPassword() {
        // Returns the hashed value stored under PASSWORD_HASH, not the clear one, and "" if
        // nothing was stored.
        return parameters.getString(MetaData.PASSWORD_HASH, "");
    }

    /**
     * @return The username the used entered.
     */
    public String getUserName() {
        // The email doubles as the user name.
        return parameters.getString(MetaData.EMAIL_ADDRESS, "");
    }

    /**
     * Builds up the API call and executes the feed call, returning the {@link AsyncTask} for it.
     *
     * @param fullName        The full name.
     * @param email           The email address.
     * @param clearPassword   The clear password.
     * @param hashedPassword  The hashed password.
     * @param phone           The phone number.
     * @param countryCode     The country code.
     * @param validationToken The validation token, null if we've not received one.
     * @return The task to perform i.e. the request to the feed.
     */
    public static AsyncTask<Void, Void, Tasks.Result<Register>> perform(String fullName, String email, String clearPassword, String hashedPassword, String phone, String countryCode, String validationToken) {
        Bundle parameters = new Bundle();

        // Save the values.
        parameters.putString(MetaData.EMAIL_ADDRESS, email);
        // Only the email and the hash are kept for the response handler. Every other field goes
        // into the body alone.
        parameters.putString(MetaData.PASSWORD_HASH, hashedPassword);

        // Build our body with all details.
        Bundle body = new Bundle();
        body.putString(MetaData.FULLNAME, fullName);
        body.putString(MetaData.EMAIL_ADDRESS, email);
        body.putString(MetaData.CLEAR_PASSWORD, clearPassword);
        body.putString(MetaData.PASSWORD_HASH, hashedPassword);
        body.putString(MetaData.TELEPHONE_NUMBER, phone);
        body.putString(MetaData.COUNTRY_CODE, countryCode);
        // A null token is put into the body as a null entry rather than left out.
        body.putString(MetaData.VALIDATION_TOKEN, validationToken);
        // The same fixed version text as the one sent at login.
        body.putString(MetaData.APP_VERSION, "33.2.9.3001");

        // Now we need to execute and await.
        return new Tasks.Builder<>(Register.class)
                .setUrl(AppGlobals.getRegister())
                .setParameters(parameters)
                .setBody(body)
                .execute();
    }
}
