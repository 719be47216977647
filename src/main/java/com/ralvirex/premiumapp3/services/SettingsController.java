/*
 * Keeps the app's server-driven settings in a single shared instance and answers typed queries
 * about them. sendGetAppPreferences resets the other controllers and requests preferences. The Bus
 * then delivers the reply to handleGetAppPreferences, which merges the values into
 * mSettings.mDynamicSettings and rebuilds mSettings.mTranslatedSettings from that map with Gson.
 * When the reply names a required blob preference, each blob is downloaded through
 * GetBlobPreference, and the stored last-modified value is saved only once every blob has
 * succeeded. Both the direct path and the blob path end in preferencesDownloaded. Most getters
 * read mTranslatedSettings and return a fixed default while it is still null.
 */
package com.ralvirex.premiumapp3.services;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.feed.AppPreferences;
import com.ralvirex.premiumapp3.feed.GetBlobPreference;
import com.ralvirex.premiumapp3.feeddata.AgentCoverage;
import com.ralvirex.premiumapp3.feeddata.AppPreferencesResult;
import com.ralvirex.premiumapp3.feeddata.BlobPreference;
import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.feeddata.ImagePreference;
import com.ralvirex.premiumapp3.feeddata.Preference;
import com.ralvirex.premiumapp3.services.data.Settings;
import com.ralvirex.premiumapp3.services.data.TranslatedSettings;
import com.ralvirex.premiumapp3.services.data.TranslatedSettings.EtaSource;
import com.ralvirex.premiumapp3.services.data.TranslatedSettings.ValidationMethod;
import com.ralvirex.premiumapp3.ui.datatype.CityEntry;
import com.ralvirex.premiumapp3.utils.Bus;
import com.ralvirex.premiumapp3.utils.GeoUtility;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.ralvirex.premiumapp3.utils.Utility;
import com.ralvirex.premiumapp3.utils.Utility.CreditCardFields;
import com.ralvirex.premiumapp3.utils.Utility.CreditCardProvider;
import com.ralvirex.premiumapp3.utils.Utility.CreditCardSecurityType;
import com.ralvirex.premiumapp3.utils.Utility.CreditCardTypes;
import com.bugsee.library.Bugsee;
import com.bugsee.library.data.BugseeAppearance;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.Subscribe;

import static com.ralvirex.premiumapp3.utils.Utility.isNullOrEmpty;

public class SettingsController
{
    /**
     * Held in a static field and created on the first call to settingsController(); every later
     * call returns this same object.
     */
    private static SettingsController settingsController;

    private static final int ARGB = 8;
    /**
     * Matched case-insensitively against creditCardSecurityCheck in getCreditCardSecurityCheck, as
     * is CV2 below.
     */
    private static final String PASSWORD = "PASSWORD";
    private static final String CV2 = "CV2";
    /**
     * State sets for getConfirmColourStateList. A ColorStateList returns the colour of the first
     * set that the current state satisfies, so the more specific sets must come before
     * EMPTY_STATE_SET, which matches any state.
     */
    private static final int[] PRESSED_ENABLED_STATE_SET = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
    private static final int[] HOVERED_FOCUSED_ENABLED_STATE_SET = new int[]{android.R.attr.state_hovered, android.R.attr.state_focused, android.R.attr.state_enabled};
    private static final int[] FOCUSED_ENABLED_STATE_SET = new int[]{android.R.attr.state_focused, android.R.attr.state_enabled};
    private static final int[] HOVERED_ENABLED_STATE_SET = new int[]{android.R.attr.state_hovered, android.R.attr.state_enabled};
    private static final int[] ENABLED_STATE_SET = new int[]{android.R.attr.state_enabled};
    /**
     * A negated attribute matches only when that state is absent, so this set means "not enabled".
     */
    private static final int[] DISABLED_STATE_SET = new int[]{-android.R.attr.state_enabled};
    private static final int[] EMPTY_STATE_SET = new int[]{};

    /**
     * Exact, case-sensitive preference names whose values are fetched as separate blob downloads
     * before the settings count as fully loaded.
     */
    private static final String requiredBlobPreferences[] = { "MapStyle", "LoadingAnimation" };
    /**
     * Collects successfully downloaded blobs for the current round; it is cleared when
     * sendGetBlobPreferences starts a new round.
     */
    private final ConcurrentLinkedQueue<BlobPreference> completed = new ConcurrentLinkedQueue<>();
    /**
     * Cache filled on first use by getMapStyle; a failed file read leaves it null, so the read is
     * tried again on the next call.
     */
    private String mapStyle;
    /**
     * Cache filled on first use by getLoadingAnimation, with the same retry-on-null behaviour as
     * mapStyle.
     */
    private String loadingAnimation;
    /**
     * Blob set of the current round; handleGetBlobPreference compares completed against it to
     * decide when the round is done.
     */
    private List<BlobPreference> preferences;
    /**
     * Reset to false by saveAppPreferences, so the next getVehicleSpecifications call sorts the
     * newly translated list once.
     */
    private boolean vehicleSpecificationsSorted = false;

    private PreferencesController preferencesController;
    private PlaceBookingController placeBookingController;
    private BookingListController bookingListController;
    private BookingController bookingController;
    private VehicleController vehicleController;
    private AddressController addressController;

    /**
     * Private so that the only way to get an instance is through settingsController().
     */
    private SettingsController(){
    }

    /**
     * On first use, the instance is wired to the sibling controllers, loads stored settings (or
     * starts from an empty Settings), and then registers with the Bus.
     */
    public static SettingsController settingsController(){

        if(settingsController == null)
        {
            settingsController = new SettingsController();
            settingsController.preferencesController = PreferencesController.preferencesController();
            settingsController.placeBookingController = PlaceBookingController.placeBookingController();
            settingsController.bookingListController = BookingListController.bookingListController();
            settingsController.bookingController = BookingController.bookingController();
            settingsController.vehicleController = VehicleController.vehicleController();
            settingsController.addressController = AddressController.addressController();
            Settings storedSettings = settingsController.preferencesController.loadSettings();
            // The fallback to a new Settings keeps mSettings non-null from here on, so getters
            // only need to check mTranslatedSettings.
            settingsController.mSettings = (storedSettings != null) ? storedSettings : new Settings();
            // Registration comes last so that @Subscribe handlers cannot run before mSettings and
            // the controllers are set.
            Bus.registerSubscriber(settingsController);
        }

        return settingsController;
    }

