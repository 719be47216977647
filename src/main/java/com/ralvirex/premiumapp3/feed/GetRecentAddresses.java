/*
 * Fetches recent addresses by posting a count of 5 to AppGlobals.getRecentAddresses(), and Gson
 * fills payload from the reply's GetAppRecentsResult field.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetRecentAddressesResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class GetRecentAddresses extends BaseClass {

    @SerializedName("GetAppRecentsResult")
    public GetRecentAddressesResult payload;

    public static AsyncTask<Void, Void, Tasks.Result<GetRecentAddresses>> perform() {

        Bundle body = new Bundle();
        // The count goes into the body as the string "5", not as an int.
        body.putString(MetaData.COUNT, "5");

        return new Tasks.Builder<>(GetRecentAddresses.class)
                .setBody(body)
                .setUrl(AppGlobals.getRecentAddresses())
                .execute();
    }

    @Override
    public boolean isSuccess() {
        // Success only requires payload to be present; its contents are not inspected.
        return (payload != null);
    }

    private static class MetaData {

        private static final String COUNT = "count";
    }

}
