/*
 * Turns typed text and device locations into addresses for a booking. Typed text is debounced
 * through a message handler and classified as a postcode, a full search or too little to search.
 * It is then sent to autocomplete and query feeds whose results come back through @Subscribe
 * handlers. Location updates try cached recent addresses within 30 m before falling back to
 * reverse geocoding, and a found pickup is written to BookingController while GPS mode is on. The
 * single instance is registered on the Bus once and keeps recent and favourite lists, the pickup
 * mode and the in-flight tasks between calls, so a newer request cancels the older one.
 */
package com.ralvirex.premiumapp3.services;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_FOUND;
import com.ralvirex.premiumapp3.events.EVENT_AUTOCOMPLETE_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_DELETE_FAVOURITE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_FAVOURITE_ADDRESS_CONFIRMED;
import com.ralvirex.premiumapp3.events.EVENT_GET_ADDRESS_BY_QUERY_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES;
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES_FOR_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_FAVOURITE_RESPONSE;
import com.ralvirex.premiumapp3.feed.AutocompleteLookup;
import com.ralvirex.premiumapp3.feed.DeleteFavourite;
import com.ralvirex.premiumapp3.feed.GetAddressByQuery;
import com.ralvirex.premiumapp3.feed.GetFavouriteAddresses;
import com.ralvirex.premiumapp3.feed.GetRecentAddresses;
import com.ralvirex.premiumapp3.feed.GetRecentAddressesForLocation;
import com.ralvirex.premiumapp3.feed.GetReverseGeocode;
import com.ralvirex.premiumapp3.feed.GooglePlaceLookup;
import com.ralvirex.premiumapp3.feed.SaveFavourite;
import com.ralvirex.premiumapp3.feeddata.AppAddress;
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress;
import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress;
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress;
import com.ralvirex.premiumapp3.feeddata.PopularAddress;
import com.ralvirex.premiumapp3.utils.Bus;
import com.ralvirex.premiumapp3.utils.GeoUtility;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

public class AddressController {
    /**
     * Used with String.matches on lowercased text, so the whole string must fit: one of the listed
     * letter groups or one or two letters, one or two digits, an optional letter (first form
     * only), an optional space, a digit and two letters; "sw1a 1aa" fits FULL_POSTCODE_1.
     */
    private static final String FULL_POSTCODE_1 = "^(n|nw|w|wc|sw|se|ec|e)[0-9]{1,2}[a-z|A-Z]?\\s?[0-9][a-z|A-Z]{2}";
    private static final String FULL_POSTCODE_2 = "^[a-z|A-Z]{1,2}[0-9]{1,2}\\s?[0-9][a-z|A-Z]{2}";

    /**
     * Prefixes of the full forms that stop before the last letter or two, for example "sw1a 1a"
     * fits PART_POSTCODE_1 and "sw1a 1" fits PART_POSTCODE_3; getSearchType treats these as worth
     * a full search.
     */
    private static final String PART_POSTCODE_1 = "^(n|nw|w|wc|sw|se|ec|e)[0-9]{1,2}[a-z|A-Z]?\\s?[0-9][a-z|A-Z]";
    private static final String PART_POSTCODE_2 = "^[a-z|A-Z]{1,2}[0-9]{1,2}\\s?[0-9][a-z|A-Z]";
    private static final String PART_POSTCODE_3 = "^(n|nw|w|wc|sw|se|ec|e)[0-9]{1,2}[a-z|A-Z]?\\s?[0-9]";
    private static final String PART_POSTCODE_4 = "^[a-z|A-Z]{1,2}[0-9]{1,2}\\s?[0-9]";

    /**
     * INITIAL_POSTCODE_1 is used with find as the gate for all postcode checks; whole-string
     * matches of these three forms, such as "sw1" or "sw1a", are too short to search and yield
     * NONE.
     */
    private static final String INITIAL_POSTCODE_1 = "^[a-z|A-Z]{1,2}[0-9]";
    private static final String INITIAL_POSTCODE_2 = "^[a-z|A-Z]{1,2}[0-9]{1,2}\\s?";
    private static final String INITIAL_POSTCODE_3 = "^(n|nw|w|wc|sw|se|ec|e)[0-9]{1,2}[a-z|A-Z]?\\s?";