    /**
     * Current settings. mDynamicSettings maps preference names to converted values, and
     * mTranslatedSettings is the typed view built from that map.
     */
    private Settings mSettings;

    /**
     * Starts a fresh preferences load: it clears the token and cached state in the dependent
     * controllers, sends the request with the stored last-modified value, and arms a 5 s timeout.
     * Handler() binds to the calling thread's Looper, so the caller must run on a thread that has
     * one.
     */
    public void sendGetAppPreferences()
    {
        // Every clear call runs before AppPreferences.perform, so no reply can be processed while
        // the old state is still present.
        Tasks.clearToken();
        ServiceController.clear();
        ProfileController.clear();
        placeBookingController.clear();
        bookingListController.clear();
        bookingController.clear();
        LocationController.clear();
        vehicleController.clear();
        addressController.clear();
        ImageController.fullClear();

        AppPreferences.perform(preferencesController.getSettingsLastModified());

        // This runs 5000 ms after the request whether or not a reply has arrived; nothing here
        // cancels it.
        new Handler().postDelayed(() -> {
            ServiceController.setIsTimedOut(true);
            ServiceController.sendUIStateRequest();
        }, 5000);
    }

    /**
     * Bus handler for the AppPreferences reply. On SUCCESS it saves the values and either starts
     * blob downloads or finishes. On FAILED or TIMEOUT it re-sends the request every 5 s. Any
     * other state does nothing.
     */
    @Subscribe
    public void handleGetAppPreferences(AppPreferences appPreferences)
    {
        switch (appPreferences.state)
        {
            case SUCCESS:
            {
                AppPreferencesResult payload = appPreferences.payload;
                // Set before any branch, so both the blob path and the finish path see the attempt
                // recorded.
                ServiceController.setIsPreferencesAttempted(true);

                // An empty list skips saving and leaves last-modified unchanged, then finishes
                // with whatever settings were already stored.
                if (payload.content.preferences.size() > 0)
                {
                    // Saving must come before getBlobRequired, which reads the BlobPreference
                    // objects that this call puts into mDynamicSettings.
                    saveAppPreferences(payload);

                    if (containsBlobRequired(payload.content.preferences))
                    {
                        preferencesController.setPreferenceState(PreferencesController.PreferencesState.PREFERENCES_BOOTSTRAP);
                        // lastModified is carried along with the blob requests and stored only in
                        // handleGetBlobPreference, once every blob has arrived. An interrupted
                        // round is therefore not marked as up to date.
                        sendGetBlobPreferences(getBlobRequired(payload.content.preferences), payload.content.lastModified);
                        ServiceController.sendUIStateRequest();
                        // The break skips preferencesDownloaded; that call happens later, when the
                        // last blob succeeds.
                        break;
                    }
                    else
                        preferencesController.setSettingsLastModified(payload.content.lastModified);
                }

                // Reached with a non-empty list that has no required blob, or with an empty list.
                preferencesDownloaded();
                break;
            }
            case FAILED:
            case TIMEOUT:
            {
                ServiceController.setIsPreferencesAttempted(true);
                // Bootstrap state is set again on each failure, and the retry below repeats with
                // no limit on attempts.
                preferencesController.setPreferenceState(PreferencesController.PreferencesState.PREFERENCES_BOOTSTRAP);

                // Retries with the same stored last-modified value; each failed reply schedules
                // the next retry.
                new Handler().postDelayed(() -> AppPreferences.perform(preferencesController.getSettingsLastModified()), 5000);

                ServiceController.sendUIStateRequest();
                break;
            }
        }
    }

    /**
     * Final step of a load. It styles Bugsee's report screen, marks all preferences loaded,
     * derives a country code from the default location, and then either starts auto-login or
     * requests a UI state update.
     */
    private void preferencesDownloaded()
    {
        BugseeAppearance bugseeAppearance = Bugsee.getAppearance();
        // The chained assignment sets both the report background and the action bar to white.
        bugseeAppearance.ReportBackgroundColor = bugseeAppearance.ReportActionBarColor = Color.WHITE;
        bugseeAppearance.ReportEditTextBackgroundColor = ContextCompat.getColor(ApplicationInstance.getContext(), R.color.report_white);
        bugseeAppearance.ReportTextColor = ContextCompat.getColor(ApplicationInstance.getContext(), R.color.new_navy);

        preferencesController.setPreferenceState(PreferencesController.PreferencesState.PREFERENCES_ALL_LOADED);

        // getDefaultLocation returns LatLng(0, 0) when no location is configured; the isNullIsland
        // check skips the country lookup in that case.
        if(!GeoUtility.isNullIsland(getDefaultLocation()))
            LocationController.calculateCountryCode(GeoUtility.toLocation(getDefaultLocation()));

        // Stored auto-login credentials take priority. Without them, a UI state request is sent
        // only while the service is still in STARTING.
        if(preferencesController.hasAutoLoginCredentials())
            ProfileController.sendLoginRequest(preferencesController.getAutoLoginUserName(), preferencesController.getAutoLoginPassword(), true);
        else if(ServiceController.getState() == ServiceController.UIState.STARTING)
            ServiceController.sendUIStateRequest();

        new EVENT_APP_PREFERENCES_DOWNLOADED();

    }

    /**
     * Begins a blob round: it records the expected set, empties completed, then sends one request
     * per blob, each tagged with lastModified.
     */
    public void sendGetBlobPreferences(List<BlobPreference> blobPreferences, String lastModified)
    {
        preferences = blobPreferences;
        // Cleared before any request is sent, so a fast reply cannot be wiped after it has been
        // added.
        completed.clear();

        for(BlobPreference preference: preferences)
            GetBlobPreference.perform(preference, lastModified);
    }

