/*
 * Reads a card transaction status from Content as one of three enum values.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

public class TransactionStatusResult extends BaseResult {
    @SerializedName("Content")
    public CreditCardTransactionStatus content;

    /**
     * Gson matches the exact upper-case names given.
     */
    public enum CreditCardTransactionStatus {
        @SerializedName("ACCEPTED")
        ACCEPTED,
        @SerializedName("DECLINED")
        DECLINED,
        @SerializedName("PENDING")
        PENDING
    }
}
