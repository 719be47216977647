package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

/**
 * "Content" holds the validation token as a raw string.
 */
public class ConfirmValidationCodeResult extends BaseResult {

    @SerializedName("Content")
    public String content;
}