    /**
     * Bus handler for each blob reply. A success is added to completed, and when completed holds
     * every expected blob, last-modified is saved and loading finishes. A failure re-requests that
     * same blob after 5 s, with no limit on attempts.
     */
    @Subscribe
    public void handleGetBlobPreference(GetBlobPreference getBlobPreference)
    {
        if (getBlobPreference.isSuccess())
        {
            completed.add(getBlobPreference.preference);

            // containsAll checks membership with the elements' equals, so a duplicate success for
            // the same blob does not break the check.
            if (completed.containsAll(preferences))
            {
                // Uses the lastModified that travelled with the blob request, which is the value
                // from the preferences reply.
                preferencesController.setSettingsLastModified(getBlobPreference.lastModified);
                preferencesDownloaded();
            }
        }
        else
        {
            new Handler().postDelayed(() ->
                    GetBlobPreference.perform(getBlobPreference.preference, getBlobPreference.lastModified), 5000);
        }
    }

    /**
     * Returns true as soon as any preference name exactly matches a required blob name; returns
     * false for an empty list.
     */
    public boolean containsBlobRequired(List<Preference> preferences)
    {
        for(Preference preference: preferences)
            for (String pref : requiredBlobPreferences)
                if (pref.equals(preference.name)) return true;

        return false;
    }

    /**
     * Merges the payload into mDynamicSettings, rebuilds the typed view from the whole map, and
     * persists. Keys missing from this payload keep their earlier values, because the map is added
     * to and never cleared here.
     */
    public void saveAppPreferences(AppPreferencesResult payload)
    {
        addToDynamicPreferences(payload);

        Gson gson = new Gson();

        // The map is turned into a JSON tree and read back as TranslatedSettings. Gson fills
        // fields whose JSON names match map keys, ignores keys that have no field, and leaves
        // fields with no key at their defaults. The result holds new objects, not the map's own
        // values.
        mSettings.mTranslatedSettings = gson.fromJson(gson.toJsonTree(mSettings.mDynamicSettings), TranslatedSettings.class);
        // The new translation holds an unsorted list, so the flag is reset.
        vehicleSpecificationsSorted = false;

        preferencesController.saveSettings(mSettings);
    }

