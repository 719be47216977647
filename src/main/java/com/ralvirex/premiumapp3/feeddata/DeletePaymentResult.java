/*
 * Response wrapper whose Content is the removed payment method.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

public class DeletePaymentResult extends BaseResult {

  @SerializedName("Content")
  public PaymentMethod content;
}
