package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

/**
 * "Content" holds the id of the saved card. A missing Content reads as 0.
 */
public class SaveJudoPayCreditCardUsingTokenResult extends BaseResult {

    @SerializedName("Content")
    public long content;
}
