/*
 * Carries the PaymentMethod returned under the response's Content key.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

public class SetDefaultPaymentResult extends BaseResult {
    @SerializedName("Content")
    public PaymentMethod content;
}
