/*
 * Requests a validation code for a phone number and email address. perform sends both in one body
 * under telephone and email through Tasks.Builder, and Gson maps SendValidationCodeResult onto
 * payload.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.SendValidationCodeResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class SendValidationCode extends BaseClass {

    @SuppressWarnings("WeakerAccess")
    private static class MetaData {
        private static final String PHONE_NUMBER = "telephone";
        private static final String EMAIL_ADDRESS = "email";
    }

    @SerializedName(value = "SendValidationCodeResult")
    public SendValidationCodeResult payload;

    public static AsyncTask<Void, Void, Tasks.Result<SendValidationCode>> perform(String phoneNumber, String emailAddress) {

        Bundle body = new Bundle();
        // Either value may be null; Bundle stores it as given.
        body.putString(MetaData.PHONE_NUMBER, phoneNumber);
        body.putString(MetaData.EMAIL_ADDRESS, emailAddress);

        //send validation code
        return new Tasks.Builder<>(SendValidationCode.class)
                .setUrl(AppGlobals.getSendValidationCode())
                .setBody(body)
                .execute();
    }

    @Override
    public boolean isSuccess() {
        // Any parsed payload counts as success; its contents are not inspected here, so callers
        // that need details must read payload themselves.
        return payload != null;
    }

}
