/*
 * Sends a phone number, email address and code to the confirm-validation endpoint through
 * Tasks.Builder and exposes the parsed reply in payload. isSuccess checks for content, and
 * isIncorrectCode recognises one specific error reply.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.ConfirmValidationCodeResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

/**
 * Confirms a validation code
 */
public class ConfirmValidationCode extends BaseClass {

    @SerializedName("ConfirmValidationCodeResult")
    @Nullable
    public ConfirmValidationCodeResult payload;

    /**
     * Kick the worker off.
     */
    @Nullable
    public static AsyncTask<Void, Void, Tasks.Result<ConfirmValidationCode>> perform(String phoneNumber, String emailAddress, String code) {

        Bundle data = new Bundle();
        // Body fields use the MetaData keys, so phoneNumber is sent as "telephone".
        data.putString(MetaData.PHONE_NUMBER, phoneNumber);
        data.putString(MetaData.EMAIL_ADDRESS, emailAddress);
        data.putString(MetaData.CODE, code);

        return new Tasks.Builder<>(ConfirmValidationCode.class).setUrl(AppGlobals.getConfirmValidationCode()).setBody(data).execute();
    }

    @Override
    public boolean isSuccess() {
        return payload != null && payload.content != null;
    }

    /**
     * @return true if the current payload represents an incorrect validation code error
     */
    public boolean isIncorrectCode() {
        // True only when status is "ERROR" and the first message, not any later one, has code
        // "error001"; an empty message list gives false.
        return payload != null && payload.info != null && payload.info.status.contentEquals("ERROR")
                && payload.info.messages != null && payload.info.messages.size() > 0
                && payload.info.messages.get(0).code.contentEquals("error001");
    }

    /**
     * Key names written into the request body.
     */
    private static class MetaData {
        private final static String PHONE_NUMBER = "telephone";
        private final static String EMAIL_ADDRESS = "email";
        private final static String CODE = "code";
    }
}
