package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.SaveProfileResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class SaveProfile extends BaseClass {

    private static class MetaData {
        private static final String FIRST_NAME = "firstName";
        private static final String LAST_NAME = "lastName";
        private static final String FULL_NAME = "fullName";
        private static final String USERNAME = "userName";
        private static final String TELEPHONE = "telephone";
        private static final String COUNTRY_CODE = "countrycode";
        private static final String VALIDATION_TOKEN = "validationToken";
    }

    @SerializedName("SaveProfileResult")
    public SaveProfileResult payload;

    @Override
    public boolean isSuccess() {
        // A result flagged as a warning counts as a failure even when content is true.
        return payload != null && payload.content && !payload.isWarning();
    }

    /**
     * @return The first name sent.
     */
    public String getFirstName() {
        // These getters return null, not "", when a value was not stored.
        return parameters.getString(MetaData.FIRST_NAME);
    }

    /**
     * @return The last name sent.
     */
    public String getLastName() {
        return parameters.getString(MetaData.LAST_NAME);
    }

    /**
     * @return The username sent.
     */
    public String getUserName() {
        return parameters.getString(MetaData.USERNAME);
    }

    /**
     * @return The phone number sent.
     */
    public String getTelephone() {
        return parameters.getString(MetaData.TELEPHONE);
    }

    /**
     * @return The country code sent.
     */
    public String getCountryCode() {
        return parameters.getString(MetaData.COUNTRY_CODE);
    }

    /**
     * Builds up the API call and executes the feed call, returning the {@link AsyncTask} for it.
     *
     * @param username        The email.
     * @param firstName       The first name.
     * @param lastName        The last name.
     * @param phone           The phone number w/o country code.
     * @param region          the country code of the phone number.
     * @param validationToken The token received during validation.
     * @return The task to perform i.e. the request to the feed.
     */
    public static AsyncTask<Void, Void, Tasks.Result<SaveProfile>> perform(String username, String firstName, String lastName, String phone, String region, String validationToken) {
        Bundle parameters = new Bundle();

        // Save the values.
        parameters.putString(MetaData.FIRST_NAME, firstName);
        parameters.putString(MetaData.LAST_NAME, lastName);
        parameters.putString(MetaData.USERNAME, username);
        parameters.putString(MetaData.TELEPHONE, phone);
        // The region is stored under the country code key. The validation token and the full name
        // are sent but not kept.
        parameters.putString(MetaData.COUNTRY_CODE, region);

        // Build our body with all details.
        Bundle body = new Bundle();
        body.putString(MetaData.USERNAME, username);
        // The full name is first and last joined by one space; for example, "Ann" and "Lee" give
        // "Ann Lee". A null part is written as the text "null".
        body.putString(MetaData.FULL_NAME, String.format("%s %s", firstName, lastName));
        body.putString(MetaData.FIRST_NAME, firstName);
        body.putString(MetaData.LAST_NAME, lastName);
        body.putString(MetaData.TELEPHONE, phone);
        body.putString(MetaData.COUNTRY_CODE, region);
        // A null token is put into the body as a null entry rather than left out.
        body.putString(MetaData.VALIDATION_TOKEN, validationToken);

        // Now we need to execute and await.
        return new Tasks.Builder<>(SaveProfile.class)
                .setUrl(AppGlobals.getSaveProfile())
                .setParameters(parameters)
                .setBody(body)
                .execute();
    }
}
