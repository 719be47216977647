/*
 * Reads the reply's boolean "Content" into content, beside the inherited result fields.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

public class RateJourneyResult extends BaseResult {
    /**
     * A missing key leaves it false.
     */
    @SerializedName("Content")
    public boolean content;
}
