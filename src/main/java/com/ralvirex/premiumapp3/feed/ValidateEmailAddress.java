/*
 * Checks an email address with the server before it is used. perform sends it under emailAddress
 * through Tasks.Builder, and Gson maps ValidateEmailAddressResult onto payload.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.ValidateEmailAddressResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class ValidateEmailAddress extends BaseClass {

    private static class MetaData {

        private static final String EMAIL_ADDRESS = "emailAddress";
    }

    @SerializedName(value = "ValidateEmailAddressResult")
    public ValidateEmailAddressResult payload;

    public static AsyncTask<Void, Void, Tasks.Result<ValidateEmailAddress>> perform(String emailAddress) {

        Bundle body = new Bundle();
        body.putString(MetaData.EMAIL_ADDRESS, emailAddress);

        //validate email address
        return new Tasks.Builder<>(ValidateEmailAddress.class)
                .setUrl(AppGlobals.getValidateEmailAddress())
                .setBody(body)
                .execute();
    }

    @Override
    public boolean isSuccess() {
        // Success means the server answered with content reporting that no user exists for the
        // address; an existing user counts as failure.
        return payload != null && payload.content != null && !payload.content.userExists;
    }
}
