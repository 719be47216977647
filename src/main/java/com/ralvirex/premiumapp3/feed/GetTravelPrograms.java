/*
 * Fetches travel programs for a given calendar moment by posting it as atDate, formatted by
 * DateUtility.formatDateWithTimezone, to AppGlobals.getTravelPrograms(). Gson fills payload from
 * the reply's GetTravelProgramsResult field.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramsResult;
import com.ralvirex.premiumapp3.utils.DateUtility;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class GetTravelPrograms extends BaseClass {

    @SerializedName("GetTravelProgramsResult")
    public GetTravelProgramsResult payload;

    public static AsyncTask<Void, Void, Tasks.Result<GetTravelPrograms>> perform(Calendar calendar) {

        Bundle body = new Bundle();
        body.putString(MetaData.AT_DATE, DateUtility.formatDateWithTimezone(calendar));

        return new Tasks.Builder<>(GetTravelPrograms.class)
                .setUrl(AppGlobals.getTravelPrograms())
                .setBody(body)
                .execute();
    }

    @Override
    public boolean isSuccess() {
        // Both payload and its content must be present, so a result without content counts as
        // failure.
        return payload != null && payload.content != null;
    }

    private static class MetaData {

        private static final String AT_DATE = "atDate";
    }
}