    /**
     * Reads the file named after the preference from the blob preferences directory; any
     * exception, such as a missing file, yields null.
     */
    private String getBlobFile(BlobPreference blobPreference)
    {
        try
        {
            File blobFile = new File(ApplicationInstance.getBlobPrefsDirectory(), blobPreference.name);
            FileInputStream iStream = new FileInputStream(blobFile);
            String contents = convertStreamToString(iStream);
            iStream.close();
            return contents;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Reads line by line and appends "\n" after each line. Line endings therefore become "\n" and
     * the text always ends with one: "a\r\nb" becomes "a\nb\n". Bytes are decoded with the
     * platform default charset.
     */
    private String convertStreamToString(InputStream inputStream) throws Exception{
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = bufferedReader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        bufferedReader.close();
        return sb.toString();
    }

    /**
     * Builds one entry per preference whose name is a required blob name, taken from
     * mDynamicSettings, so it must run after saveAppPreferences. If such a name arrived with a
     * valueType other than "Blob", the cast throws ClassCastException.
     */
    public List<BlobPreference> getBlobRequired(List<Preference> preferences)
    {
        List<BlobPreference> blobRequired = new ArrayList<>();
        for(Preference preference: preferences)
            for (String pref : requiredBlobPreferences)
                if (pref.equals(preference.name))
                    blobRequired.add((BlobPreference)mSettings.mDynamicSettings.get(preference.name));
        return blobRequired;
    }

    /**
     * True only once a typed view exists, whether it came from storage at startup or from
     * saveAppPreferences.
     */
    public boolean isSettingsLoaded()
    {
        return mSettings != null && mSettings.mTranslatedSettings != null;
    }

    @SuppressWarnings("unchecked")
    private void addToDynamicPreferences(AppPreferencesResult payload)
    {
        AppPreferencesResult.Content content = payload.content;
        Gson gson = new Gson();

        // A null content object leaves the map untouched.
        if (content == null)
            return;

        for (Preference pref : content.preferences)
        {
            Object value = null;

            switch (pref.valueType)
            {
                case "Blob":
                    BlobPreference blobPreference = new BlobPreference();
                    blobPreference.name = pref.name;
                    blobPreference.value = (String) pref.value;
                    // The current time is used as the signature, so every save gives each blob a
                    // new signature even when its value is unchanged.
                    blobPreference.signature = System.currentTimeMillis();
                    value = blobPreference;
                    break;
                case "Boolean":
                case "String":
                    value = pref.value;
                    break;
                case "Float":
                    // Numbers are narrowed to float (a Double 2.5 becomes Float 2.5); a non-number
                    // is stored unchanged.
                    value = (((pref.value instanceof Number)) ? ((Number)pref.value).floatValue() : pref.value);
                    break;
                case "Int":
                    // intValue truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2; a
                    // non-number is stored unchanged.
                    value = (((pref.value instanceof Number)) ? ((Number)pref.value).intValue() : pref.value);
                    break;
                case "Object":
                    // The value is itself a JSON string and is parsed into generic Gson objects
                    // (maps, lists, numbers, strings).
                    value = gson.fromJson((String)pref.value, Object.class);
                    break;
                case "List":
                    // Parses a JSON array string such as "[\"a\",\"b\"]" into a List<String>.
                    java.lang.reflect.Type listOfStrings = new TypeToken<List<String>>(){}.getType();
                    value = gson.fromJson((String)pref.value, listOfStrings);
                    break;
                case "Image":
                    // Only the name and a time-based signature are set; pref.value is not kept for
                    // images.
                    ImagePreference imagePreference = new ImagePreference();
                    imagePreference.name = pref.name;
                    imagePreference.signature = System.currentTimeMillis();
                    value = imagePreference;
                    break;
                case "Colour":
                {
                    String hexValue = (String) pref.value;

                    // Any length other than 8 gets "ff" in front, the opaque alpha byte in ARGB
                    // hex order. "1a2b3c" becomes "ff1a2b3c", while a 3-character value would
                    // become 5 characters.
                    if (hexValue.length() != 8)
                        hexValue = "ff" + hexValue;

                    value = Utility.getIntFromHexValue(hexValue);

                    break;
                }
            }

            mSettings.mDynamicSettings.put(pref.name, value);
        }
    }

    /**
     * Builds a two-part price range from the estimate. The start is lowered by the start percent
     * and rounded down to a multiple of roundUpNearest; the end is raised by the end percent and
     * rounded up. Example: price 20, start 10%, end 15%, nearest 5: start 18 becomes 15 and end 23
     * becomes 25. With a leading currency symbol and 2 places this gives "£15.00" and "25.00".
     */
    public String[] getQuoteRange(String currencyCode, float estimatedPrice)
    {
        String priceStrings[] = new String[2];

        try
        {
            // With an empty currency code the array comes back as {null, null}.
            if (!Utility.isNullOrEmpty(currencyCode))
            {
                int numberDecimals = getEstimatedPriceDecimalPlaces();
                float roundUpNearest = getEstimatedPriceRoundUpNearest();
                float bookingQuoteRangeEnd = getEstimatedEndPercent();
                float bookingQuoteRangeStart = getEstimatedStartPercent();
                // Negative decimal places are kept for scaling below but shown with zero fraction
                // digits.
                int fractionDigits = Math.max(numberDecimals, 0);

                // Uses the device's default locale, which decides symbol position, separators and
                // the pattern read below.
                NumberFormat format1 = DecimalFormat.getCurrencyInstance();
                // An unknown code makes Currency.getInstance throw IllegalArgumentException, which
                // is caught below.
                Currency currency = Currency.getInstance(currencyCode);
                format1.setCurrency(currency);
                format1.setMaximumFractionDigits(fractionDigits);
                format1.setMinimumFractionDigits(fractionDigits);
                String pattern = ((DecimalFormat) format1).toPattern();

                boolean showCurrencyBeforeRange = (pattern.indexOf("\u00a4") == 0);
                // The same pattern without the symbol formats whichever end of the range should
                // not repeat the currency.
                String patternNoCurrency = pattern.replace("\u00a4", "").trim();

                NumberFormat format = new DecimalFormat(pattern);
                format.setCurrency(currency);
                format.setMaximumFractionDigits(fractionDigits);
                format.setMinimumFractionDigits(fractionDigits);

                NumberFormat format2 = new DecimalFormat(patternNoCurrency);
                format2.setMaximumFractionDigits(fractionDigits);
                format2.setMinimumFractionDigits(fractionDigits);

                float rangeStart = estimatedPrice - ((bookingQuoteRangeStart / 100) * estimatedPrice);
                // If roundUpNearest is 0, float % 0 gives NaN and NaN > 0 is false, so no rounding
                // takes place.
                float remainder = rangeStart % roundUpNearest;
                if (remainder > 0)
                    rangeStart -= remainder;

                float rangeEnd = estimatedPrice + (estimatedPrice * (bookingQuoteRangeEnd / 100));
                remainder = rangeEnd % roundUpNearest;
                // Rounds up to the next multiple: with 23 and nearest 5 the remainder is 3, so 2
                // is added and the result is 25.
                if (remainder > 0)
                    rangeEnd += roundUpNearest - remainder;

                // Negative decimal places scale the range down by powers of ten
                if (numberDecimals < 0)
                {
                    // With -2 decimal places both ends are divided by 100, so 1500 to 2500 is
                    // shown as 15 to 25.
                    rangeStart /= (float) Math.pow(10, -numberDecimals);
                    rangeEnd /= (float) Math.pow(10, -numberDecimals);
                }

                // A start percent above 100 makes the start negative; it is clamped to 0 here.
                rangeStart = Math.max(rangeStart, 0);
                rangeEnd = Math.max(rangeEnd, 0);

                // The ends are compared as formatted text, so values that round to the same
                // string, such as 15.001 and 15.004 at 2 places, collapse into a single price with
                // an empty second string.
                if (format.format(rangeStart).equals(format.format(rangeEnd)))
                {
                    priceStrings[0] = format.format(rangeStart);
                    priceStrings[1] = "";
                }
                else
                {
                    // The symbol appears only on the end nearest to it: on the first string when
                    // it leads the number, otherwise on the second.
                    if (showCurrencyBeforeRange)
                    {
                        priceStrings[0] = format.format(rangeStart);
                        priceStrings[1] = format2.format(rangeEnd);
                    }
                    else
                    {
                        priceStrings[0] = format2.format(rangeStart);
                        priceStrings[1] = format.format(rangeEnd);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception is recorded, and the array is returned with whatever was filled before
            // the failure, usually nulls.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return priceStrings;
    }

    /**
     * Turns each area-code country name into a lowercase ISO code. A fixed table handles the
     * listed names; other names are normalised and matched against English locale display names.
     * Unmatched names are logged and dropped, so the result can be shorter than the map and
     * follows the map's key order. This needs translated settings, because getAreaCodes returns
     * null without them.
     */
    public String[] getApplicableCountryCodes()
    {
        List<String> applicableCountryCodes = new ArrayList<>();
        Map<String, String> areaCodes = getAreaCodes();
        String[] countryNames = new String[areaCodes.size()];
        areaCodes.keySet().toArray(countryNames);
        // This holds every two-letter ISO country code known to the runtime; each name is checked
        // against it in a linear search.
        String codes[] = Locale.getISOCountries();

        for (int i = 0; i < countryNames.length; i++)
        {
            String cn = countryNames[i].toLowerCase();

            switch (cn)
            {
                case "falkland islands":
                    applicableCountryCodes.add("fk");
                    break;
                case "macedonia":
                    applicableCountryCodes.add("mk");
                    break;
                case "burma (myanmar)":
                    applicableCountryCodes.add("mm");
                    break;
                case "gaza strip":
                    applicableCountryCodes.add("ps");
                    break;
                case "republic of the congo":
                    applicableCountryCodes.add("cg");
                    break;
                case "saint barthelemy":
                    applicableCountryCodes.add("bl");
                    break;
                case "saint vincent and the grenadines":
                    applicableCountryCodes.add("vc");
                    break;
                case "sao tome and principe":
                    applicableCountryCodes.add("st");
                    break;
                case "turks and caicos islands":
                    applicableCountryCodes.add("tc");
                    break;
                case "us virgin islands":
                    applicableCountryCodes.add("vi");
                    break;
                case "czech republic":
                    applicableCountryCodes.add("cz");
                    break;
                case "democratic republic of the congo":
                    applicableCountryCodes.add("cd");
                    break;
                case "ivory coast":
                    applicableCountryCodes.add("ci");
                    break;
                default:
                    boolean found = false;

                    // Rewrites names toward the display-name form, so "saint x and y" becomes "st.
                    // x & y".
                    if (cn.contains("saint"))
                        cn = cn.replace("saint", "st.");

                    // replace swaps every "and" substring, not only the word between spaces.
                    if (cn.contains(" and "))
                        cn = cn.replace("and", "&");

                    for (String iso : codes)
                    {
                        // A Locale with only a country lets getDisplayCountry give that country's
                        // English name for comparison.
                        Locale loc = new Locale("", iso);
                        String countryName = loc.getDisplayCountry(Locale.ENGLISH);
                        if (countryName.equalsIgnoreCase(cn))
                        {
                            applicableCountryCodes.add(iso.toLowerCase());
                            found = true;
                            break;
                        }
                    }

                    // The original, unnormalised name is logged.
                    if (!found)
                        Log.w("Area Codes", countryNames[i]);

                    break;
            }
        }

        String countryCodes[] = new String[applicableCountryCodes.size()];
        applicableCountryCodes.toArray(countryCodes);

        return countryCodes;
    }

    /**
     * Inverse of getApplicableCountryCodes. It turns a lowercase ISO code into the uppercase name
     * used as a key in areaIds and returns that name's id, or null when there is no such key.
     */
    public String getCountryID(String countryCode)
    {
        String countryName;

        if ("cd".equals(countryCode))
            countryName = "DEMOCRATIC REPUBLIC OF THE CONGO";
        else if ("ci".equals(countryCode))
            countryName = "IVORY COAST";
        else if ("cz".equals(countryCode))
            countryName = "CZECH REPUBLIC";
        else if ("fk".equals(countryCode))
            countryName = "FALKLAND ISLANDS";
        else if ("mk".equals(countryCode))
            countryName = "MACEDONIA";
        else if ("mm".equals(countryCode))
            countryName = "BURMA (MYANMAR)";
        else if ("ps".equals(countryCode))
            countryName = "GAZA STRIP";
        else if ("cg".equals(countryCode))
            countryName = "REPUBLIC OF THE CONGO";
        else if ("bl".equals(countryCode))
            countryName = "SAINT BARTHELEMY";
        else if ("vc".equals(countryCode))
            countryName = "SAINT VINCENT AND THE GRENADINES";
        else if ("st".equals(countryCode))
            countryName = "SAO TOME AND PRINCIPE";
        else if ("tc".equals(countryCode))
            countryName = "TURKS AND CAICOS ISLANDS";
        else if ("vi".equals(countryCode))
            countryName = "US VIRGIN ISLANDS";
        else
            countryName = new Locale("", countryCode).getDisplayName(Locale.ENGLISH).toUpperCase();

        // Reverses the normalisation above, so a display name such as "ST. X & Y" becomes "SAINT X
        // AND Y" before lookup.
        if (countryName.contains("ST."))
            countryName = countryName.replace("ST.", "SAINT");

        if (countryName.contains(" & "))
            countryName = countryName.replace("&", "AND");

        // Throws NullPointerException if translated settings are absent, because getAreaIds then
        // returns null.
        return getAreaIds().get(countryName);
    }

    /**
     * Index in the position-sorted list of the first spec with this id. A missing id also returns
     * 0, which cannot be told apart from the first spec.
     */
    public int getVehicleSpecificationsIndex(int vehicleSpecificationId)
    {
        List<TranslatedSettings.VehicleSpecifications> vehicleSpecifications = getVehicleSpecifications();

        for(int i = 0; i< vehicleSpecifications.size(); i++)
            if(vehicleSpecifications.get(i).getVehicleSpecificationId()==vehicleSpecificationId)
                return i;

        return 0;
    }

    /**
     * Same search as getVehicleSpecificationsIndex, but returns the spec itself, or null when no
     * id matches.
     */
    public TranslatedSettings.VehicleSpecifications getVehicleSpecification(int vehicleSpecificationId)
    {
        List<TranslatedSettings.VehicleSpecifications> vehicleSpecifications = getVehicleSpecifications();

        for(int i = 0; i< vehicleSpecifications.size(); i++)
            if(vehicleSpecifications.get(i).getVehicleSpecificationId()==vehicleSpecificationId)
                return vehicleSpecifications.get(i);

        return null;
    }

    /**
     * Picks the spec whose name exactly equals the booking's. Because the loop does not break, the
     * last match wins. With no name or no match it falls back to the first spec. An empty list, or
     * one still null before settings load, throws.
     */
    public TranslatedSettings.VehicleSpecifications getMatchingVehicleSpecification(BookingContent booking)
    {
        TranslatedSettings.VehicleSpecifications selectedVehicleSpecification = null;
        List<TranslatedSettings.VehicleSpecifications> vehicleSpecifications = getVehicleSpecifications();

        if(booking.getVehicleSpecification() != null)
            for(TranslatedSettings.VehicleSpecifications vehicleSpecification : vehicleSpecifications)
                if (vehicleSpecification.getName().contentEquals(booking.getVehicleSpecification()))
                    selectedVehicleSpecification = vehicleSpecification;

        if (selectedVehicleSpecification == null)
            selectedVehicleSpecification = vehicleSpecifications.get(0);

        return selectedVehicleSpecification;
    }

    /**
     * Returns the settings' own list object, not a copy, so callers see the sorted order; returns
     * null before any translation exists.
     */
    public List<TranslatedSettings.VehicleSpecifications> getVehicleSpecifications()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        // Sorts the settings' own list in place by position, on the first call after each translation.
        if (!vehicleSpecificationsSorted)
        {
            vehicleSpecificationsSorted = true;

            // Integer.compare avoids overflow, and Collections.sort is stable, so specs with equal
            // positions keep their server order.
            Collections.sort(mSettings.mTranslatedSettings.vehicleSpecifications,
                    (vehicleSpecification1, vehicleSpecification2) -> Integer.compare(vehicleSpecification1.getPosition(), vehicleSpecification2.getPosition()));
        }

        return mSettings.mTranslatedSettings.vehicleSpecifications;
    }

    public String getTaxiServiceTelephoneNumber()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.telephone;
    }

    /**
     * Returns exactly five entries, some possibly null, in order 0 to 4 when settings exist;
     * otherwise returns an empty list.
     */
    public List<BlobPreference> getVehicleImages()
    {
        List<BlobPreference> vehicleImages = new ArrayList<>();
        if (mSettings.mTranslatedSettings != null)
        {
            vehicleImages.add(mSettings.mTranslatedSettings.vehicleImage_0);
            vehicleImages.add(mSettings.mTranslatedSettings.vehicleImage_1);
            vehicleImages.add(mSettings.mTranslatedSettings.vehicleImage_2);
            vehicleImages.add(mSettings.mTranslatedSettings.vehicleImage_3);
            vehicleImages.add(mSettings.mTranslatedSettings.vehicleImage_4);
        }

        return vehicleImages;
    }

    public String getBusinessAddress()
    {
        if (mSettings.mTranslatedSettings == null)
            return "";

        return mSettings.mTranslatedSettings.businessAddress;
    }

    public LatLng getDefaultLocation()
    {
        // LatLng(0, 0) is the fallback that preferencesDownloaded checks for before deriving a
        // country.
        if(mSettings.mTranslatedSettings == null || mSettings.mTranslatedSettings.defaultLocation == null)
            return new LatLng(0, 0);

        return mSettings.mTranslatedSettings.defaultLocation;
    }

    public int getHighlightColour()
    {
        // 0 without settings, which as an ARGB int is fully transparent black.
        return (mSettings.mTranslatedSettings != null) ? mSettings.mTranslatedSettings.highlightColour : 0;
    }

    public int getConfirmColour()
    {
        return (mSettings.mTranslatedSettings != null) ? mSettings.mTranslatedSettings.confirmColour : 0;
    }

    /**
     * The disabled state gets the confirm colour blended halfway to white; every other state gets
     * the confirm colour. For 0xFF0000FF each channel moves half way toward 255 and is truncated,
     * giving 0xFF7F7FFF.
     */
    public ColorStateList getConfirmColourStateList()
    {
        int confirmColour = settingsController.getConfirmColour();
        int disabledColour = ColorUtils.blendARGB(confirmColour, Color.WHITE, 0.5f);

        return new ColorStateList(
                new int[][]{
                        PRESSED_ENABLED_STATE_SET,
                        HOVERED_FOCUSED_ENABLED_STATE_SET,
                        FOCUSED_ENABLED_STATE_SET,
                        HOVERED_ENABLED_STATE_SET,
                        DISABLED_STATE_SET,
                        EMPTY_STATE_SET
                },
                new int[]{
                        confirmColour,
                        confirmColour,
                        confirmColour,
                        confirmColour,
                        disabledColour,
                        confirmColour
                }
        );
    }

    /**
     * True only when settings exist and the notification icon is set to Taxi.
     */
    public boolean isCentreMarkerIconTaxi()
    {
        return mSettings.mTranslatedSettings != null && mSettings.mTranslatedSettings.notificationIcon == TranslatedSettings.NotificationIcon.Taxi;
    }

    public String getAppTitle()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.appTitle;
    }

    public String getAppTagLine()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.appTagLine;
    }

    public boolean isJudoAVSEnabled()
    {
        if (mSettings.mTranslatedSettings == null)
            return false;

        return mSettings.mTranslatedSettings.judoAVSEnabled;
    }

    public boolean isJudoSandbox()
    {
        if (mSettings.mTranslatedSettings == null)
            return false;

        return mSettings.mTranslatedSettings.judoSandbox;
    }

    public String getJudoSecret()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.judoSecret;
    }

    public String getJudoAmount()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        // Locale.ENGLISH fixes "." as the decimal separator on any device, so 1.5 becomes "1.50".
        return String.format(Locale.ENGLISH, "%.2f", mSettings.mTranslatedSettings.creditCardRegistrationAmount);
    }

