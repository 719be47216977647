/*
 * Checks a telephone number with the server. perform sends it under telephone through
 * Tasks.Builder, and Gson maps ValidateTelephoneResult onto payload.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.ValidateTelephoneResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class ValidateTelephone extends BaseClass {

    private static class MetaData {

        private static final String TELEPHONE = "telephone";
    }

    @SerializedName(value = "ValidateTelephoneResult")
    public ValidateTelephoneResult payload;

    public static AsyncTask<Void, Void, Tasks.Result<ValidateTelephone>> perform(String telephone) {

        Bundle body = new Bundle();
        body.putString(MetaData.TELEPHONE, telephone);

        return new Tasks.Builder<>(ValidateTelephone.class)
                .setUrl(AppGlobals.getValidateTelephone())
                .setBody(body)
                .execute();
    }

    @Override
    public boolean isSuccess() {
        // Only the presence of a parsed payload is tested; the validation outcome inside it is
        // left to the caller.
        return payload != null;
    }

}
