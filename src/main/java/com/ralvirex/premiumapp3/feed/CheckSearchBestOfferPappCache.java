/*
 * Keeps an in-memory store of up to 50 best-offer replies keyed by journey details and looks them
 * up off the main thread. perform scans the store under lock and posts the match, or null, on the
 * Bus together with the journey details. addToCache fills the store under the same lock.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;

import com.ralvirex.premiumapp3.services.data.JourneyDetails;
import com.ralvirex.premiumapp3.utils.Bus;
import com.ralvirex.premiumapp3.utils.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Search for any best offers matching the journey details
 */
public class CheckSearchBestOfferPappCache extends BaseClass
{
    /**
     * The map keeps insertion order, and removeEldestEntry drops the oldest entry once a put takes
     * it past 50, so the 51st distinct put evicts the first.
     */
    private static final Map<JourneyDetails, SearchBestOfferPapp> offerCache = new LinkedHashMap<JourneyDetails, SearchBestOfferPapp>()
    {
        @Override
        protected boolean removeEldestEntry(final Map.Entry<JourneyDetails, SearchBestOfferPapp> eldest)
        {
            return this.size() > 50;
        }
    };

    /**
     * Guards every access to offerCache, since the background lookup and addToCache can run on
     * different threads.
     */
    private static final Object lock = new Object();

    public final SearchBestOfferPapp result;
    public final JourneyDetails journeyDetails;

    public CheckSearchBestOfferPappCache(
        final SearchBestOfferPapp result,
        final JourneyDetails journeyDetails
    )
    {
        this.result = result;
        this.journeyDetails = journeyDetails;
    }

    public static AsyncTask<Void, Void, SearchBestOfferPapp> perform(
            final JourneyDetails journeyDetails
    )
    {
        return new Tasks.BackgroundTask<SearchBestOfferPapp>() {
            @Override
            protected SearchBestOfferPapp doInBackground(final Void... nothing)
            {
                synchronized (lock)
                {
                    // Check for any reply that matches the journey details
                    for (Map.Entry<JourneyDetails, SearchBestOfferPapp> offer : offerCache.entrySet())
                    {
                        // Matching uses isSame rather than a map lookup, so the scan is linear and
                        // the oldest matching entry wins.
                        if (offer.getKey().isSame(journeyDetails))
                        {
                            return offer.getValue();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(final SearchBestOfferPapp result)
            {
                // Posted even on a miss, with a null result that isSuccess reports as failure.
                Bus.postEvent(new CheckSearchBestOfferPappCache(
                        result,
                        journeyDetails
                ));
            }
        }.execute();
    }

    public static void addToCache(
        final JourneyDetails details,
        final SearchBestOfferPapp offer
    )
    {
        synchronized (lock)
        {
            // A key equal to an existing one replaces its offer without moving it in the insertion
            // order.
            offerCache.put(details, offer);
        }
    }

    @Override
    public boolean isSuccess()
    {
        return result != null;
    }
}
