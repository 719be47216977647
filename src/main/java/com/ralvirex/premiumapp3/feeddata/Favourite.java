/*
 * Carries a favourite's id, category and title as read from JSON. It also gives a display name,
 * which uses localised strings in place of the title for Home and Work.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Favourite implements Serializable {

    @SerializedName("FavouriteId")
    Long favouriteId;

    @SerializedName("FavouriteCategoryType")
    FavouriteAddress.Category category;

    @SerializedName("Title")
    String title;


    // Custom
    public String getName() {
        // Home and Work return string resources through the application context and ignore the
        // stored title. Custom and any other value return title.
        switch (this.category) {
            case Home:
                return ApplicationInstance.getContext().getString(R.string.favourite_home);

            case Work:
                return ApplicationInstance.getContext().getString(R.string.favourite_work);

            case Custom:
            default:
                return title;
        }
    }

    public FavouriteAddress.Category getCategory() {
        return category;
    }

    public Long getFavouriteId() {
        return favouriteId;
    }
}
