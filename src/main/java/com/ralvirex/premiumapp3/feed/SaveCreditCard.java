/*
 * Sends card and billing details to the save-card endpoint and reports whether the response
 * payload says it succeeded. perform copies each field of a CustomCreditCardData into a body
 * bundle under the server's field names, then starts the request. It stores no parameters, so
 * nothing from the request can be read back from the result object.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.SaveCreditCardResult;
import com.ralvirex.premiumapp3.services.data.CustomCreditCardData;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class SaveCreditCard extends BaseClass {

    private static class MetaData {
        private static final String CREDIT_CARD_NUMBER = "creditCardNumber";
        private static final String CREDIT_CARD_TYPE = "creditCardType";
        private static final String CVC_CODE = "CVCCode";
        private static final String EXPIRATION_MONTH = "expirationMonth";
        private static final String EXPIRATION_YEAR = "expirationYear";
        private static final String FIRST_NAME = "firstName";
        private static final String LAST_NAME = "lastName";
        private static final String ADDRESS1 = "address1";
        private static final String ADDRESS2 = "address2";
        private static final String COUNTRY = "country";
        private static final String STATE = "state";
        private static final String CITY = "city";
        private static final String POSTCODE = "postCode";
        private static final String ID_NUMBER = "idNumber";
    }

    /**
     * The response is read from this JSON key; if the key is absent, payload stays null and
     * isSuccess returns false.
     */
    @SerializedName("SaveCreditCardUsingTransactionResult")
    public SaveCreditCardResult payload;

    @Override
    public boolean isSuccess() {
        // The null check short-circuits first, so payload.isSuccess is only called on a
        // deserialized payload.
        return payload != null && payload.isSuccess();
    }

    /**
     * Builds up the API call and executes the feed call, returning the {@link AsyncTask} for it.
     *
     * @param data The card and billing details to save.
     * @return The task to perform i.e. the request to the feed.
     */
    public static AsyncTask<Void, Void, Tasks.Result<SaveCreditCard>> perform(CustomCreditCardData data) {
        // Build our body with all details.
        Bundle body = new Bundle();
        // data must be non-null. Each value is put as a String, so a null field is stored as a
        // null entry rather than skipped. Some body keys differ from the Java field names, for
        // example creditCardTypeName is sent as creditCardType and postcode as postCode.
        body.putString(MetaData.CREDIT_CARD_NUMBER, data.creditCardNumber);
        body.putString(MetaData.CREDIT_CARD_TYPE, data.creditCardTypeName);
        body.putString(MetaData.CVC_CODE, data.cvcCode);
        body.putString(MetaData.EXPIRATION_MONTH, data.expirationMonth);
        body.putString(MetaData.EXPIRATION_YEAR, data.expirationYear);
        body.putString(MetaData.FIRST_NAME, data.firstName);
        body.putString(MetaData.LAST_NAME, data.lastName);
        body.putString(MetaData.ADDRESS1, data.address1);
        body.putString(MetaData.ADDRESS2, data.address2);
        body.putString(MetaData.COUNTRY, data.country);
        body.putString(MetaData.STATE, data.state);
        body.putString(MetaData.CITY, data.city);
        body.putString(MetaData.POSTCODE, data.postcode);
        body.putString(MetaData.ID_NUMBER, data.idNumber);

        // Now we need to execute and await.
        return new Tasks.Builder<>(SaveCreditCard.class)
                .setUrl(AppGlobals.getSaveCreditCard())
                .setBody(body)
                .execute();
    }
}
