/*
 * Holds app configuration read by Gson from a JSON payload whose keys, given by @SerializedName,
 * are capitalized names such as "AppTitle", mapped onto public fields that callers read directly.
 * The nested RatingOption and VehicleSpecifications types are filled the same way from nested
 * objects and lists, and they expose their package-private fields only through getters. Gson
 * builds the object through the implicit no-argument constructor, so a field with an initializer
 * keeps that value when its key is absent. Every other field falls back to the Java default of
 * null, false or zero.
 */
package com.ralvirex.premiumapp3.services.data;

import com.ralvirex.premiumapp3.feeddata.AgentCoverage;
import com.ralvirex.premiumapp3.feeddata.BlobPreference;
import com.ralvirex.premiumapp3.feeddata.ImagePreference;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class TranslatedSettings {

    /**
     * Each predicate compares by identity, so exactly one of the three is true for any constant.
     */
    public enum ValidationMethod {
        None,
        SMS,
        Email;

        public boolean isEmail() {
            return this == Email;
        }

        public boolean isSms() {
            return this == SMS;
        }

        public boolean isNone() {
            return this == None;
        }
    }

    /**
     * The payload gives the icon as the string "0" or "1" rather than the constant name, so
     * reordering or renaming these constants does not change how they are read.
     */
    public enum NotificationIcon {
        @SerializedName("0")
        Car,
        @SerializedName("1")
        Taxi
    }

    public enum EtaSource {
        GOOGLE,
        GHOST
    }

    @SerializedName("AppTitle")
    public String appTitle;

    @SerializedName("Telephone")
    public String telephone;

    @SerializedName("Email")
    public String email;

    @SerializedName("AppTagLine")
    public String appTagLine;

    /**
     * Both maps are keyed and valued by strings, and they stay null when the payload omits them.
     */
    @SerializedName("AreaCodes")
    public Map<String, String> areaCodes;

    @SerializedName("AreaIds")
    public Map<String, String> areaIds;

    @SerializedName("RateOnComplete")
    public boolean rateOnComplete;

    @SerializedName("RatingEnabled")
    public boolean ratingEnabled;

    /**
     * The five options come from separate keys numbered 1 to 5 rather than from an array, so each
     * one can be null on its own.
     */
    @SerializedName("RatingOption_1")
    public RatingOption ratingOption1;

    @SerializedName("RatingOption_2")
    public RatingOption ratingOption2;

    @SerializedName("RatingOption_3")
    public RatingOption ratingOption3;

    @SerializedName("RatingOption_4")
    public RatingOption ratingOption4;

    @SerializedName("RatingOption_5")
    public RatingOption ratingOption5;

    @SerializedName("PlacesServiceAPIKey")
    public String placesServiceAPIKey;

    /**
     * The explicit false matches the Java default; it states that loyalty stays off unless the
     * payload turns it on.
     */
    @SerializedName("LoyaltyEnabled")
    public boolean loyaltyEnabled = false;

    @SerializedName("PromotionEnabled")
    public boolean promotionEnabled = false;

    @SerializedName("DefaultCountry")
    public String defaultCountry;

    @SerializedName("DefaultLocation")
    public LatLng defaultLocation;

    @SerializedName("ForceDestination")
    public boolean forceDestination;

    @SerializedName("ForceDestinationForCreditCard")
    public boolean forceDestinationForCreditCard;

    @SerializedName("AllowAddressEdit")
    public boolean allowAddressEdit;

    /**
     * Colours arrive as int values, not colour strings, so the payload must send numbers for these
     * keys.
     */
    @SerializedName("NavigationBarBGColour")
    public int navigationBarBGColour;

    @SerializedName("HighlightColour")
    public int highlightColour;

    @SerializedName("EmphasisFGColour")
    public int emphasisFGColour;

    @SerializedName("NavigationbarFGColour")
    public int navigationbarFGColour;

    @SerializedName("Facebook")
    public String facebook;

    @SerializedName("Twitter")
    public String twitter;

    @SerializedName("Website")
    public String website;

    @SerializedName("BusinessAddress")
    public String businessAddress;

    @SerializedName("ConfirmColour")
    public int confirmColour;

    @SerializedName("LoyaltyGiftingEnabled")
    public boolean loyaltyGiftingEnabled = false;

    /**
     * "GBP" is kept whenever the payload has no DefaultCurrency key.
     */
    @SerializedName("DefaultCurrency")
    public String defaultCurrency = "GBP";

    /**
     * The initializer makes this key default to an empty string instead of null when the payload
     * omits it.
     */
    @SerializedName("AndroidDirectionsAPIKey")
    public String androidDirectionsAPIKey = "";

    @SerializedName("DriverOnboardingURL")
    public String driverOnboardingURL;

    @SerializedName("ShowBookingConfirmationOnAsapBookings")
    public boolean showBookingConfirmationOnAsapBookings;

    @SerializedName("ShareJourneyEnabled")
    public boolean shareJourneyEnabled;

    /**
     * Of all the boolean fields with initializers, this is the only one that defaults to true, so
     * POB tracking stays on unless the payload turns it off.
     */
    @SerializedName("TrackPOBEnabled")
    public boolean trackPOBEnabled = true;

    @SerializedName("LeftLogo")
    public ImagePreference leftLogo;

    @SerializedName("PrimaryBGImage")
    public ImagePreference primaryBGImage;

    /**
     * Elements are read into the nested VehicleSpecifications type, whose keys are lowercase,
     * unlike the keys in this class.
     */
    @SerializedName("VehicleSpecifications")
    public List<VehicleSpecifications> vehicleSpecifications;

    @SerializedName("DriverOnboardingText")
    public String driverOnboardingText;

    @SerializedName("DriverOnboardingEnabled")
    public boolean driverOnboardingEnabled = false;

    @SerializedName("BookingPointDeliveryUrl")
    public String bookingPointDeliveryUrl;

    @SerializedName("LoadingAnimation")
    public BlobPreference loadingAnimation;

    @SerializedName("ForceConfirmPickupAddress")
    public boolean forceConfirmPickupAddress;

    @SerializedName("MapStyle")
    public BlobPreference mapStyle;

    @SerializedName("CreditCardCountries")
    public Map<String, String> creditCardCountries;

    @SerializedName("CreditCardCurrency")
    public String creditCardCurrency;

    @SerializedName("NotificationIcon")
    public NotificationIcon notificationIcon;

    @SerializedName("AlwaysEnableAccounts")
    public boolean alwaysEnableAccounts;

    @SerializedName("BookingConfirmationTimeout")
    public int bookingConfirmationTimeout;

    @SerializedName("NonPurseAccountsEnabled")
    public boolean nonPurseAccountsEnabled;

    @SerializedName("ForceValidation")
    public boolean forceValidation;

    @SerializedName("ForcePhoneValidation")
    public boolean forcePhoneValidation;

    @SerializedName("TelephoneNumberValidationType")
    public String telephoneNumberValidationType;

    @SerializedName("CanAddVias")
    public boolean canAddVias;

    @SerializedName("NumberOfVehiclesOnMap")
    public int numberOfVehiclesOnMap;

    @SerializedName("AgentCoverage")
    public AgentCoverage agentCoverage;

    @SerializedName("ShowBookingCountNotification")
    public boolean showBookingCountNotification;

    /**
     * The list stays null, not empty, when the key is missing.
     */
    @SerializedName("ShowBookingQuotes")
    public List<String> showBookingQuotes;

    @SerializedName("ShowCancellationReasons")
    public boolean showCancellationReasons = false;

    @SerializedName("SkipConfirmBooking")
    public boolean skipConfirmBooking;

    /**
     * Several fields from here on have Java names that differ from their keys, for example
     * EstimatedPriceText is read into estimatedPriceInfo, so search by the key string when you
     * trace a setting.
     */
    @SerializedName("EstimatedPriceEndingPercent")
    public float estimatedEndPercent;

    @SerializedName("EstimatedPriceStartingPercent")
    public float estimatedStartPercent;

    @SerializedName("EstimatedPriceText")
    public String estimatedPriceInfo;

    @SerializedName("EstimatedPriceRoundUpNearest")
    public float estimatedPriceRoundUpNearest;

    /**
     * The int holds a count of decimal places, and it is zero when the key is missing.
     */
    @SerializedName("EstimatedPriceDecimalPlaces")
    public int estimatedPriceDecimalPlaces;

    @SerializedName("FixedPriceText")
    public String fixedPriceInfo;

    @SerializedName("SagePaypreAuthMessageUrl")
    public String sagePreAuthMessageURL;

    @SerializedName("JudoToken")
    public String judoToken;

    @SerializedName("JudoSecret")
    public String judoSecret;

    @SerializedName("JudoId")
    public String judoId;

    @SerializedName("JudoSandbox")
    public boolean judoSandbox;

    @SerializedName("JudoAVSEnabled")
    public boolean judoAVSEnabled;

    @SerializedName("VehicleImage_0")
    public BlobPreference vehicleImage_0;

    @SerializedName("VehicleImage_1")
    public BlobPreference vehicleImage_1;

    @SerializedName("VehicleImage_2")
    public BlobPreference vehicleImage_2;

    @SerializedName("VehicleImage_3")
    public BlobPreference vehicleImage_3;

    @SerializedName("VehicleImage_4")
    public BlobPreference vehicleImage_4;

    @SerializedName("MaxDirectETABeforeAverage")
    public int maxDirectETABeforeAverage;

    /**
     * The ETA source arrives as a raw int and is not read into the EtaSource enum above.
     */
    @SerializedName("AndroidETASource")
    public int androidEtaSource;

    @SerializedName("IgoMaxDirectETABeforeAverage")
    public int igoMaxDirectETABeforeAverage;

    @SerializedName("GratuityEnabled")
    public boolean gratuityEnabled;

    @SerializedName("MetricDistanceUnits")
    public boolean metricDistanceUnits = false;

    @SerializedName("CustomAddressesEnabled")
    public boolean customAddressesEnabled;

    @SerializedName("GoogleRouteEtaRadius")
    public int googleRouteEtaRadius;

    /**
     * Both profile image dimensions default to 256 when the payload leaves them out.
     */
    @SerializedName("UserProfileImageWidth")
    public int userProfileImageWidth = 256;

    @SerializedName("UserProfileImageHeight")
    public int userProfileImageHeight = 256;

    @SerializedName("AirportPickups")
    public Map<String, String> airportPickups;

    @SerializedName("UseDirectionsAPI")
    public boolean useDirectionsAPI;

    @SerializedName("NationalApp")
    public boolean nationalApp;

    @SerializedName("MarketingUrl")
    public String marketingURL;

    /**
     * TermsAndConditionsUrl is read into termsURL and PrivacyUrl into privacyURL, so these names
     * are shorter than their keys.
     */
    @SerializedName("TermsAndConditionsUrl")
    public String termsURL;

    @SerializedName("PrivacyUrl")
    public String privacyURL;

    @SerializedName("AndroidPref")
    public String androidPref;

    @SerializedName("IsBiddingApp")
    public boolean isBiddingApp;

    @SerializedName("ShowJourneyPreferences")
    public boolean showJourneyPreferences = false;

    @SerializedName("CustomCreditCardOptionalFields")
    public List<String> customCreditCardOptionalFields;

    @SerializedName("CreditCardRegistrationAmount")
    public float creditCardRegistrationAmount;

    @SerializedName("ReleaseBookingTitle")
    public String releaseBookingTitle;

    @SerializedName("NationalAppCitiesList")
    public List<String> nationalAppCitiesList;

    @SerializedName("UseGeocodeSDKAndroid")
    public boolean useGeocodeSDKAndroid;

    /**
     * This minute count is held as a String, so a caller must parse it before doing arithmetic
     * with it.
     */
    @SerializedName("PickupMinutesAfterFlightArrival")
    public String pickupMinutesAfterFlightArrival;

    @SerializedName("CreditCardDisclaimer")
    public String creditCardDisclaimer;

    /**
     * The key says "Custom" but the field says "customer", so match on the key string.
     */
    @SerializedName("CustomUnsupportedCreditCardTypeMessage")
    public String customerUnsupportedCreditCardTypeMessage;

    @SerializedName("CreditCardSecurityCheck")
    public String creditCardSecurityCheck;

    @SerializedName("CreditCardProvider")
    public String creditCardProvider;

    @SerializedName("PrimaryBGGradientEndColour")
    public int primaryBGGradientEndColour;

    @SerializedName("PrimaryBGGradientStartColour")
    public int primaryBGGradientStartColour;

    @SerializedName("CustomCreditCardTypes")
    public List<String> customCreditCardTypes;

    @SerializedName("SecondaryBGGradientEndColour")
    public int secondaryBGGradientEndColour;

    @SerializedName("SecondaryBGGradientStartColour")
    public int secondaryBGGradientStartColour;

    /**
     * These fields are package-private with getters only, so code outside this package can read a
     * rating option but cannot change it. getChips returns the stored array itself.
     */
    public static class RatingOption {
        @SerializedName("Title")
        String title;

        @SerializedName("Subtitle")
        String subtitle;

        @SerializedName("Chips")
        String[] chips;

        public String[] getChips() {
            return chips;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }


    /**
     * The keys here are lowercase, and the "display" key is read into description and "id" into
     * vehicleSpecificationId. The passenger and luggage counts are bytes, so a value in the
     * payload must fall within -128 to 127.
     */
    public static class VehicleSpecifications {
        @SerializedName("id")
        int vehicleSpecificationId;

        @SerializedName("name")
        String name;

        @SerializedName("position")
        int position;

        @SerializedName("display")
        String description;

        @SerializedName("color")
        String color;

        @SerializedName("luggageCount")
        byte luggageCount;

        public String getName() {
            return name;
        }

        @SerializedName("passengerCount")
        byte passengerCount;

        public byte getPassengerCount() {
            return passengerCount;
        }

        public byte getLuggageCount() {
            return luggageCount;
        }

        public String getDescription() {
            return description;
        }

        public int getVehicleSpecificationId() {
            return vehicleSpecificationId;
        }

        public String getColor() {
            return color;
        }

        public int getPosition() {
            return position;
        }
    }
}
