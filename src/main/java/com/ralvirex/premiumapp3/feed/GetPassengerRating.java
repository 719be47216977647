/*
 * Fetches the passenger rating with a GET to AppGlobals.getPassengerRating(), reading Content and
 * Info from the reply under either capitalisation.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.BaseResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class GetPassengerRating extends BaseClass {

    @SerializedName(value = "Content", alternate = "content")
    public Float content;

    @SerializedName(value = "Info", alternate = "info")
    public BaseResult.Info info;

    public static AsyncTask<Void, Void, Tasks.Result<GetPassengerRating>> perform() {

        return new Tasks.Builder<>(GetPassengerRating.class)
                .setMethod(Tasks.Method.GET)
                .setUrl(AppGlobals.getPassengerRating())
                .execute();
    }

    @Override
    public boolean isSuccess() {
        // info is read only once content is non-null, and the status must equal OK ignoring case,
        // so "ok" also passes.
        return (content != null && info.status.equalsIgnoreCase("OK"));
    }

}