    /**
     * Leading-digit rules: REGEX_1 as a whole match spots a bare house number like "12a " (yields
     * NONE), REGEX_2 finds a number plus space to strip from "12 high street", and REGEX_3 stops
     * that stripping when the text opens with five or more digits.
     */
    private static final String ADDRESS_POSTCODE_REGEX_1 = "^[0-9]{1,4}[^\\d\\W]{0,2}\\s*";
    private static final String ADDRESS_POSTCODE_REGEX_2 = "^[0-9]+\\S{0,2}\\s+";
    private static final String ADDRESS_POSTCODE_REGEX_3 = "^[0-9]{5,}";

    /**
     * RECENT_RADIUS is the starting best distance in metres for getClosestRecentAddress;
     * GET_RECENTS_RADIUS is the threshold given to GeoUtility.isSame before recents for a new
     * location are fetched again.
     */
    private static final int RECENT_RADIUS = 30;
    private static final int GET_RECENTS_RADIUS = 300;

    /**
     * Delay in milliseconds for the checkPickup retry on mCheckPickupHandler.
     */
    private static final int FIVE_SECONDS = 5 * 1000;

    /**
     * Static so that checkPickup and the static AddAddressHandler can reach the instance.
     */
    private static AddressController addressController;

    /**
     * Outcome of getSearchType that decides which lookups requestAddressListByName starts.
     */
    private enum AddressListSearchType {
        FULL,
        POSTCODE,
        NONE,
    }

    /**
     * Tasks that are kept so a new request of the same kind can cancel the one still running;
     * recent and favourite requests are not kept.
     */
    private AsyncTask<Void, Void, Tasks.Result<GetAddressByQuery>> mGetAddressesByQueryTask;
    private AsyncTask<Void, Void, Tasks.Result<GetReverseGeocode>> mReverseGeocodeTask;
    private AsyncTask<Void, Void, Tasks.Result<GooglePlaceLookup>> mPlacesLookupTask;
    private AsyncTask<Void, Void, Tasks.Result<AutocompleteLookup>> mAutocompleteLookup;

    private BookingController bookingController;
    private VehicleController vehicleController;
    private SettingsController settingsController;

    /**
     * Schedules checkPickup after a failed reverse geocode or when GPS pickup mode is switched on.
     */
    private final Handler mCheckPickupHandler = new Handler();
    private final AddAddressHandler mHandler = new AddAddressHandler();
    /**
     * Message id for the debounced search; the hold-off is in milliseconds, and texts shorter than
     * the minimum count are never searched.
     */
    private static final int EVENT_SEND_ADDRESS_QUERY = 324234;
    private static final int EVENT_SEND_ADDRESS_QUERY_HOLD_OFF_PERIOD = 750;
    public static final int EVENT_SEND_ADDRESS_QUERY_MIN_CHAR_COUNT = 3;

    /**
     * While true, location updates drive the pickup and setPickupLocation ignores manual pickups.
     */
    private boolean getPickupFromGPS = true;
    private LatLng pickupLocation;

    /**
     * Position for which recentAddressesForLocation was last requested; it moves only when the
     * device goes beyond GET_RECENTS_RADIUS.
     */
    private LatLng recentLocation;
    private List<PopularAddress> recentAddresses;
    private List<PopularAddress> recentAddressesForLocation;
    private List<FavouriteAddress> favourites;

    private static final int MAX_CUSTOM_ADDRESSES = 5;

    /**
     * Retry callback that runs checkLocation on the singleton.
     */
    private final Runnable checkPickup = new Runnable() {

        @Override
        public void run() {
            addressController.checkLocation();
        }
    };

    /**
     * Last pickup address accepted in GPS mode by handleAddressFound.
     */
    private AppAddress cachedGPSPickup = null;

    private AddressController() {
    }

    public static AddressController addressController() {
        if (addressController == null) {
            addressController = new AddressController();
            addressController.bookingController = BookingController.bookingController();
            addressController.vehicleController = VehicleController.vehicleController();
            addressController.settingsController = SettingsController.settingsController();

            Bus.registerSubscriber(addressController);
        }

        return addressController;
    }

