/*
 * Holds the payment method list from "Content"; updatePaymentMethods stores the given list
 * reference, and getPaymentMethods returns that same list.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetPaymentMethodsResult extends BaseResult {

	@SerializedName("Content")
	public ArrayList<GetPaymentMethodsContent> content;

	public void updatePaymentMethods(ArrayList<GetPaymentMethodsContent> content) {
	    this.content = content;
    }

    public ArrayList<GetPaymentMethodsContent> getPaymentMethods() {
	    return content;
    }
}
