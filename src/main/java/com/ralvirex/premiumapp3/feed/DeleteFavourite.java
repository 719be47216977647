/*
 * Asks the delete-favourite endpoint to remove one favourite, sending its id in both body and
 * parameters. Success needs a reply that carries a favourite id and whose own isSuccess holds.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.DeleteFavouriteResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

/**
 *
 * Deletes a favourite
 *
 */
public class DeleteFavourite extends BaseClass {

    @SerializedName("DeleteFavouriteResult")
    @Nullable
    public DeleteFavouriteResult payload;

    @Nullable
    public static AsyncTask<Void, Void, Tasks.Result<DeleteFavourite>> perform(@NonNull Long favouriteId) {

        Bundle bundle = new Bundle();
        // favouriteId must be non-null: putLong takes a primitive, so unboxing null throws
        // NullPointerException.
        bundle.putLong(MetaData.FAVOURITE_ID, favouriteId);

        Bundle parameters = new Bundle();
        parameters.putLong(MetaData.FAVOURITE_ID, favouriteId);

        return new Tasks.Builder<>(DeleteFavourite.class).setBody(bundle).setParameters(parameters).setUrl(AppGlobals.getDeleteFavourite()).execute();
    }

    @Override
    public boolean isSuccess() {

        return payload != null && payload.favouriteId != null && payload.isSuccess();
    }

    @Nullable
    public Long getFavouriteId() {
        // Reads the id back from the inherited parameters under the key perform used with
        // setParameters.
        return parameters.getLong(MetaData.FAVOURITE_ID);
    }

    private static class MetaData {
        private final static String FAVOURITE_ID = "favouriteId";
    }
}
