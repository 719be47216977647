/*
 * Sets the user's default payment method on the server. perform serializes the given PaymentMethod
 * into the body under paymentMethod and sends it through Tasks.Builder; Gson maps
 * SetAppDefaultPaymentMethodResult onto payload.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.PaymentMethod;
import com.ralvirex.premiumapp3.feeddata.SetDefaultPaymentResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class SetDefaultPaymentMethod extends BaseClass {

	private static class MetaData {

		private static final String PAYMENT_TYPE_OBJECT = "paymentMethod";
	}

	@SerializedName(value = "SetAppDefaultPaymentMethodResult")
	public SetDefaultPaymentResult payload;

	public static AsyncTask<Void, Void, Tasks.Result<SetDefaultPaymentMethod>> perform(PaymentMethod paymentMethod) {
		Bundle body = new Bundle();
		body.putSerializable(MetaData.PAYMENT_TYPE_OBJECT, paymentMethod);

		return new Tasks.Builder<>(SetDefaultPaymentMethod.class)
						.setUrl(AppGlobals.getSetDefaultPaymentMethod())
						.setBody(body)
						.execute();
	}

	@Override
	public boolean isSuccess() {
		// Success only needs a payload with non-null content; the value of that content is not
		// checked.
		return payload != null && payload.content != null;
	}
}
