/*
 * Asks the server to send a password email to an address and reads the outcome. perform puts the
 * address in the body under email and runs the request through Tasks.Builder; Gson fills payload
 * from SendPasswordEmailResult, and the two checks below read it.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.SendPasswordEmailResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class SendPasswordEmail extends BaseClass {

    private static class MetaData {

        private static final String EMAIL_ADDRESS = "email";
    }

    @SerializedName(value = "SendPasswordEmailResult")
    public SendPasswordEmailResult payload;

    public static AsyncTask<Void, Void, Tasks.Result<SendPasswordEmail>> perform(String emailAddress) {

        Bundle body = new Bundle();
        body.putString(MetaData.EMAIL_ADDRESS, emailAddress);

        //send password
        return new Tasks.Builder<>(SendPasswordEmail.class)
                .setBody(body)
                .setUrl(AppGlobals.getSendPasswordEmail())
                .execute();
    }

    @Override
    public boolean isSuccess() {
        // Success needs a payload whose content flag is true and which is not marked as a warning.
        return payload != null && payload.content && !payload.isWarning();
    }

    public boolean isNoAccountWithEmail() {
        // Matches the warning001 code in the result info; a null payload or info yields false.
        return payload != null && payload.info != null && "warning001".equals(payload.info.getCode());
    }

}
