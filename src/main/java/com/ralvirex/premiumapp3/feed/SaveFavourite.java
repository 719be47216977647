package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.AppAddress;
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress;
import com.ralvirex.premiumapp3.feeddata.SaveFavouriteResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class SaveFavourite extends BaseClass {

    private static class MetaData {
        private static final String FAVOURITE_ACTION = "FAVOURITE_ACTION";
        private static final String FAVOURITE_ID = "favouriteId";
        private static final String FAVOURITE_NAME = "favouriteName";
        private static final String ADDRESS = "address";
        private static final String ADDRESS_TEXT = "addressText";
        private static final String LATITUDE = "latitude";
        private static final String LONGITUDE = "longitude";
        private static final String CATEGORY = "categoryType";
        private static final String POINT_OF_INTEREST_ID = "pointOfInterestId";
        private static final String PLACE_ID = "placeId";
    }

    public enum Action {
        UpdateName,
        UpdateAddress,
        AddCustom,
        Add
    }

    @SerializedName("SaveFavouriteResult")
    public SaveFavouriteResult payload;

    /**
     * @return True if we were successful in saving the address. False is there was a problem.
     */
    @Override
    public boolean isSuccess() {
        // A result without a favourite id counts as a failure, even if the result itself reports
        // success.
        return payload != null && payload.favouriteId != null && payload.isSuccess();
    }

    /**
     * @return The action type performed.
     */
    public Action getAction() {
        // The action is only stored locally and never sent, so the server receives the same body
        // shape for every action.
        return (Action) parameters.getSerializable(MetaData.FAVOURITE_ACTION);
    }

    /**
     * Builds up the API call and executes the feed call, returning the {@link AsyncTask} for it.
     *
     * @param favouriteId     The unique id for the address, use null if adding.
     * @param address         The full address.
     * @param addressCategory The category of the address.
     * @param name            The name of the custom address.
     * @param action          The favouriteAction to perform.
     * @return The task to perform i.e. the request to the feed.
     */
    public static AsyncTask<Void, Void, Tasks.Result<SaveFavourite>> perform(Long favouriteId, AppAddress address, FavouriteAddress.Category addressCategory, String name, Action action) {
        Bundle parameters = new Bundle();
        parameters.putSerializable(MetaData.FAVOURITE_ACTION, action);

        // Build our body with all details.
        Bundle body = new Bundle();
        String compoundAddress = address.getAddressLines();

        // Save the favourite id if we have one.
        if (favouriteId != null) {
            body.putLong(MetaData.FAVOURITE_ID, favouriteId);
        }

        body.putString(MetaData.FAVOURITE_NAME, name);
        body.putString(MetaData.ADDRESS, compoundAddress);
        // Both keys carry the same joined address lines.
        body.putString(MetaData.ADDRESS_TEXT, compoundAddress);
        // Locale.UK fixes a dot as the decimal separator, and "%f" gives six decimals; for
        // example, 51.5 becomes "51.500000".
        body.putString(MetaData.LATITUDE, String.format(Locale.UK, "%f", address.getLatLng().latitude));
        body.putString(MetaData.LONGITUDE, String.format(Locale.UK, "%f", address.getLatLng().longitude));
        // The enum constant name is what gets sent, so renaming a Category constant changes the
        // wire value.
        body.putString(MetaData.CATEGORY, addressCategory.name());

        // Set place id or poi id accordingly.
        if (address.isEnhancedPopular()) {
            body.putString(MetaData.POINT_OF_INTEREST_ID, address.getEnhancedAddress().getEnhancedPopular().getPointOfInterestId());
        } else if (address.isGoogleAddress()) {
            body.putString(MetaData.PLACE_ID, address.getEnhancedAddress().getPlaceId());
        }

        // Now we need to execute and await.
        return new Tasks.Builder<>(SaveFavourite.class)
                .setBody(body)
                .setParameters(parameters)
                .setUrl(AppGlobals.getSaveFavourite())
                .execute();
    }
}
