/*
 * Reverse-geocodes a point with a GET to AppGlobals.getGeocode(), sending the point, the device
 * language and an optional key as query values, and Gson reads results and status from the reply.
 * The point, the GPS flag and the stage type go only into the parameters bundle. The getters read
 * them back from the inherited parameters field alongside the answer. isSuccess requires results
 * to be present and status to be exactly OK.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

public class GetReverseGeocode extends BaseClass {

    @SerializedName("results")
    public List<GeocodeAddress> mResults;

    @SerializedName("status")
    public String mStatus;

    public static AsyncTask<Void, Void, Tasks.Result<GetReverseGeocode>> perform(LatLng latLng, BookingContent.StageType stageType, boolean isGps, String apiKey) {

        Bundle query = new Bundle();
        // The language comes from the default locale at call time, so an English locale gives
        // "en".
        query.putString(MetaData.GOOGLE_LANG_PARAM, Locale.getDefault().getLanguage());
        // Gives a six-decimal, dot-separated pair, so 51.5 and -0.12 become "51.500000,-0.120000".
        query.putString(MetaData.GOOGLE_LATLNG_PARAM, String.format(Locale.UK, "%f,%f",
                latLng.latitude, latLng.longitude));

        // Unlike the snap-to-road requests, any non-null key is added, with no length check.
        if (apiKey != null) {
            query.putString(MetaData.GOOGLE_KEY_PARAM, apiKey);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean(MetaData.PARAM_IS_GPS, isGps);
        bundle.putParcelable(MetaData.PARAM_LATLNG, latLng);
        bundle.putSerializable(MetaData.PARAM_STAGE_TYPE, stageType);

        return new Tasks.Builder<>(GetReverseGeocode.class)
                .setMethod(Tasks.Method.GET)
                .setUrl(AppGlobals.getGeocode())
                .setQuery(query)
                .setParameters(bundle)
                .setRetry(false)
                .execute();
    }

    @Override
    public boolean isSuccess() {
        // contentEquals is case-sensitive, so only "OK" passes, and an empty results list with
        // status OK still counts as success.
        return mResults != null && mStatus != null && mStatus.contentEquals("OK");
    }


    public LatLng getLatLng() {
        return parameters.getParcelable(MetaData.PARAM_LATLNG);
    }

    public boolean isGPS() {
        return parameters.getBoolean(MetaData.PARAM_IS_GPS);
    }

    public BookingContent.StageType getStageType() {
        return (BookingContent.StageType) parameters.getSerializable(MetaData.PARAM_STAGE_TYPE);
    }

    /**
     * PARAM_LATLNG and GOOGLE_LATLNG_PARAM share the value latlng but key different bundles: the
     * parameters bundle and the query.
     */
    private static class MetaData {
        private static final String PARAM_IS_GPS = "PARAM_IS_GPS";
        private static final String PARAM_LATLNG = "latlng";
        private static final String PARAM_STAGE_TYPE = "PARAM_STAGE_TYPE";

        private static final String GOOGLE_LATLNG_PARAM = "latlng";
        private static final String GOOGLE_LANG_PARAM = "language";
        private static final String GOOGLE_KEY_PARAM = "key";

    }

}