    /**
     * Cancels any running autocomplete so only the latest text is looked up, then passes the
     * country code and the directions API key from settings.
     */
    public void sendAutocompleteLookup(String location, LatLng currentLatLng) {
        if (mAutocompleteLookup != null) {
            mAutocompleteLookup.cancel(true);
        }

        final String countryCode = LocationController.getCountryCode();
        mAutocompleteLookup = AutocompleteLookup.perform(location, currentLatLng, settingsController.getAndroidDirectionsAPIKey(), countryCode);
    }

    @Subscribe
    public void handleAutocompleteLookup(AutocompleteLookup result) {
        // Only SUCCESS raises EVENT_AUTOCOMPLETE_AVAILABLE; every other state is ignored.
        switch (result.state) {
            case SUCCESS:
                new EVENT_AUTOCOMPLETE_AVAILABLE(result.mPredictions);
        }
    }

    /**
     * Without a current position nothing is sent and no response event follows.
     */
    public void sendGetAddressByQuery(String location, LatLng currentLatLng, boolean isFilter) {
        if (currentLatLng != null) {
            if (mGetAddressesByQueryTask != null) {
                mGetAddressesByQueryTask.cancel(true);
            }
            mGetAddressesByQueryTask = GetAddressByQuery.perform(location, currentLatLng, isFilter);
        }
    }

    @Subscribe
    public void handleGetAddressByQuery(final GetAddressByQuery result) {
        switch (result.state) {
            case SUCCESS:
                // Filtered searches are trimmed to MAX_CUSTOM_ADDRESSES, so 8 results become the
                // first 5 through subList; unfiltered postcode searches pass every result.
                if (!(result.isFilter() && result.payload.content.size() > MAX_CUSTOM_ADDRESSES)) {
                    new EVENT_GET_ADDRESS_BY_QUERY_RESPONSE(result.payload.content);
                } else {
                    new EVENT_GET_ADDRESS_BY_QUERY_RESPONSE(result.payload.content.subList(0, MAX_CUSTOM_ADDRESSES));
                }
                break;
            default:
                break;
        }
    }

    public void sendGetRecentAddresses() {
        GetRecentAddresses.perform();
    }

    @Subscribe
    public void handleGetRecentAddresses(final GetRecentAddresses result) {
        switch (result.state) {
            case SUCCESS:
                // Each entry is flagged as recent before the list replaces the cached one; a null
                // payload stores null, which the getters treat as empty.
                if (result.payload.content != null) {
                    for (PopularAddress address : result.payload.content) {
                        address.setRecent(true);
                    }
                }
                this.recentAddresses = result.payload.content;
                new EVENT_RECENT_ADDRESSES();
                break;
            default:
                break;
        }
    }

    public void sendGetRecentAddressesForLocation() {
        // Skipped while GeoUtility.isNullIsland reports recentLocation, so recents are fetched
        // only after setRecentLocation has stored a position.
        if (!GeoUtility.isNullIsland(recentLocation)) {
            GetRecentAddressesForLocation.perform(recentLocation);
        }
    }

    @Subscribe
    public void handleGetRecentAddressesForLocation(final GetRecentAddressesForLocation result) {
        switch (result.state) {
            case SUCCESS:
                if (result.payload.content != null) {
                    for (PopularAddress address : result.payload.content) {
                        address.setRecent(true);
                    }
                }
                // Stored for requestAddress and the recent-address getters.
                this.recentAddressesForLocation = result.payload.content;
                new EVENT_RECENT_ADDRESSES_FOR_LOCATION();
                break;
            default:
                break;
        }
    }

    /**
     * Stops any earlier reverse geocode so only the latest point is being resolved.
     */
    public void sendRequestCurrentAddressByLatLong(LatLng location, BookingContent.StageType stageType, boolean isGPS) {
        cancelCurrentAddressByLatLong();

        mReverseGeocodeTask = GetReverseGeocode.perform(location, stageType, isGPS, settingsController.getAndroidDirectionsAPIKey());
    }

