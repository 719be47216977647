/*
 * Requests operator coverage with an empty body and treats any reply with non-null content as
 * success.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetCabXOperatorCoverageResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

/**
 * Sends: GetCabXOperatorCoverage
 *
 * Gets the set of operators, and their service areas, that accept CabX jobs.
 */

public class GetCabXOperatorCoverage extends BaseClass {

    @SerializedName("GetCabXOperatorCoverageResult")
    @Nullable
    public GetCabXOperatorCoverageResult payload;

    /**
     * Kicks off the worker
     */
    public static AsyncTask<Void, Void, Tasks.Result<GetCabXOperatorCoverage>> perform() {

        // The request carries no fields, but setBody is still given an empty bundle rather than
        // null.
        Bundle bundle = new Bundle();

        return new Tasks.Builder<>(GetCabXOperatorCoverage.class).setBody(bundle).setUrl(AppGlobals.getCabXOperatorCoverage()).execute();
    }

    @Override
    public boolean isSuccess() {
        // Only payload and content are checked; no status string is compared.
        return payload != null && payload.content != null;
    }
}
