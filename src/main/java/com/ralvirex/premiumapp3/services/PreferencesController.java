/*
 * Persists app state in Android SharedPreferences through a lazily created singleton, using three
 * stores: an app-wide one for settings, operator coverage, the user profile and the
 * settings-version bookkeeping; an auto-login store for the saved username and password; and a
 * per-user store, named from the saved username, for location, payment methods, bookings, routes
 * and rating flags. Objects are written as Gson JSON strings, and reading a key that was never
 * written yields null. The instance is also registered on the event bus, so a payment-deletion
 * response rewrites the stored payment methods. The in-memory update flag is not persisted.
 */
package com.ralvirex.premiumapp3.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.events.EVENT_DELETE_PAYMENT_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED;
import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.feeddata.GetCabXOperatorCoverageResult;
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsResult;
import com.ralvirex.premiumapp3.feeddata.UserProfile;
import com.ralvirex.premiumapp3.services.data.Settings;
import com.ralvirex.premiumapp3.utils.Bus;
import com.bugsee.library.Bugsee;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.PolyUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class PreferencesController {

    /**
     * Lazily created by preferencesController(), with no locking, and then shared by every caller.
     */
    private static PreferencesController preferencesController;

    private static final String USER = "USER-";

    private static final String NAME = "preferences";
    private static final String SETTINGS_KEY = "SETTINGS";
    private static final String USER_PROFILE = "USER_PROFILE";
    private static final String CAB_X_OPERATOR_COVERAGE = "CAB_X_OPERATOR_COVERAGE_RESULT";
    private static final String PAYMENT_METHODS = "PAYMENT_METHODS";
    private static final String AUTOLOGIN_SHARED_PREFERENCES = "AUTOLOGIN_SHARED_PREFERENCES";
    private static final String AUTOLOGIN_USERNAME_KEY = "AUTOLOGIN_USERNAME_KEY";
    private static final String AUTOLOGIN_PASSWORD_KEY = "AUTOLOGIN_PASSWORD_KEY";
    private static final String SETTINGS_LAST_MODIFIED = "LAST_MODIFIED";
    private static final String SETTING_VERSION_CODE_KEY = "SETTING_VERSION_CODE_KEY";
    private static final String PREFERENCE_STATE = "PREFERENCE_STATE";
    private static final String BOOKINGS_LIST = "BOOKINGS_LIST";
    private static final String LAST_KNOWN_LOCATION = "LastKnownLocation";
    private static final String LAST_KNOWN_LATITUDE = "LAST_KNOWN_LATITUDE_FLOAT";
    private static final String LAST_KNOWN_LONGITUDE = "LAST_KNOWN_LONGITUDE_FLOAT";
    private static final String PASSENGER_IMAGE_DATE = "PASSENGER_IMAGE_DATE";
    private static final String DELIVERY_HINT_DISPLAYED = "DELIVERY_HINT_DISPLAYED";

    /**
     * Prefix joined with a booking id, so each booking gets its own key, for example booking 42
     * becomes "BOOKING_ROUTE_42".
     */
    private static final String BOOKING_ROUTE = "BOOKING_ROUTE_";
    private static final String RATING_PROMPTED = "RATING_PROMPTED_";

    private static final String DEFAULT_SETTINGS_LAST_MODIFIED = "";

    private SharedPreferences mPrefs;
    private SharedPreferences mAutoLoginPrefs;
    /**
     * Per-user store; which file it points at depends on the saved auto-login username, and
     * setAutoLoginUserName re-points it.
     */
    private SharedPreferences mUserPrefs;

    /**
     * Held only in memory, so it resets to false whenever the process restarts.
     */
    private boolean isUpdateRequired;

    /**
     * Must run after ApplicationInstance has a context. The first call opens the stores and
     * registers on the bus, so deletion events reach handlePaymentMethodDeleted only once some
     * caller has asked for the instance.
     */
    public static PreferencesController preferencesController() {

        if (preferencesController == null) {

            preferencesController = new PreferencesController();

            preferencesController.mPrefs =
                ApplicationInstance.getContext().getSharedPreferences(
                    NAME, Context.MODE_PRIVATE);
            preferencesController.mAutoLoginPrefs =
                ApplicationInstance.getContext().getSharedPreferences(
                    AUTOLOGIN_SHARED_PREFERENCES, Context.MODE_PRIVATE);

            // With no saved username this opens the file "USER-"; data written there stays apart
            // from any named user's file.
            String userName = preferencesController.mAutoLoginPrefs.getString(AUTOLOGIN_USERNAME_KEY, "");
            preferencesController.mUserPrefs = ApplicationInstance.getContext().getSharedPreferences(
                    USER + userName, Context.MODE_PRIVATE);

            Bus.registerSubscriber(preferencesController);
        }

        return preferencesController;
    }



    private PreferencesController() {

    }

    /**
     * Returns latitude 0, longitude 0 when nothing has been saved, rather than null.
     */
    public Location getLastKnownLocation() {
        Location location = new Location(LAST_KNOWN_LOCATION);
        location.setLatitude(mUserPrefs.getFloat(LAST_KNOWN_LATITUDE, 0));
        location.setLongitude(mUserPrefs.getFloat(LAST_KNOWN_LONGITUDE, 0));
        return location;
    }

    public void setLastKnownLocation(Location location) {
        SharedPreferences.Editor edit = mUserPrefs.edit();
        // Coordinates are narrowed to float, which keeps roughly seven significant digits, so a
        // reloaded location can differ slightly from the one saved.
        edit.putFloat(LAST_KNOWN_LATITUDE, (float) location.getLatitude())
                .putFloat(LAST_KNOWN_LONGITUDE, (float)location.getLongitude())
                .apply();
    }

    private void serialiseObject(String key, Object object) {

        Gson gson = new Gson();
        String storedObject = gson.toJson(object);

        mPrefs.edit().putString(key, storedObject).apply();
    }

    /**
     * Returns null for a missing or empty entry instead of handing Gson an empty string.
     */
    private <DataType> DataType deserialiseObject(String key, Class<DataType> dataType) {

        DataType objectToReturn = null;
        String storedObject = mPrefs.getString(key, null);
        if (storedObject != null && !storedObject.isEmpty()) {
            objectToReturn = new Gson().fromJson(storedObject, dataType);
        }

        return objectToReturn;
    }

    private void userSerialiseObject(String key, Object object) {

        Gson gson = new Gson();
        String storedObject = gson.toJson(object);

        mUserPrefs.edit().putString(key, storedObject).apply();
    }

    /**
     * Same as deserialiseObject, but reads the per-user store, so results change when the
     * auto-login username changes.
     */
    private <DataType> DataType userDeserialiseObject(String key, Class<DataType> dataType) {

        DataType objectToReturn = null;
        String storedObject = mUserPrefs.getString(key, null);
        if (storedObject != null && !storedObject.isEmpty()) {
            objectToReturn = new Gson().fromJson(storedObject, dataType);
        }

        return objectToReturn;
    }

    /**
     * Only the write to the per-user store takes effect here; the constructed event object is not
     * posted anywhere in this method.
     */
    public void setPaymentMethods(GetPaymentMethodsResult paymentMethodsResult) {

        EVENT_PAYMENT_METHODS_UPDATED paymentMethodsUpdateEvent =
            new EVENT_PAYMENT_METHODS_UPDATED(paymentMethodsResult);

        userSerialiseObject(PAYMENT_METHODS, paymentMethodsResult);
    }

    public GetPaymentMethodsResult getPaymentMethodsResult() {
        return userDeserialiseObject(PAYMENT_METHODS, GetPaymentMethodsResult.class);
    }

    /**
     * Each call deserialises a fresh copy, so edits to the returned list do not reach storage
     * until the result is saved again.
     */
    private ArrayList<GetPaymentMethodsContent> getPaymentMethodsList() {
        return getPaymentMethodsResult().content;
    }

    public void saveSettings(Settings settings) {
        bugseeLogSettings(settings);
        serialiseObject(SETTINGS_KEY, settings);
    }

    /**
     * Copies each dynamic setting into a Bugsee attribute named "Settings_" plus its key, with the
     * value as JSON; a null settings object, as loadSettings returns when none are stored, is
     * skipped.
     */
    private void bugseeLogSettings(Settings settings) {

        if (settings != null) {
            for (Map.Entry<String, Object> entry : settings.mDynamicSettings.entrySet()) {
                Bugsee.setAttribute("Settings_" + entry.getKey(), new Gson().toJson(entry.getValue()));
            }
        }
    }

    public Settings loadSettings() {
        Settings settings = deserialiseObject(SETTINGS_KEY, Settings.class);
        bugseeLogSettings(settings);
        return settings;
    }

    public void saveCabXOperatorCoverage(GetCabXOperatorCoverageResult getCabXOperatorCoverageResult) {
        serialiseObject(CAB_X_OPERATOR_COVERAGE, getCabXOperatorCoverageResult);
    }

    public GetCabXOperatorCoverageResult loadCabXOperatorCoverage() {

        return deserialiseObject(CAB_X_OPERATOR_COVERAGE, GetCabXOperatorCoverageResult.class);
    }

    /**
     * Delivered by the event bus. The list and the result are deserialised separately, so the list
     * is a different object from the result's content, which is why updatePaymentMethods is called
     * before saving. If no method matches the id, the unchanged list is saved again and the Bugsee
     * event records isAPaymentMethodDeleted as false.
     */
    @Subscribe
    public void handlePaymentMethodDeleted(EVENT_DELETE_PAYMENT_RESPONSE eventDeletePaymentResponse) {

        final int idToRemove = eventDeletePaymentResponse.getPaymentMethodId();

        ArrayList<GetPaymentMethodsContent> paymentMethodsList = getPaymentMethodsList();
        GetPaymentMethodsResult paymentMethodsResult = getPaymentMethodsResult();

        GetPaymentMethodsContent paymentMethodToRemove = null;

        for (GetPaymentMethodsContent payment : paymentMethodsList) {

            if (payment.paymentMethod.id == idToRemove) {
                paymentMethodToRemove = payment;
                break;
            }
        }

        Map<String, Object> events = new HashMap<>();
        events.put("isSuccessful", true);
        events.put("isAPaymentMethodDeleted", paymentMethodToRemove != null);

        if (paymentMethodToRemove != null) {
            paymentMethodsList.remove(paymentMethodToRemove);
        }

        paymentMethodsResult.updatePaymentMethods(paymentMethodsList);
        setPaymentMethods(paymentMethodsResult);

        Bugsee.event("connectionDeletePaymentMethod", events);
    }

    /**
     * Stored by name; getPreferenceState treats a missing or reset value as PREFERENCES_BOOTSTRAP.
     */
    public enum PreferencesState {
        PREFERENCES_BOOTSTRAP,
        PREFERENCES_ALL_LOADED
    }

    // Resets the stored settings state when the stored preferences version differs from the current one.
    private boolean hasPrefsVersionChanged() {
        // A first install has no stored value and reads 0, which differs from the current code, so
        // the reset branch runs once and later calls return false.
        int storedSettingsVersion = mPrefs.getInt(SETTING_VERSION_CODE_KEY, 0);
        int applicationSettingsVersion = 11001;
        if (storedSettingsVersion != applicationSettingsVersion) {

            mPrefs.edit()
                    .putInt(SETTING_VERSION_CODE_KEY, applicationSettingsVersion)
                    .putString(SETTINGS_LAST_MODIFIED, DEFAULT_SETTINGS_LAST_MODIFIED)
                    .putString(PREFERENCE_STATE, PreferencesState.PREFERENCES_BOOTSTRAP.name())
                    .apply();

            return true;
        }

        return false;
    }

    /**
     * Runs the version check first, so after a version change callers get the empty default, the
     * same value a fresh install gives.
     */
    public String getSettingsLastModified() {
        if (hasPrefsVersionChanged()) {
            return DEFAULT_SETTINGS_LAST_MODIFIED;
        }
        return mPrefs.getString(SETTINGS_LAST_MODIFIED, DEFAULT_SETTINGS_LAST_MODIFIED);
    }

    public void setSettingsLastModified(String lastModified) {
        mPrefs.edit().putString(SETTINGS_LAST_MODIFIED, lastModified).apply();
    }

    public PreferencesState getPreferenceState() {

        if (hasPrefsVersionChanged()) {
            return PreferencesState.PREFERENCES_BOOTSTRAP;
        }

        // The stored string is only ever written from name(), so valueOf matches a constant.
        String state = mPrefs.getString(PREFERENCE_STATE, PreferencesState.PREFERENCES_BOOTSTRAP.name());

        return PreferencesState.valueOf(state);
    }

    public void setPreferenceState(PreferencesState preferenceState) {
        mPrefs.edit().putString(PREFERENCE_STATE, preferenceState.name()).apply();
    }

    public void saveBookingRoute(int bookingId, String encodedRoute) {
        userSerialiseObject(BOOKING_ROUTE + bookingId, encodedRoute);
    }

    /**
     * The route is stored as a JSON-quoted encoded polyline string and decoded into points on each
     * load; null means no route was saved for that booking.
     */
    public List<LatLng> loadBookingRoute(int bookingId) {
        String encodedRoute = userDeserialiseObject(BOOKING_ROUTE + bookingId, String.class);
        if (encodedRoute != null) {
            return PolyUtil.decode(encodedRoute);
        }
        return null;
    }

    public void saveBookingList(ArrayList<BookingContent> bookingContentArrayList){
        userSerialiseObject(BOOKINGS_LIST, bookingContentArrayList);
    }

    /**
     * Uses a TypeToken because a Class object cannot describe ArrayList<BookingContent>, which the
     * generic helper would need.
     */
    public ArrayList<BookingContent> loadBookingList(){

        final String storedObject = mUserPrefs.getString(BOOKINGS_LIST, null);

        if (storedObject == null || storedObject.isEmpty()) {
            return null;
        }

        Gson gson = new Gson();

        Type listType = new TypeToken<ArrayList<BookingContent>>() {
        }.getType();


        return gson.fromJson(storedObject, listType);
    }

    public void saveUserProfile(UserProfile userProfile) {
        serialiseObject(USER_PROFILE, userProfile);
    }

    public UserProfile loadUserProfile(){
        return deserialiseObject(USER_PROFILE, UserProfile.class);
    }

    /**
     * Both values default to the empty string, so this is true only when a non-empty username and
     * a non-empty password are both saved.
     */
    public boolean hasAutoLoginCredentials() {
        return !getAutoLoginUserName().isEmpty() && !getAutoLoginPassword().isEmpty();
    }

    public String getAutoLoginUserName() {
        return mAutoLoginPrefs.getString(AUTOLOGIN_USERNAME_KEY, "");
    }

    /**
     * Switches the per-user store at once, so every later per-user read and write goes to the file
     * for this username.
     */
    public void setAutoLoginUserName(String userName) {
        mAutoLoginPrefs.edit().putString(AUTOLOGIN_USERNAME_KEY, userName).apply();

        mUserPrefs = ApplicationInstance.getContext().getSharedPreferences(
                USER + userName, Context.MODE_PRIVATE);

    }

    public String getAutoLoginPassword() {
        return mAutoLoginPrefs.getString(AUTOLOGIN_PASSWORD_KEY, "");
    }

    public void setAutoLoginPassword(String password) {
        mAutoLoginPrefs.edit().putString(AUTOLOGIN_PASSWORD_KEY, password).apply();
    }

    /**
     * With no saved date, the stored 0 gives a Calendar at the Unix epoch.
     */
    public Calendar getPassengerImageDate() {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(mUserPrefs.getLong(PASSENGER_IMAGE_DATE, 0));
        return date;
    }

    public void setPassengerImageDate(Calendar date) {
        mUserPrefs.edit().putLong(PASSENGER_IMAGE_DATE, date.getTimeInMillis()).apply();
    }

    public boolean isUpdateRequired() {
        return isUpdateRequired;
    }

    public void setUpdateRequired(boolean updateRequired) {
        isUpdateRequired = updateRequired;
    }

    public void saveBookingRatingPrompted(int bookingId){
        userSerialiseObject(RATING_PROMPTED + bookingId, Boolean.TRUE);
    }

    /**
     * False when nothing was saved for this booking, since the lookup then yields null.
     */
    public boolean loadBookingRatingPrompted(int bookingId){
        Boolean isRatingPrompted = userDeserialiseObject(RATING_PROMPTED + bookingId, Boolean.class);
        return isRatingPrompted == Boolean.TRUE;
    }

    public void setDeliveryHintDismissed() {
        mPrefs.edit().putBoolean(DELIVERY_HINT_DISPLAYED, true).apply();
    }

    public boolean isDeliveryHintDismissed() {
        // The null check covers a call on an instance whose stores were never opened.
        return mPrefs != null && mPrefs.getBoolean(DELIVERY_HINT_DISPLAYED, false);
    }
}
