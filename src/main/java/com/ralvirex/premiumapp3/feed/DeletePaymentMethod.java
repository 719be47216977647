/*
 * Sends a whole PaymentMethod object to the delete-payment-method endpoint and treats any reply
 * with non-null content as success.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.DeletePaymentResult;
import com.ralvirex.premiumapp3.feeddata.PaymentMethod;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

/**
 * Deletes a payment method
 */
public class DeletePaymentMethod extends BaseClass {

    @SerializedName("AppDeletePaymentMethodResult")
    @Nullable
    public DeletePaymentResult payload;

    /**
     * Kicks off the worker
     */
    public static AsyncTask<Void, Void, Tasks.Result<DeletePaymentMethod>> perform(@NonNull PaymentMethod paymentMethod) {

        Bundle bundle = new Bundle();
        // The method goes in as one Serializable under "paymentMethod" rather than as separate
        // fields; no setParameters call is made here.
        bundle.putSerializable(MetaData.PAYMENT_TYPE_OBJECT, paymentMethod);

        return new Tasks.Builder<>(DeletePaymentMethod.class).setBody(bundle).setUrl(AppGlobals.getDeletePaymentMethod()).execute();
    }

    @Override
    public boolean isSuccess() {
        // Only content is checked; no status string is compared.
        return payload != null && payload.content != null;
    }

    private static class MetaData {
        private final static String PAYMENT_TYPE_OBJECT = "paymentMethod";
    }

}
