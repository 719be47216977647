/*
 * Records with the server a card that was tokenised during a JudoKit payment. perform turns the
 * Receipt into a body bundle holding these fields: currency, consumer token and reference, card
 * token, and expiry month and year taken from the card end date. It also adds the formatted
 * creation time, the last four digits and the card type as text, with description and postcode
 * left empty. isSuccess treats any nonzero content in the response as success.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.SaveJudoPayCreditCardUsingTokenResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;
import com.judokit.android.api.model.response.Receipt;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SaveJudoPayCreditCardUsingToken extends BaseClass {

    /**
     * The pattern is a four-digit year, then month, day, 24-hour time to the second, and
     * three-digit milliseconds.
     */
    private static final String DATE_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss.SSS";

    private static class MetaData {
        private static final String CREDITCARD_TOKEN = "creditCardToken";
        private static final String DESCRIPTION = "description";
        private static final String CURRENCY = "currency";
        private static final String CONSUMER_TOKEN = "consumerToken";
        private static final String CONSUMER_REFERENCE = "consumerReference";
        private static final String POSTCODE = "postcode";
        private static final String EXPIRATION_MONTH = "expirationMonth";
        private static final String EXPIRATION_YEAR = "expirationYear";
        private static final String CREATED_AT = "createdAt";
        private static final String CREDITCARD_NUMBER = "creditCardNumber";
        private static final String JUDO_TYPE = "judoType";
    }

    @SerializedName("SaveJudoPayCreditCardUsingTokenResult")
    public SaveJudoPayCreditCardUsingTokenResult payload;

    @Override
    public boolean isSuccess() {
        // A zero content value counts as failure; any other value, positive or negative, counts as
        // success.
        return payload != null && payload.content != 0;
    }

    /**
     * Builds up the API call and executes the feed call, returning the {@link AsyncTask} for it.
     *
     * @param receipt      The data used when making a Judo payment.
     * @return The task to perform i.e. the request to the feed.
     */
    public static AsyncTask<Void, Void, Tasks.Result<SaveJudoPayCreditCardUsingToken>> perform(Receipt receipt) {
        // Build our body with all details.
        Bundle body = new Bundle();
        // receipt, its consumer and its card details must all be non-null, since their getters are
        // chained without checks.
        body.putString(MetaData.CURRENCY, receipt.getCurrency());
        body.putString(MetaData.CONSUMER_TOKEN, receipt.getConsumer().getConsumerToken());
        body.putString(MetaData.CONSUMER_REFERENCE, receipt.getConsumer().getYourConsumerReference());
        body.putString(MetaData.CREDITCARD_TOKEN, receipt.getCardDetails().getToken());
        // The same card end date feeds two Utility helpers, one for the month and one for the
        // year, and each result is sent as its own field.
        body.putString(MetaData.EXPIRATION_MONTH, Utility.getMonthFromJudoEndDate(receipt.getCardDetails().getEndDate()));
        body.putString(MetaData.EXPIRATION_YEAR, Utility.getYearFromJudoEndDate(receipt.getCardDetails().getEndDate()));
        // A new SimpleDateFormat is built per call because SimpleDateFormat instances are not
        // thread-safe; Locale.UK keeps the output independent of the device locale.
        body.putString(MetaData.CREATED_AT, new SimpleDateFormat(DATE_FORMAT_STRING, Locale.UK).format(receipt.getCreatedAt()));
        // Only the last four digits go under the creditCardNumber key; the full card number is not
        // part of the body.
        body.putString(MetaData.CREDITCARD_NUMBER, receipt.getCardDetails().getLastFour());
        // The numeric card type is sent as its decimal text, so a type of 1 becomes "1".
        body.putString(MetaData.JUDO_TYPE, Integer.toString(receipt.getCardDetails().getType()));
        // Description and postcode are sent as empty strings rather than left out, so the body
        // always holds all eleven keys.
        body.putString(MetaData.DESCRIPTION, "");
        body.putString(MetaData.POSTCODE, "");

        // Now we need to execute and await.
        return new Tasks.Builder<>(SaveJudoPayCreditCardUsingToken.class)
                .setUrl(AppGlobals.getSaveJudoPayCreditCardUsingToken())
                .setBody(body)
                .execute();
    }
}