    @Subscribe
    public void handleGetReverseGeocode(final GetReverseGeocode result) {
        switch (result.state) {
            case SUCCESS: {
                final Location latLng = GeoUtility.toLocation(result.getLatLng());
                GeocodeAddress closestAddress = null;

                // Keeps the result nearest the requested point; the first result seeds the search
                // and ties keep the earlier one, so distances 40, 15, 15 pick the second.
                for (GeocodeAddress address : result.mResults) {
                    if (closestAddress == null) {
                        closestAddress = address;
                    } else {
                        float distanceNew = address.getLocation().distanceTo(latLng);
                        float distanceCurrent = closestAddress.getLocation().distanceTo(latLng);
                        if (distanceCurrent > distanceNew) {
                            closestAddress = address;
                        }
                    }
                }

                // Moves the chosen address onto the requested point, so the address sits where the
                // user or GPS placed it rather than at the geocoder's point.
                closestAddress.setLocation(latLng);

                final AppAddress address = new AppAddress(closestAddress);
                address.setGPS(result.isGPS());

                new EVENT_ADDRESS_FOUND(address, result.getStageType());
            }
            break;
            case FAILED:
            case TIMEOUT:
                // A null address tells listeners the lookup ended without a result; checkLocation
                // then runs again after five seconds.
                new EVENT_ADDRESS_FOUND(null, result.getStageType());

                // Check the location again later
                mCheckPickupHandler.postDelayed(checkPickup, FIVE_SECONDS);
                break;
            default:
                break;
        }
    }

    public void sendGooglePlacesLookup(AutocompleteAddress autocompleteAddress, BookingContent.StageType stageType) {
        if (mPlacesLookupTask != null) {
            mPlacesLookupTask.cancel(true);
        }
        mPlacesLookupTask = GooglePlaceLookup.perform(autocompleteAddress, stageType, settingsController.getAndroidDirectionsAPIKey());
    }

    @Subscribe
    public void handleGooglePlaceLookup(GooglePlaceLookup result) {
        switch (result.state) {
            case SUCCESS:
                // Carries the structured text of the chosen autocomplete entry onto the place
                // result before confirming it for its stage.
                result.mResult.mStructuredFormat = result.getAutocompleteAddress().mStructuredFormat;
                handleAddressConfirm(new AppAddress(result.mResult), result.getStageType());
                break;
            default:
                break;
        }
    }

    public void sendGetFavouritesRequest() {
        GetFavouriteAddresses.perform();
    }

    @Subscribe
    public void handleGetFavouriteAddresses(final GetFavouriteAddresses result) {
        switch (result.state) {
            case SUCCESS:
                // Replaces the cached list wholesale and reports success or failure as a boolean.
                this.favourites = result.payload.content;
                new EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE(true);
                break;
            case FAILED:
            case TIMEOUT:
                new EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE(false);
                break;
            default:
                break;
        }
    }

    public void sendDeleteFavourite(Long remove) {
        DeleteFavourite.perform(remove);
    }

    @Subscribe
    public void handleDeleteFavourite(DeleteFavourite result) {
        // On success the favourite with the matching id is dropped from the cache at once, then
        // recents and favourites are fetched again; states other than SUCCESS, TIMEOUT and FAILED
        // do nothing.
        switch (result.state) {
            case SUCCESS:
                FavouriteAddress toRemove = null;
                if (favourites != null) {
                    for (FavouriteAddress address : favourites) {
                        if (address.getFavouriteId().equals(result.getFavouriteId())) {
                            toRemove = address;
                            break;
                        }
                    }
                    if (toRemove != null) {
                        favourites.remove(toRemove);
                    }
                }

                sendGetRecentAddresses();
                sendGetRecentAddressesForLocation();
                sendGetFavouritesRequest();
                new EVENT_DELETE_FAVOURITE_RESPONSE(true);
                break;
            case TIMEOUT:
            case FAILED:
                new EVENT_DELETE_FAVOURITE_RESPONSE(false);
                break;
        }
    }

    /**
     * Overload that passes a null id to SaveFavourite.perform.
     */
    public void saveFavourite(AppAddress address, FavouriteAddress.Category category, String label, SaveFavourite.Action action) {
        SaveFavourite.perform(null, address, category, label, action);
    }

    public void saveFavourite(Long id, AppAddress address, FavouriteAddress.Category category, String label, SaveFavourite.Action action) {
        SaveFavourite.perform(id, address, category, label, action);
    }

