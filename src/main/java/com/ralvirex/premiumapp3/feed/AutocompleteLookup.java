/*
 * Builds a GET query for an address autocomplete service and parses its status and prediction list
 * from the reply. perform adds language and input text, then an optional location bias with
 * radius, an optional country filter and an optional key. isSuccess requires a prediction list
 * plus a status of OK.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress;
import com.ralvirex.premiumapp3.utils.GeoUtility;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

/**
 * Autocomplete address information lookup
 */
public class AutocompleteLookup extends BaseClass
{
    /**
     * Query names, the country filter template and the radius value that is sent along with a
     * location.
     */
    private static class MetaData
    {
        private static final String GOOGLE_LANG_PARAM = "language";
        private static final String GOOGLE_INPUT_PARAM = "input";
        private static final String GOOGLE_LOCATION_PARAM = "location";
        private static final String GOOGLE_RADIUS_PARAM = "radius";
        private static final String GOOGLE_COMPONENTS_PARAM = "components";
        private static final String GOOGLE_COMPONENTS_COUNTRY_ARG = "country:%s";
        private static final String GOOGLE_KEY_PARAM = "key";
        private static final int GOOGLE_SEARCH_RADIUS = 8000;
    }

    @SerializedName("status")
    public String mStatus;

    @SerializedName("predictions")
    public List<AutocompleteAddress> mPredictions;

    /**
     * Perform the call
     * @param address the initial address
     * @param position the current position
     * @param key the key for the lookup service
     * @param countryCode the country that it should search in and prioritise
     */
    public static AsyncTask<Void, Void, Tasks.Result<AutocompleteLookup>> perform(
            final String address,
            final LatLng position,
            final String key,
            final String countryCode
    )
    {
        final Bundle queries = new Bundle();
        // Language is the language code of the device's default locale, for example en.
        queries.putString(MetaData.GOOGLE_LANG_PARAM, Locale.getDefault().getLanguage());
        queries.putString(MetaData.GOOGLE_INPUT_PARAM, address);
        // Location and radius are sent only when GeoUtility.isNullIsland returns false for
        // position; otherwise the search has no location bias.
        if (!GeoUtility.isNullIsland(position))
        {
            // Locale.UK keeps a dot as the decimal separator whatever the device locale is, and %f
            // prints six decimals, so 51.5 and -0.12 become 51.500000,-0.120000.
            queries.putString(
                    MetaData.GOOGLE_LOCATION_PARAM,
                    String.format(
                        Locale.UK, "%f,%f",
                        position.latitude,
                        position.longitude
                    )
            );
            queries.putInt(MetaData.GOOGLE_RADIUS_PARAM, MetaData.GOOGLE_SEARCH_RADIUS);
        }

        if (countryCode != null)
        {
            // A country code such as gb becomes the components value country:gb.
            queries.putString(
                    MetaData.GOOGLE_COMPONENTS_PARAM,
                    String.format(MetaData.GOOGLE_COMPONENTS_COUNTRY_ARG, countryCode
            ));
        }

        // A null key leaves the key query out entirely.
        if (key != null)
        {
            queries.putString(MetaData.GOOGLE_KEY_PARAM, key);
        }

        return new Tasks.Builder<>(AutocompleteLookup.class)
            .setMethod(Tasks.Method.GET)
            .setUrl(AppGlobals.getAutocomplete())
            .setQuery(queries)
            .execute();
    }

    @Override
    public boolean isSuccess()
    {
        // Needs both a non-null prediction list and a status of exactly OK; any other status
        // string counts as failure.
        return mPredictions != null && mStatus != null && mStatus.equals("OK");
    }
}
