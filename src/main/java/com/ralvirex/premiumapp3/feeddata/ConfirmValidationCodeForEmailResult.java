/*
 * Response wrapper whose Content is a single string.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

public class ConfirmValidationCodeForEmailResult extends BaseResult {

	@SerializedName("Content")
	public String content;
}