    @Subscribe
    public void handleSaveFavourite(SaveFavourite result) {
        switch (result.state) {
            case SUCCESS:
                // A saved favourite can change the recent lists as well, so all three are fetched
                // again before the response event carries the new id.
                sendGetRecentAddresses();
                sendGetRecentAddressesForLocation();
                sendGetFavouritesRequest();
                new EVENT_SAVE_FAVOURITE_RESPONSE(true, result.payload.favouriteId, result.getAction());
                break;
            case FAILED:
            case TIMEOUT:
                new EVENT_SAVE_FAVOURITE_RESPONSE(false, null, result.getAction());
                break;
            default:
                break;
        }
    }

    public List<FavouriteAddress> getFavourites() {
        return favourites;
    }

    /**
     * Linear search that returns the first favourite with this id, or null when none matches or
     * favourites are not loaded.
     */
    public FavouriteAddress getFavourite(long favouriteId) {
        if (favourites != null) {
            for (FavouriteAddress address : favourites) {
                if (address.getFavouriteId() == favouriteId) {
                    return address;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first favourite that GeoUtility.isSame places within 100 of the coordinates, or
     * null.
     */
    public FavouriteAddress getFavouriteAtLatLng(LatLng coordinates) {
        if (coordinates != null) {
            if (favourites != null) {
                for (FavouriteAddress address : favourites) {
                    if (GeoUtility.isSame(address.getLatLng(), coordinates, 100)) {
                        return address;
                    }
                }
            }
        }
        return null;
    }

    public void cancelCurrentAddressByLatLong() {
        if (mReverseGeocodeTask != null) {
            mReverseGeocodeTask.cancel(true);
        }
    }

    /**
     * Answers from the cache before going to the network: location recents first, then general
     * recents, each within 30 m, and only then a reverse geocode; a recent 20 m away is sent
     * straight out as EVENT_ADDRESS_FOUND.
     */
    public void requestAddress(LatLng coordinates, BookingContent.StageType stageType, boolean isGPS) {
        if (!GeoUtility.isNullIsland(coordinates)) {
            PopularAddress address;

            address = getClosestRecentAddress(recentAddressesForLocation, coordinates);
            if (address != null) {
                final AppAddress appAddress = new AppAddress(address);
                appAddress.setGPS(isGPS);
                new EVENT_ADDRESS_FOUND(appAddress, stageType);
                return;
            }

            address = getClosestRecentAddress(recentAddresses, coordinates);
            if (address != null) {
                final AppAddress appAddress = new AppAddress(address);
                appAddress.setGPS(isGPS);
                new EVENT_ADDRESS_FOUND(appAddress, stageType);
                return;
            }

            sendRequestCurrentAddressByLatLong(coordinates, stageType, isGPS);
        }
    }

    public List<AppAddress> getRecentAddressesForLocation() {
        // Points already on the booking plus the device position are left out of the suggestions;
        // null slots are skipped by shouldAdd.
        LatLng exclusions[] = new LatLng[5];
        exclusions[0] = bookingController.getPickupLatLng();
        exclusions[1] = bookingController.getVia1LatLng();
        exclusions[2] = bookingController.getVia2LatLng();
        exclusions[3] = bookingController.getDestinationLatLng();
        exclusions[4] = LocationController.getCurrentLatLng();

        ArrayList<AppAddress> addresses = new ArrayList<>();

        if (recentAddressesForLocation != null) {
            for (PopularAddress address : recentAddressesForLocation) {
                if (shouldAdd(address, exclusions)) {
                    addresses.add(new AppAddress(address));
                }
            }
        }

        return removeDuplicates(addresses);
    }

    /**
     * Location recents are added before general recents, so when removeDuplicates meets two nearby
     * entries the location one is kept.
     */
    public List<AppAddress> getRecentAddresses() {
        LatLng exclusions[] = new LatLng[5];
        exclusions[0] = bookingController.getPickupLatLng();
        exclusions[1] = bookingController.getVia1LatLng();
        exclusions[2] = bookingController.getVia2LatLng();
        exclusions[3] = bookingController.getDestinationLatLng();
        exclusions[4] = LocationController.getCurrentLatLng();

        ArrayList<AppAddress> addresses = new ArrayList<>();

        if (recentAddressesForLocation != null) {
            for (PopularAddress address : recentAddressesForLocation) {
                if (shouldAdd(address, exclusions)) {
                    addresses.add(new AppAddress(address));
                }
            }
        }

        if (recentAddresses != null) {
            for (PopularAddress address : recentAddresses) {
                if (shouldAdd(address, exclusions)) {
                    addresses.add(new AppAddress(address));
                }
            }
        }

        return removeDuplicates(addresses);
    }


    /**
     * Keeps the first address of each group that GeoUtility.isSame places within 100 of an earlier
     * kept one, in input order, by comparing each new entry with every kept one.
     */
    private List<AppAddress> removeDuplicates(List<AppAddress> addresses) {
        //Exclude local duplicates i.e. within 100 meters
        ArrayList<AppAddress> filteredAddresses = new ArrayList<>();
        for (AppAddress newLocation : addresses) {
            boolean keep = true;
            for (AppAddress existingLocation : filteredAddresses) {
                if (GeoUtility.isSame(existingLocation.getLatLng(), newLocation.getLatLng(), 100)) {
                    keep = false;
                    break;
                }
            }
            if (keep) {
                filteredAddresses.add(newLocation);
            }
        }
        return filteredAddresses;
    }

    /**
     * False as soon as any non-null exclusion lies within 100 of the address.
     */
    private boolean shouldAdd(PopularAddress address, LatLng[] exclusions) {
        for (LatLng exclude : exclusions) {
            if (exclude != null && GeoUtility.isSame(address.getLatLng(), exclude, 100)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the nearest address strictly closer than RECENT_RADIUS metres; distances 45, 25 and
     * 12 give the 12 m one, and if every entry is 30 m or more away the result is null.
     */
    private PopularAddress getClosestRecentAddress(List<PopularAddress> addresses, LatLng coordinate) {
        if (coordinate != null && addresses != null && addresses.size() > 0) {
            float[] results = new float[1];
            float best = RECENT_RADIUS;
            PopularAddress bestRecent = null;
            for (PopularAddress address : addresses) {
                Location.distanceBetween(coordinate.latitude, coordinate.longitude, address.getLatitude(), address.getLongitude(), results);
                if (results[0] < best) {
                    best = results[0];
                    bestRecent = address;
                }
            }
            return bestRecent;
        }

        return null;
    }

    /**
     * Resets cached lists, the pickup and GPS mode to their starting values.
     */
    public void clear() {
        cachedGPSPickup = null;
        getPickupFromGPS = true;
        pickupLocation = null;
        recentLocation = null;
        recentAddresses = null;
        recentAddressesForLocation = null;
        favourites = null;
    }
    /**
     * Turning GPS mode on schedules checkLocation after five seconds so the pickup is reapplied
     * from the device position.
     */
    public void setPickupFromGPS(boolean getPickupFromGPS) {
        this.getPickupFromGPS = getPickupFromGPS;

        if (getPickupFromGPS) {
            // Check the location again later
            mCheckPickupHandler.postDelayed(checkPickup, FIVE_SECONDS);
        }
    }

    public LatLng getPickupLocation() {
        return pickupLocation;
    }

    /**
     * A manual pickup is stored and passed to VehicleController only when GPS mode is off.
     */
    public void setPickupLocation(LatLng pickupLocation) {
        if (!getPickupFromGPS) {
            this.pickupLocation = pickupLocation;
            vehicleController.setPickupLocation(pickupLocation);
        }
    }

    /**
     * A fresh position makes any pending retry unnecessary, so it is removed first; the pickup
     * follows the device only in GPS mode and when the booking has no pickup or a GPS one.
     */
    public void setCurrentLocation(LatLng currentLocation) {
        mCheckPickupHandler.removeCallbacks(checkPickup);
        setRecentLocation(currentLocation);

        if (getPickupFromGPS
                && (!bookingController.hasPickup() || bookingController.getPickup().isGPS())) {
            this.pickupLocation = currentLocation;
            requestAddress(pickupLocation, BookingContent.StageType.PICKUP, true);
            vehicleController.setCurrentLocation(currentLocation);
        }
    }

    /**
     * Fetches location recents again only for the first real position or after moving beyond
     * GET_RECENTS_RADIUS.
     */
    public void setRecentLocation(LatLng location) {
        if (!GeoUtility.isNullIsland(location)) {
            if (GeoUtility.isNullIsland(recentLocation)
                    || !GeoUtility.isSame(location, recentLocation, GET_RECENTS_RADIUS)) {
                recentLocation = location;
                sendGetRecentAddressesForLocation();
            }
        }
    }

    /**
     * Searches for addresses matching the given text, near the pickup for non-pickup stages.
     *
     * @param location
     * @param stageType
     */
    public void requestAddressListByName(String location, BookingContent.StageType stageType) {
        // Searches near the best known position, but near the pickup for other stages once a
        // pickup has been set.
        LatLng currentLatLng = LocationController.getBestLatLng();
        if (stageType != null && stageType != BookingContent.StageType.PICKUP) {
            LatLng pickupLatLng = getPickupLocation();
            if (!GeoUtility.isNullIsland(pickupLatLng)) {
                currentLatLng = pickupLatLng;
            }
        }

        // Runs of whitespace collapse to one space and a single leading space is removed, so "  12
        // high st" becomes "12 high st"; texts of one character are left as they are.
        if (location.length() > 1) {
            location = location.replaceAll("\\s+", " ");
            if (location.charAt(0) == ' ') {
                location = location.length() > 1 ? location.substring(1) : "";
            }
        }

        AddressListSearchType searchType = getSearchType(location);

        // FULL runs autocomplete and a filtered query; POSTCODE runs only an unfiltered query and
        // sends an empty autocomplete list; NONE sends empty lists for both.
        if (AddressListSearchType.FULL == searchType) {
            sendAutocompleteLookup(location,currentLatLng);
            sendGetAddressByQuery(location, currentLatLng, true);
        } else if (AddressListSearchType.POSTCODE == searchType) {
            sendGetAddressByQuery(location, currentLatLng, false);
            new EVENT_AUTOCOMPLETE_AVAILABLE(new ArrayList<>());
        } else {
            new EVENT_AUTOCOMPLETE_AVAILABLE(new ArrayList<>());
            new EVENT_GET_ADDRESS_BY_QUERY_RESPONSE(new ArrayList<>());
        }
    }

    /**
     * "12 sw1a 1aa" loses its house number and becomes POSTCODE; "12 high street" becomes "high
     * street" and fails the INITIAL gate, so FULL; "12a" is a bare number, so NONE; "12 ab" is
     * stripped to two characters, so NONE.
     */
    private AddressListSearchType getSearchType(String location) {
        // Check if string conforms to a regex
        // If doesn't conform then search as a full address
        if (location.length() < EVENT_SEND_ADDRESS_QUERY_MIN_CHAR_COUNT) {
            return AddressListSearchType.NONE;
        } else if (Character.isDigit(location.charAt(0))) {
            final Pattern hno = Pattern.compile(ADDRESS_POSTCODE_REGEX_1);

            Matcher m = hno.matcher(location);
            if (m.matches()) {
                return AddressListSearchType.NONE;
            } else {
                final Pattern pc = Pattern.compile(ADDRESS_POSTCODE_REGEX_3);

                m = pc.matcher(location);
                if (!m.find()) {
                    final Pattern ha = Pattern.compile(ADDRESS_POSTCODE_REGEX_2);
                    m = ha.matcher(location);
                    if (m.find()) {
                        location = location.substring(m.end());
                    }
                }
            }
        }

        if (location.length() < EVENT_SEND_ADDRESS_QUERY_MIN_CHAR_COUNT) {
            return AddressListSearchType.NONE;
        }

        // Lowercased because the letter-group alternatives in the patterns are lowercase only.
        location = location.toLowerCase();

        Pattern initial = Pattern.compile(INITIAL_POSTCODE_1);
        Matcher m = initial.matcher(location);
        // Text not starting with letters and a digit, or matching none of the forms as a whole (as
        // with "sw1a 1aab"), falls through to FULL.
        if (m.find()) {
            if (location.matches(FULL_POSTCODE_1) ||
                    location.matches(FULL_POSTCODE_2)) {
                return AddressListSearchType.POSTCODE;
            } else if (location.matches(PART_POSTCODE_1) ||
                    location.matches(PART_POSTCODE_2) ||
                    location.matches(PART_POSTCODE_3) ||
                    location.matches(PART_POSTCODE_4)) {
                return AddressListSearchType.FULL;
            } else if (location.matches(INITIAL_POSTCODE_1) ||
                    location.matches(INITIAL_POSTCODE_2) ||
                    location.matches(INITIAL_POSTCODE_3)) {
                return AddressListSearchType.NONE;
            }

        }

        return AddressListSearchType.FULL;
    }

    @Subscribe
    public void handleAddressFound(EVENT_ADDRESS_FOUND event) {
        // Accepts only non-null pickup addresses while GPS mode is on; each one is cached and
        // written to the booking.
        if (getPickupFromGPS && event.getAddress() != null && event.getStageType() == BookingContent.StageType.PICKUP) {
            cachedGPSPickup = event.getAddress();
            bookingController.setAddress(event.getAddress(), event.getStageType());
        }
    }

    public void handleAddressConfirm(AppAddress address, BookingContent.StageType stageType) {
        // Without a stage the address is announced as a confirmed favourite instead of being set
        // on the booking.
        if (stageType != null) {
            bookingController.setAddress(address, stageType);
        } else {
            new EVENT_FAVOURITE_ADDRESS_CONFIRMED(address);
        }

        // A confirmed address stops any reverse geocode still running for it.
        if (address != null) {
            cancelCurrentAddressByLatLong();
        }
    }
    public AppAddress getCachedGPSPickup() {
        return cachedGPSPickup;
    }

    /**
     * Because && binds tighter than ||, this reads as: no pickup, or a GPS pickup that
     * GeoUtility.isSame no longer places at the current position.
     */
    private void checkLocation() {
        // Re-apply the current location when there is no pickup or the GPS pickup has moved
        if (!bookingController.hasPickup()
                || bookingController.getPickup().isGPS()
                && !GeoUtility.isSame(bookingController.getPickupLatLng(), LocationController.getCurrentLatLng())) {
            setCurrentLocation(LocationController.getCurrentLatLng());
        }
    }

    /**
     * Returns the first Home favourite, or a new empty Home placeholder, so the result is never
     * null; getWorkFavourites does the same for Work.
     */
    public AppAddress getHomeFavourites() {
        if (favourites != null) {
            for (FavouriteAddress address : favourites) {
                if (address.getCategory() == FavouriteAddress.Category.Home) {
                    return new AppAddress(address);
                }
            }
        }

        return new AppAddress(new FavouriteAddress(FavouriteAddress.Category.Home));
    }

    public AppAddress getWorkFavourites() {
        if (favourites != null) {
            for (FavouriteAddress address : favourites) {
                if (address.getCategory() == FavouriteAddress.Category.Work) {
                    return new AppAddress(address);
                }
            }
        }

        return new AppAddress(new FavouriteAddress(FavouriteAddress.Category.Work));
    }

    /**
     * Debounces typing: every call drops the pending message, so "hig" then "high" within 750 ms
     * send one search for "high", and text shorter than three characters only cancels.
     */
    public void queryAddressText(String text, BookingContent.StageType stageType) {
        mHandler.removeMessages(EVENT_SEND_ADDRESS_QUERY);

        if (text.length() >= EVENT_SEND_ADDRESS_QUERY_MIN_CHAR_COUNT) {
            final Message message = Message.obtain();
            message.what = EVENT_SEND_ADDRESS_QUERY;
            Bundle data = new Bundle();
            data.putString(AddAddressHandler.LOCATION_KEY, text);
            data.putSerializable(AddAddressHandler.STAGE_KEY, stageType);
            message.setData(data);

            mHandler.sendMessageDelayed(message, EVENT_SEND_ADDRESS_QUERY_HOLD_OFF_PERIOD);
        }
    }

    public void cancelQueryAddressText() {
        mHandler.removeMessages(EVENT_SEND_ADDRESS_QUERY);
    }

    /**
     * Static handler that reads the text and stage from the message data and hands them to the
     * singleton; messages without text are ignored.
     */
    static private class AddAddressHandler extends Handler {
        private static final String LOCATION_KEY = "LOCATION_KEY";
        private static final String STAGE_KEY = "STAGE_KEY";

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_SEND_ADDRESS_QUERY:
                    final String location = msg.getData().getString(LOCATION_KEY);
                    if (location != null) {
                        addressController.requestAddressListByName(location, (BookingContent.StageType) msg.getData().getSerializable(STAGE_KEY));
                    }
                    break;
            }
        }
    }

}
