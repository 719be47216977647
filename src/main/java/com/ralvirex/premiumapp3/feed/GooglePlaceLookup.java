/*
 * Fetches the full details of a chosen autocomplete address by its place id, using a GET request.
 * perform keeps the address and stage type in a parameters bundle, which the two getters read back
 * under the same keys. Only the place id is sent as a query value, plus the key when one is given.
 * The response's result object is deserialized into mResult, and isSuccess checks it.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress;
import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.feeddata.DetailsAddress;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class GooglePlaceLookup extends BaseClass {

    @SerializedName("status")
    private String mStatus;
    @SerializedName("result")
    public DetailsAddress mResult;

    private static class MetaData {
        private static final String STAGE_TYPE = "STAGE_TYPE";
        private static final String PARAM_PLACE_ADDRESS = "PARAM_PLACE_ADDRESS";
        private static final String GOOGLE_PLACE_ID_PARAM = "placeid";
        private static final String GOOGLE_KEY_PARAM = "key";
    }

    /**
     * Success needs both a result and its geometry, so mResult.mGeometry is non-null whenever this
     * returns true.
     */
    @Override
    public boolean isSuccess() {
        return mResult != null && mResult.mGeometry != null;
    }

    /**
     * Bundle.getSerializable gives null for a missing key, so this returns null if no stage type
     * was stored.
     */
    public BookingContent.StageType getStageType() {
        return (BookingContent.StageType) parameters.getSerializable(MetaData.STAGE_TYPE);
    }

    public AutocompleteAddress getAutocompleteAddress() {
        return (AutocompleteAddress ) parameters.getSerializable(MetaData.PARAM_PLACE_ADDRESS);
    }

    /**
     * autoCompleteAddress must be non-null because its mPlacesId is read directly; stageType only
     * goes into parameters and is never sent.
     */
    public static AsyncTask<Void, Void, Tasks.Result<GooglePlaceLookup>> perform(AutocompleteAddress autoCompleteAddress, BookingContent.StageType stageType, String key) {
        Bundle parameters = new Bundle();
        parameters.putSerializable(MetaData.PARAM_PLACE_ADDRESS, autoCompleteAddress);
        parameters.putSerializable(MetaData.STAGE_TYPE, stageType);

        Bundle query = new Bundle();
        query.putString(MetaData.GOOGLE_PLACE_ID_PARAM, autoCompleteAddress.mPlacesId);

        // With a null key the query holds just the place id, and no key parameter is added.
        if (key != null) {
            query.putString(MetaData.GOOGLE_KEY_PARAM, key);
        }

        // Perform the actual async task to carry out our query.
        return new Tasks.Builder<>(GooglePlaceLookup.class)
                .setMethod(Tasks.Method.GET)
                .setUrl(AppGlobals.getAddressDetail())
                .setQuery(query)
                .setParameters(parameters)
                .execute();
    }
}