    public String getJudoCurrency()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.creditCardCurrency;
    }

    public String getJudoToken()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.judoToken;
    }

    public String getJudoId()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.judoId;
    }

    public String getEmail()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.email;
    }

    public String getWebsite()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.website;
    }

    public String getFacebook()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.facebook;
    }

    public String getTwitter()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.twitter;
    }

    /**
     * Returns a deep link into the Facebook app when a suitable version is installed and enabled,
     * otherwise the plain configured value. Without settings, getFacebook returns null, which
     * concatenation would render as the text "null".
     */
    public String getFacebookUrl()
    {
        String facebook = getFacebook();
        final PackageManager packageManager = ApplicationInstance.getContext().getPackageManager();
        PackageInfo facebookPackageInfo = null;

        try
        {
            // Looks up the package by name first; only NameNotFoundException starts the fallback
            // scan.
            facebookPackageInfo = packageManager.getPackageInfo("com.facebook.katana", 0);
        }
        catch (PackageManager.NameNotFoundException e0)
        {
            // The fallback accepts the first installed package whose name starts with
            // "com.facebook" and whose label is exactly "Facebook".
            List<PackageInfo> appList = packageManager.getInstalledPackages(0);

            for(int i = 0; i< appList.size(); i++){
                if((appList.get(i).packageName.startsWith("com.facebook")) && (packageManager.getApplicationLabel(appList.get(i).applicationInfo).equals("Facebook"))){
                    facebookPackageInfo = appList.get(i);
                    break;
                }
            }
        }

        if(facebookPackageInfo != null && facebookPackageInfo.applicationInfo.enabled && facebookPackageInfo.versionCode >= 3002850)
            return "fb://facewebmodal/f?href=" + facebook;
        else
            return  facebook;
    }

    public Map<String, String> getAreaCodes()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.areaCodes;
    }

    public Map<String, String> getAreaIds()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.areaIds;
    }

    /**
     * Parses each configured name, uppercased and trimmed, into a CreditCardFields constant, so "
     * x " looks up X. An unknown name makes Enum.valueOf throw IllegalArgumentException.
     */
    public List<CreditCardFields> getCustomCreditCardOptionalFields()
    {
        List<CreditCardFields> supportedCreditCardTypes = new ArrayList<>();

        if (mSettings.mTranslatedSettings != null)
        {
            for(String cardType : mSettings.mTranslatedSettings.customCreditCardOptionalFields)
                supportedCreditCardTypes.add(Enum.valueOf(CreditCardFields.class, cardType.toUpperCase().trim()));
        }

        return supportedCreditCardTypes;
    }

    public List<CreditCardTypes> getValidCreditCardTypes()
    {
        List<CreditCardTypes> supportedCreditCardTypes = new ArrayList<>();
        // VALID is always first, even without settings.
        supportedCreditCardTypes.add(CreditCardTypes.VALID);

        if (mSettings.mTranslatedSettings != null)
        {
            for(String cardType : mSettings.mTranslatedSettings.customCreditCardTypes)
                supportedCreditCardTypes.add(Enum.valueOf(CreditCardTypes.class, cardType.toUpperCase().trim().replace(" ", "_")));
        }

        return supportedCreditCardTypes;
    }

    public Map<String, String> getCreditCardCountries()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.creditCardCountries;
    }

    /**
     * Enum.valueOf is case-sensitive. Any failure, including missing settings, a null name or an
     * unknown one, falls back to JudoPay.
     */
    public CreditCardProvider getCreditCardProvider()
    {
        CreditCardProvider provider;
        try
        {
            provider = Enum.valueOf(CreditCardProvider.class, mSettings.mTranslatedSettings.creditCardProvider);
        }
        catch (Exception e)
        {
            provider = CreditCardProvider.JudoPay;
        }
        return provider;
    }

    public String getCustomerUnsupportedCreditCardTypeMessage()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return (mSettings.mTranslatedSettings.customerUnsupportedCreditCardTypeMessage);
    }

    /**
     * Returns None without settings or a configured value; otherwise CV2 or PASSWORD matched
     * ignoring case, and None for anything else.
     */
    public CreditCardSecurityType getCreditCardSecurityCheck()
    {
        if(mSettings.mTranslatedSettings == null || mSettings.mTranslatedSettings.creditCardSecurityCheck == null)
            return CreditCardSecurityType.None;

        if (mSettings.mTranslatedSettings.creditCardSecurityCheck.equalsIgnoreCase(CV2))
            return CreditCardSecurityType.CV2;
        else if (mSettings.mTranslatedSettings.creditCardSecurityCheck.equalsIgnoreCase(PASSWORD))
            return CreditCardSecurityType.PASSWORD;

        return CreditCardSecurityType.None;
    }

    public String getPrivacyURL()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.privacyURL;
    }

    public String getTermsURL()
    {
        if (mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.termsURL;
    }

    public boolean isAllowAddressEdit()
    {
        if (mSettings.mTranslatedSettings == null)
            return false;

        return mSettings.mTranslatedSettings.allowAddressEdit;
    }

    public boolean isNationalApp()
    {
        if (mSettings.mTranslatedSettings == null)
            return false;

        return mSettings.mTranslatedSettings.nationalApp;
    }

    /**
     * Defaults to SMS. Only "email" or "none", matched ignoring case, choose another method; any
     * other value stays SMS.
     */
    public ValidationMethod getValidationMethod()
    {
        ValidationMethod requiredbyDispatch = ValidationMethod.SMS;

        if (mSettings.mTranslatedSettings == null || mSettings.mTranslatedSettings.telephoneNumberValidationType == null)
            return requiredbyDispatch;

        if (mSettings.mTranslatedSettings.telephoneNumberValidationType.equalsIgnoreCase("email"))
            requiredbyDispatch = ValidationMethod.Email;
        else if (mSettings.mTranslatedSettings.telephoneNumberValidationType.equalsIgnoreCase("none"))
            requiredbyDispatch = ValidationMethod.None;

        return requiredbyDispatch;
    }

    /**
     * Each entry is split at every "|". Entries with fewer than two parts are skipped, and parts
     * after the second are ignored, so "A|B|C" gives ("A", "B").
     */
    public List<CityEntry> getCities()
    {
        List<CityEntry> cityEntries = new ArrayList<>();

        if(mSettings.mTranslatedSettings != null && mSettings.mTranslatedSettings.nationalAppCitiesList != null && !mSettings.mTranslatedSettings.nationalAppCitiesList.isEmpty())
        {
            for(String nationalAppCityEntry : mSettings.mTranslatedSettings.nationalAppCitiesList)
            {
                if(nationalAppCityEntry != null)
                {
                    String cityEntry[] = nationalAppCityEntry.split("\\|");

                    if(cityEntry.length > 1)
                        cityEntries.add(new CityEntry(cityEntry[0], cityEntry[1]));
                }
            }
        }

        return cityEntries;
    }

    public AgentCoverage getAgentCoverage()
    {
        if(mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.agentCoverage;
    }

    public String getAndroidDirectionsAPIKey()
    {
        if(mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.androidDirectionsAPIKey;
    }

    public int getMaxDirectETABeforeAverage()
    {
        if(mSettings.mTranslatedSettings == null)
            return 0;

        return mSettings.mTranslatedSettings.maxDirectETABeforeAverage;
    }

    public int getIgoMaxDirectETABeforeAverage()
    {
        if(mSettings.mTranslatedSettings == null)
            return 0;

        return mSettings.mTranslatedSettings.igoMaxDirectETABeforeAverage;
    }

    public List<String> getShowBookingQuotes()
    {
        if(mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.showBookingQuotes;
    }

    public int getNumberOfVehiclesOnMap()
    {
        if(mSettings.mTranslatedSettings == null)
            return 0;

        return mSettings.mTranslatedSettings.numberOfVehiclesOnMap;
    }

    /**
     * GOOGLE only when settings exist and the configured value is 0; any other value, or no
     * settings, gives GHOST.
     */
    public EtaSource getAndroidEtaSource()
    {
        if(mSettings.mTranslatedSettings != null && mSettings.mTranslatedSettings.androidEtaSource == 0)
            return EtaSource.GOOGLE;
        else
            return EtaSource.GHOST;
    }

    public boolean isDriverOnBoardingEnabled()
    {
        if(mSettings.mTranslatedSettings == null) return false;

        // Both the flag and a non-empty URL are required, so an enabled flag with a blank URL
        // reports false.
        return (mSettings.mTranslatedSettings.driverOnboardingEnabled && !isNullOrEmpty(mSettings.mTranslatedSettings.driverOnboardingURL));
    }

    public String getDriverOnBoardingURL()
    {
        if(mSettings.mTranslatedSettings == null) return null;

        return mSettings.mTranslatedSettings.driverOnboardingURL;
    }

    public String getDriverOnBoardingText()
    {
        if(mSettings.mTranslatedSettings == null) return null;

        return mSettings.mTranslatedSettings.driverOnboardingText;
    }

    public int getUserProfileImageWidth()
    {
        if(mSettings.mTranslatedSettings == null) return 0;

        return mSettings.mTranslatedSettings.userProfileImageWidth;
    }

    public int getUserProfileImageHeight()
    {
        if(mSettings.mTranslatedSettings == null) return 0;

        return mSettings.mTranslatedSettings.userProfileImageHeight;
    }

    public String getFixedPriceInfo()
    {
        if(mSettings.mTranslatedSettings == null) return null;

        return mSettings.mTranslatedSettings.fixedPriceInfo;
    }

    public String getEstimatedPriceInfo()
    {
        if(mSettings.mTranslatedSettings == null) return null;

        return mSettings.mTranslatedSettings.estimatedPriceInfo;
    }

    public float getEstimatedStartPercent()
    {
        if(mSettings.mTranslatedSettings == null) return 0;

        return mSettings.mTranslatedSettings.estimatedStartPercent;
    }

    public float getEstimatedEndPercent()
    {
        if(mSettings.mTranslatedSettings == null) return 0;

        return mSettings.mTranslatedSettings.estimatedEndPercent;
    }

    /**
     * A value of 0 turns off rounding in getQuoteRange, because the float remainder becomes NaN.
     */
    public float getEstimatedPriceRoundUpNearest()
    {
        if(mSettings.mTranslatedSettings == null) return 0;

        return mSettings.mTranslatedSettings.estimatedPriceRoundUpNearest;
    }

    public int getEstimatedPriceDecimalPlaces()
    {
        // Defaults to 2 places without settings, unlike the other numeric getters, which default
        // to 0; negative values are handled by getQuoteRange.
        if(mSettings.mTranslatedSettings == null) return 2;

        return mSettings.mTranslatedSettings.estimatedPriceDecimalPlaces;
    }

    public boolean isAlwaysEnableAccounts()
    {
        if(mSettings.mTranslatedSettings == null) return false;

        return mSettings.mTranslatedSettings.alwaysEnableAccounts;
    }

    /**
     * Reads the blob file once and caches the text. There is no null check on the translated
     * settings here, so the caller must wait until settings are loaded.
     */
    public String getLoadingAnimation()
    {
        if(loadingAnimation == null)
            loadingAnimation = getBlobFile(mSettings.mTranslatedSettings.loadingAnimation);

        return loadingAnimation;
    }

    /**
     * Same lazy read and cache as getLoadingAnimation, with the same requirement that settings are
     * already loaded.
     */
    public String getMapStyle()
    {
        if(mapStyle == null)
            mapStyle = getBlobFile(mSettings.mTranslatedSettings.mapStyle);

        return mapStyle;
    }

    public boolean isPromotionEnabled()
    {
        if(mSettings.mTranslatedSettings == null) return false;

        return mSettings.mTranslatedSettings.promotionEnabled;
    }

    /**
     * Returns null without settings and an empty list when rating is off; otherwise five options
     * in fixed order 1 to 5, any of which may be null.
     */
    public List<TranslatedSettings.RatingOption> getRatingOptions()
    {
        if(mSettings.mTranslatedSettings == null) return null;

        List<TranslatedSettings.RatingOption> ratingOptions = new ArrayList<>();

        if(mSettings.mTranslatedSettings.ratingEnabled)
        {
            ratingOptions.add(mSettings.mTranslatedSettings.ratingOption1);
            ratingOptions.add(mSettings.mTranslatedSettings.ratingOption2);
            ratingOptions.add(mSettings.mTranslatedSettings.ratingOption3);
            ratingOptions.add(mSettings.mTranslatedSettings.ratingOption4);
            ratingOptions.add(mSettings.mTranslatedSettings.ratingOption5);
        }

        return ratingOptions;
    }

    public boolean isRatingEnabled()
    {
        if(mSettings.mTranslatedSettings == null) return false;

        return mSettings.mTranslatedSettings.ratingEnabled;
    }

    /**
     * Returns "" without settings, but may still return null when the field itself is unset.
     */
    public String getBookingPointDeliveryUrl()
    {
        if(mSettings.mTranslatedSettings == null)
            return "";

        return mSettings.mTranslatedSettings.bookingPointDeliveryUrl;
    }

    public boolean hasBookingPointURL()
    {
        if(mSettings.mTranslatedSettings == null)
            return false;

        // True only for a non-empty URL, so callers can test this before using
        // getBookingPointDeliveryUrl.
        return !isNullOrEmpty(mSettings.mTranslatedSettings.bookingPointDeliveryUrl);
    }

    public boolean isCanAddVias()
    {
        if(mSettings.mTranslatedSettings == null)
            return false;

        return mSettings.mTranslatedSettings.canAddVias;
    }

    public String getCreditCardDisclaimer()
    {
        if(mSettings.mTranslatedSettings == null)
            return null;

        return mSettings.mTranslatedSettings.creditCardDisclaimer;
    }

    public boolean isShowBookingConfirmationOnAsapBookings()
    {
        if(mSettings.mTranslatedSettings == null)
            return false;

        return mSettings.mTranslatedSettings.showBookingConfirmationOnAsapBookings;
    }

    public int getBookingConfirmationTimeout()
    {
        if(mSettings.mTranslatedSettings == null)
            return 0;

        return mSettings.mTranslatedSettings.bookingConfirmationTimeout;
    }

    public boolean isForceConfirmPickupAddress()
    {
        if(mSettings.mTranslatedSettings == null)
            return false;

        return mSettings.mTranslatedSettings.forceConfirmPickupAddress;
    }
}
