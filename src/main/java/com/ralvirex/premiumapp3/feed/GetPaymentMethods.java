/*
 * Requests the available payment methods by posting an empty body to
 * AppGlobals.getPaymentMethods(), and Gson fills payload from the reply's GetPaymentMethodsResult
 * field.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class GetPaymentMethods extends BaseClass {

    @SerializedName("GetPaymentMethodsResult")
    public GetPaymentMethodsResult payload;

    public static AsyncTask<Void, Void, Tasks.Result<GetPaymentMethods>> perform() {

        return new Tasks.Builder<>(GetPaymentMethods.class)
                .setUrl(AppGlobals.getPaymentMethods())
                .setBody(new Bundle())
                .execute();
    }

    @Override
    public boolean isSuccess() {
        // An empty content list counts as failure, so success means at least one payment method
        // came back.
        return (payload != null) && (payload.content != null) && (payload.content.size() > 0);
    }
}
