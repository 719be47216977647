/*
 * Gives greenrobot EventBus a ready-made table of which methods on each app class receive which
 * event types, so registering a subscriber can be answered by a map lookup instead of a reflective
 * scan of its methods. The static initializer fills one class-keyed map through putIndex, and
 * getSubscriberInfo reads it back whenever the bus asks about a class. Request objects from the
 * feed package are mostly routed to controllers in the services package. EVENT_ classes are mostly
 * routed to activities, fragments and dialogs. Every entry names a real method by its exact name
 * and parameter type, so the table has to change whenever a handler does.
 */
package com.ralvirex.premiumapp3;

import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_FOUND;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SELECTED;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.events.EVENT_AUTOCOMPLETE_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_RATING_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP;
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_CLEAR_TAXI_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHECK;
import com.ralvirex.premiumapp3.events.EVENT_DELETE_FAVOURITE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_DELETE_PAYMENT_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED;
import com.ralvirex.premiumapp3.events.EVENT_FAVOURITE_ADDRESS_CONFIRMED;
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_AIRLINES_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_ADDRESS_BY_QUERY_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_BOOKING_ROUTE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION;
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_INSETS;
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MEETING_POINT_CLICKED;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE;
import com.ralvirex.premiumapp3.events.EVENT_MAP_READY;
import com.ralvirex.premiumapp3.events.EVENT_MEETING_POINT_MAP_MOVE;
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION;
import com.ralvirex.premiumapp3.events.EVENT_MOVE_TAXI;
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_NEW_PROFILE_IMAGE;
import com.ralvirex.premiumapp3.events.EVENT_PASSENGER_RATING_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST;
import com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_STATE;
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED;
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES;
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES_FOR_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_3D_SECURE_REQUIRED;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_JUDOPAY_CREDIT_CARD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_RELEASE_BOOKING_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_REQUEST_ADDRESS;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_FAVOURITE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_JUDOPAY_CREDIT_CARD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_JUDOPAY_CREDIT_CARD_SUCCESS;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_PROMO_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SEND_PASSWORD_EMAIL_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_FOOTER;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_ROUTE;
import com.ralvirex.premiumapp3.events.EVENT_TAXI_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_TRACKING_MARKERS;
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST;
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING;
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE;
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_EMAIL_ADDRESS;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TELEPHONE;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TRAVEL_PROGRAM_QA_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TRAVEL_PROGRAM_QA_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implements the one lookup method of SubscriberInfoIndex. An EventBus given this index calls it
 * for each class whose instance registers, and falls back to reflection for any class it answers
 * null for.
 */
public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Maps each subscriber class to its descriptor. It is static and final, filled once during
     * class initialisation and only read afterwards, so every EventBusIndex instance shares the
     * same table and no lookup ever changes it.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must come first in the static block, because the block runs top to bottom. If this
        // assignment moved below the first putIndex, that call would put into a null map, throw,
        // and leave the whole class unusable with an ExceptionInInitializerError.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each SimpleSubscriberInfo takes the subscriber class, the library's
        // shouldCheckSuperclass flag (true throughout here), and one SubscriberMethodInfo per
        // handler. The two-argument SubscriberMethodInfo keeps the library defaults:
        // ThreadMode.POSTING, priority 0, not sticky, so these fourteen map handlers run on
        // whichever thread posts the event. When the class registers, the library resolves each
        // method by its name string and parameter type. Renaming a handler or changing its
        // parameter without editing the string here makes registration throw. For example,
        // onLocationChanged must take exactly EVENT_MOVE_MAP_POSITION.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.MapViewFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleGetScreenPosition", EVENT_GET_SCREEN_POSITION.class),
            new SubscriberMethodInfo("onLocationChanged", EVENT_MOVE_MAP_POSITION.class),
            new SubscriberMethodInfo("handlePermissionActionRequest", EVENT_PERMISSION_ACTION_REQUEST.class),
            new SubscriberMethodInfo("handleChangeShownCarTypeMainMapResponse", EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP.class),
            new SubscriberMethodInfo("handleMapPaddingUpdate", EVENT_UI_UPDATE_MAP_PADDING.class),
            new SubscriberMethodInfo("handleShowMap", EVENT_SHOW_MAP.class),
            new SubscriberMethodInfo("updateVisibleBounds", EVENT_MAP_BOUNDS_UPDATED.class),
            new SubscriberMethodInfo("handleGetVehicleMarkersResponse", EVENT_GET_VEHICLE_MARKERS_RESPONSE.class),
            new SubscriberMethodInfo("handleMapConfig", EVENT_MAP_CONFIG.class),
            new SubscriberMethodInfo("onNewLocation", EVENT_NEW_LOCATION.class),
            new SubscriberMethodInfo("handleTaxiLocation", EVENT_TAXI_LOCATION.class),
            new SubscriberMethodInfo("handleTrackingMarkers", EVENT_TRACKING_MARKERS.class),
            new SubscriberMethodInfo("handleClearTaxiLocation", EVENT_CLEAR_TAXI_LOCATION.class),
            new SubscriberMethodInfo("handleRoute", EVENT_SHOW_ROUTE.class),
        }));

        // EVENT_MAP_MOVE is also indexed for VehicleController, BookingDetailsFragment,
        // CurrentLocationFragment, ConfirmPickupFragment and LocationPickerFragment.
        // EVENT_BOOKING_UPDATE and EVENT_VEHICLE_BITMAP_LOADED also go to VehicleDetailsFragment.
        // One post reaches every registered instance of each listed class. Since every priority
        // here is 0, this table sets no order among them.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.BookingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleBookingUpdate", EVENT_BOOKING_UPDATE.class),
            new SubscriberMethodInfo("handleScreenPosition", EVENT_SCREEN_POSITION.class),
            new SubscriberMethodInfo("handleMapMoving", EVENT_MAP_MOVE.class),
            new SubscriberMethodInfo("handleBitmapLoaded", EVENT_VEHICLE_BITMAP_LOADED.class),
            new SubscriberMethodInfo("handlePickupAddressSelected", EVENT_ADDRESS_SELECTED.class),
        }));

        // Nine of these ten handlers take request objects from the feed package. The last takes
        // EVENT_ADDRESS_FOUND, which ConfirmPickupFragment and LocationPickerFragment also
        // receive. The matching result types, such as EVENT_AUTOCOMPLETE_AVAILABLE and
        // EVENT_RECENT_ADDRESSES, are indexed under the address picker fragments further down.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.AddressController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleAutocompleteLookup", com.ralvirex.premiumapp3.feed.AutocompleteLookup.class),
            new SubscriberMethodInfo("handleGetAddressByQuery", com.ralvirex.premiumapp3.feed.GetAddressByQuery.class),
            new SubscriberMethodInfo("handleGetRecentAddresses", com.ralvirex.premiumapp3.feed.GetRecentAddresses.class),
            new SubscriberMethodInfo("handleGetRecentAddressesForLocation", com.ralvirex.premiumapp3.feed.GetRecentAddressesForLocation.class),
            new SubscriberMethodInfo("handleGetReverseGeocode", com.ralvirex.premiumapp3.feed.GetReverseGeocode.class),
            new SubscriberMethodInfo("handleGooglePlaceLookup", com.ralvirex.premiumapp3.feed.GooglePlaceLookup.class),
            new SubscriberMethodInfo("handleGetFavouriteAddresses", com.ralvirex.premiumapp3.feed.GetFavouriteAddresses.class),
            new SubscriberMethodInfo("handleDeleteFavourite", com.ralvirex.premiumapp3.feed.DeleteFavourite.class),
            new SubscriberMethodInfo("handleSaveFavourite", com.ralvirex.premiumapp3.feed.SaveFavourite.class),
            new SubscriberMethodInfo("handleAddressFound", EVENT_ADDRESS_FOUND.class),
        }));

        // The only entry here is EVENT_DELETE_PAYMENT_RESPONSE. SelectPaymentFragment also
        // subscribes to it under the same method name, so while both are registered one post runs
        // both handlers.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.PreferencesController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlePaymentMethodDeleted", EVENT_DELETE_PAYMENT_RESPONSE.class),
        }));

        // AppPreferences and GetBlobPreference both come from the feed package.
        // EVENT_APP_PREFERENCES_DOWNLOADED, which sounds like the outcome, is indexed under
        // SplashScreenFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.SettingsController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleGetAppPreferences", com.ralvirex.premiumapp3.feed.AppPreferences.class),
            new SubscriberMethodInfo("handleGetBlobPreference", com.ralvirex.premiumapp3.feed.GetBlobPreference.class),
        }));

        // handelCheckVehicleMarkersCache must keep exactly the spelling of the Java method it
        // names. CheckRouteCache and GetGoogleRoute are also indexed under BookingListController
        // and BookingController. A single posted request of either type therefore invokes the
        // handler in all three controllers that are registered at the time.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.VehicleController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCheckRouteCache", com.ralvirex.premiumapp3.feed.CheckRouteCache.class),
            new SubscriberMethodInfo("handleGetGoogleRoute", com.ralvirex.premiumapp3.feed.GetGoogleRoute.class),
            new SubscriberMethodInfo("handelCheckVehicleMarkersCache", com.ralvirex.premiumapp3.feed.CheckVehicleMarkersCache.class),
            new SubscriberMethodInfo("handleGetVehicleMarkers", com.ralvirex.premiumapp3.feed.GetVehicleMarkers.class),
            new SubscriberMethodInfo("handleMapMove", EVENT_MAP_MOVE.class),
            new SubscriberMethodInfo("handleShowMapMarkers", EVENT_SHOW_MAP.class),
        }));

        // EVENT_ADDRESS_SET is also indexed under UpdateAddressFragment, AddAddressFragment and
        // CurrentLocationFragment, each as handleAddressSet. Every one of them that is registered
        // receives the same post.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.AddViaFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleAddressSet", EVENT_ADDRESS_SET.class),
        }));

        // EVENT_DRIVER_BITMAP_LOADED has exactly one other subscriber here,
        // BookingDetailsFragment. It uses the same method name, onBitmapLoaded.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.dialogs.RateBookingDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBitmapLoaded", EVENT_DRIVER_BITMAP_LOADED.class),
        }));

        // EVENT_PAYMENT_METHODS_UPDATED is indexed for five classes: this dialog,
        // BookingConfirmationFragment, BookingDetailsFragment, SelectPaymentFragment and
        // BookingController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.dialogs.CancelBookingDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlePaymentMethodsUpdated", EVENT_PAYMENT_METHODS_UPDATED.class),
        }));

        // handelSearchBestOfferPapp is spelled as its Java method is. SearchBestOfferPapp also
        // reaches PlaceBookingController and BookingController, where the handler is spelled
        // handleSearchBestOfferPapp. Each string only has to match its own class.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.PromotionController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handelSearchBestOfferPapp", com.ralvirex.premiumapp3.feed.SearchBestOfferPapp.class),
        }));

        // EVENT_VALIDATE_TELEPHONE is shared with ChangeTelephoneFragment. The ValidateTelephone
        // request type from the feed package is indexed under ProfileController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleValidateTelephone", EVENT_VALIDATE_TELEPHONE.class),
        }));

        // A single handler for the GetAppEventsForUser request. Like every two-argument entry, it
        // runs on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.EventController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleGetAppEventsForUser", com.ralvirex.premiumapp3.feed.GetAppEventsForUser.class),
        }));

        // Entries inside one array are independent: each pairs one method with one event type.
        // Their order decides nothing between different event types. EVENT_SAVE_FAVOURITE_RESPONSE
        // is also indexed under AddFavouriteAddressFragment and AddFavouriteNameFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleDeleteFavourite", EVENT_DELETE_FAVOURITE_RESPONSE.class),
            new SubscriberMethodInfo("handleSaveFavourite", EVENT_SAVE_FAVOURITE_RESPONSE.class),
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // The GetAirlines and GetFlightsByAirportAndAirline requests from the feed package are
        // indexed under BookingController. The two flight EVENT_ types listed here are subscribed
        // only by this fragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleGetFlightsByAirportAndAirlineResponse", EVENT_FLIGHT_DETAILS_RESPONSE.class),
            new SubscriberMethodInfo("handleGetFlightAirlinesResponse", EVENT_FLIGHT_AIRLINES_RESPONSE.class),
        }));

        // Unlike most fragment entries, this one has no EVENT_INSETS handler.
        // EVENT_SAVE_JUDOPAY_CREDIT_CARD_SUCCESS is also indexed under CardVerificationFragment
        // and SelectPaymentFragment, and SelectPaymentFragment handles it as
        // handleSaveJudoPayCreditCard.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.registration.AddJudoCardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleJudoPayCreditCardDeclined", EVENT_REGISTER_JUDOPAY_CREDIT_CARD_ERROR.class),
            new SubscriberMethodInfo("handleSaveCreditCardJudoSuccess", EVENT_SAVE_JUDOPAY_CREDIT_CARD_SUCCESS.class),
            new SubscriberMethodInfo("handleSaveCreditCardJudoError", EVENT_SAVE_JUDOPAY_CREDIT_CARD_ERROR.class),
            new SubscriberMethodInfo("handleRegister3dSecureRequired", EVENT_REGISTER_3D_SECURE_REQUIRED.class),
        }));

        // When a class is found in the index, the library takes its handlers only from this
        // descriptor and does not scan it reflectively. A new subscriber method added to this
        // fragment must therefore also be added here, or it is never called.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.registration.AddCardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // EVENT_BOOKING_RATING_RESPONSE is subscribed only here. The RateJourney request from the
        // feed package is indexed under BookingListController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleRatingResponse", EVENT_BOOKING_RATING_RESPONSE.class),
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // More than forty classes in this table subscribe to EVENT_INSETS, all under the name
        // handleEventInset. This fragment subscribes to nothing else.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.AboutFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // Insets only. Lookups match the class exactly, so a subclass of this fragment gets no
        // entry from here unless it is added separately.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.registration.NameFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // Insets only, with the same one-line descriptor shape as NameFragment and AboutFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.registration.SentResetFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // The SendPasswordEmail request from the feed package is indexed under ProfileController.
        // EVENT_SEND_PASSWORD_EMAIL_RESPONSE is subscribed only here.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.registration.ForgotPasswordFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleSendPassword", EVENT_SEND_PASSWORD_EMAIL_RESPONSE.class),
        }));

        // There is no insets handler here. The response and error pair matches the SaveCreditCard
        // request, which is indexed under ProfileController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.registration.AddSageCardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleSaveCreditCardResponse", EVENT_SAVE_CREDIT_CARD_RESPONSE.class),
            new SubscriberMethodInfo("handleSaveCreditCardError", EVENT_SAVE_CREDIT_CARD_ERROR.class),
        }));

        // EVENT_REGISTER_RESPONSE is also indexed under DrawerFragment, so a register result
        // reaches both fragments when both are registered.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.registration.SignUpContractFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleRegisterResponse", EVENT_REGISTER_RESPONSE.class),
        }));

        // checkBookingStatus appears twice with different event types. These are two overloads,
        // each resolved by name plus parameter type, so both methods must exist.
        // EVENT_UI_USER_EVENT_MESSAGE is also indexed under BookingConfirmationFragment,
        // BookingListFragment and BookingDetailsFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.PlaceBookingController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCheckTransactionStatus", com.ralvirex.premiumapp3.feed.CheckTransactionStatus.class),
            new SubscriberMethodInfo("handleSearchBestOfferPapp", com.ralvirex.premiumapp3.feed.SearchBestOfferPapp.class),
            new SubscriberMethodInfo("handleAppConfirmOffer", com.ralvirex.premiumapp3.feed.AppConfirmOffer.class),
            new SubscriberMethodInfo("checkBookingStatus", EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
            new SubscriberMethodInfo("checkBookingStatus", EVENT_CHECK_BOOKING_STATUS_ERROR.class),
            new SubscriberMethodInfo("handleUserEventMessage", EVENT_UI_USER_EVENT_MESSAGE.class),
        }));

        // The pattern of save-profile response plus error is repeated by ChangeEmailFragment,
        // ChangeTelephoneFragment and ChangeFirstNameFragment. DrawerFragment takes the response
        // but not the error.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeLastNameFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleSaveProfileResponse", EVENT_SAVE_PROFILE_RESPONSE.class),
            new SubscriberMethodInfo("handleSaveProfileError", EVENT_SAVE_PROFILE_ERROR.class),
        }));

        // The same five address result types, under the same method names, are indexed for
        // AddAddressFragment. AddFavouriteAddressFragment uses the first four of them as well.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.UpdateAddressFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleGetAddressByQueryResponse", EVENT_GET_ADDRESS_BY_QUERY_RESPONSE.class),
            new SubscriberMethodInfo("handleAutocompleteAddressAvailable", EVENT_AUTOCOMPLETE_AVAILABLE.class),
            new SubscriberMethodInfo("handleRecentAddressesForLocationAvailable", EVENT_RECENT_ADDRESSES_FOR_LOCATION.class),
            new SubscriberMethodInfo("handleRecentAddressesAvailable", EVENT_RECENT_ADDRESSES.class),
            new SubscriberMethodInfo("handleAddressSet", EVENT_ADDRESS_SET.class),
        }));

        // Insets only.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.registration.ForgotEmailDisplayFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // Insets only. TravelProgramQuestionsFragment, not this one, carries the validation
        // handlers.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.TravelProgramFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // EVENT_VALIDATE_EMAIL_ADDRESS is shared with SignUpCredentialsFragment. The
        // ValidateEmailAddress request is indexed under ProfileController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleSaveProfileResponse", EVENT_SAVE_PROFILE_RESPONSE.class),
            new SubscriberMethodInfo("handleSaveProfileError", EVENT_SAVE_PROFILE_ERROR.class),
            new SubscriberMethodInfo("handleValidateEmail", EVENT_VALIDATE_EMAIL_ADDRESS.class),
        }));

        // Has nine handlers. The profile image, upload response, upload error and passenger rating
        // entries are also indexed under UserProfileFragment with the same method names.
        // ProfileImageFragment takes only the upload error.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.DrawerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBitmapLoaded", EVENT_PROFILE_BITMAP_LOADED.class),
            new SubscriberMethodInfo("handleLoginResponse", EVENT_LOGIN_RESPONSE.class),
            new SubscriberMethodInfo("handleRegisterResponse", EVENT_REGISTER_RESPONSE.class),
            new SubscriberMethodInfo("handlePassengerRating", EVENT_PASSENGER_RATING_RESPONSE.class),
            new SubscriberMethodInfo("handleProfileImage", EVENT_PROFILE_IMAGE.class),
            new SubscriberMethodInfo("handleSaveProfileResponse", EVENT_SAVE_PROFILE_RESPONSE.class),
            new SubscriberMethodInfo("handleSendPassengerImageDataResponse", EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE.class),
            new SubscriberMethodInfo("handleSendPassengerImageDataError", EVENT_UPLOAD_PASSENGER_IMAGE_ERROR.class),
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // The change-password response and error are subscribed only here. The ChangePassword
        // request is indexed under ProfileController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangePasswordFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleChangePasswordResponse", EVENT_CHANGE_PASSWORD_RESPONSE.class),
            new SubscriberMethodInfo("handleChangePasswordError", EVENT_CHANGE_PASSWORD_ERROR.class),
        }));

        // EVENT_SEARCH_PROMO_RESPONSE is subscribed only here.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.PromotionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleSearchBestOfferResponse", EVENT_SEARCH_PROMO_RESPONSE.class),
        }));

        // Holds two response and error pairs, one for telephone codes and one for email codes.
        // ChangeValidationCodeFragment shares the non-email pair under the same method names.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleConfirmValidationCodeForEmailResponse", EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_RESPONSE.class),
            new SubscriberMethodInfo("handleConfirmValidationCodeForEmailError", EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_ERROR.class),
            new SubscriberMethodInfo("handleConfirmValidationCodeResponse", EVENT_CONFIRM_VALIDATION_CODE_RESPONSE.class),
            new SubscriberMethodInfo("handleConfirmValidationCodeError", EVENT_CONFIRM_VALIDATION_CODE_ERROR.class),
        }));

        // EVENT_PERMISSION_ACTION_REQUEST has four subscribers: this dialog, MapViewFragment,
        // CurrentLocationFragment and LocationController. This dialog is the only one that names
        // its handler handleEventPermissionActionRequest.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventPermissionActionRequest", EVENT_PERMISSION_ACTION_REQUEST.class),
        }));

        // handleBooking is overloaded for the check-booking-status response and error.
        // EVENT_CHECK_BOOKING_STATUS_RESPONSE reaches four classes here: this activity,
        // PlaceBookingController, BookingConfirmationFragment and BookingDetailsFragment.
        // EVENT_UI_STATE_RESPONSE is shared with LandingPageFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.activities.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleUIStateResponse", EVENT_UI_STATE_RESPONSE.class),
            new SubscriberMethodInfo("handleMapReady", EVENT_MAP_READY.class),
            new SubscriberMethodInfo("handleShowNavigationFab", EVENT_SHOW_NAVIGATION_FAB.class),
            new SubscriberMethodInfo("checkConnectivity", EVENT_CONNECTIVITY_CHECK.class),
            new SubscriberMethodInfo("handleBooking", EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
            new SubscriberMethodInfo("handleBooking", EVENT_CHECK_BOOKING_STATUS_ERROR.class),
            new SubscriberMethodInfo("handleProgressSpinner", EVENT_PROGRESS_VIEW.class),
            new SubscriberMethodInfo("handleShowToast", EVENT_UI_SHOW_TOAST.class),
            new SubscriberMethodInfo("handleHideToast", EVENT_UI_HIDE_TOAST.class),
            new SubscriberMethodInfo("handleActionBarTitleChange", EVENT_SET_ACTION_BAR_TITLE.class),
        }));

        // The ValidateTravelProgramQA request is indexed under BookingController. Its response and
        // error EVENT_ types are subscribed only here.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.TravelProgramQuestionsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleValidateTravelProgramQAResponse", EVENT_VALIDATE_TRAVEL_PROGRAM_QA_RESPONSE.class),
            new SubscriberMethodInfo("handleValidateTravelProgramQAError", EVENT_VALIDATE_TRAVEL_PROGRAM_QA_ERROR.class),
        }));

        // checkBookingStatus is indexed here for the response type only. A posted
        // EVENT_CHECK_BOOKING_STATUS_ERROR therefore does not reach this fragment.
        // EVENT_GET_GOOGLE_ROUTE_RESPONSE is shared with BookingDetailsFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleGoogleRouteResponse", EVENT_GET_GOOGLE_ROUTE_RESPONSE.class),
            new SubscriberMethodInfo("handlePaymentMethodsUpdated", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handleBookingCancellation", EVENT_BOOKING_CANCELLATION_RESPONSE.class),
            new SubscriberMethodInfo("handleReleaseBookingResponse", EVENT_RELEASE_BOOKING_RESPONSE.class),
            new SubscriberMethodInfo("handleUserEventMessage", EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("checkBookingStatus", EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
        }));

        // EVENT_FAVOURITE_ADDRESS_CONFIRMED is subscribed only here. The four address result
        // handlers share their names with UpdateAddressFragment and AddAddressFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.AddFavouriteAddressFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleGetAddressByQueryResponse", EVENT_GET_ADDRESS_BY_QUERY_RESPONSE.class),
            new SubscriberMethodInfo("handleAutocompleteAddressAvailable", EVENT_AUTOCOMPLETE_AVAILABLE.class),
            new SubscriberMethodInfo("handleRecentAddressesForLocationAvailable", EVENT_RECENT_ADDRESSES_FOR_LOCATION.class),
            new SubscriberMethodInfo("handleRecentAddressesAvailable", EVENT_RECENT_ADDRESSES.class),
            new SubscriberMethodInfo("handleAddressConfirm", EVENT_FAVOURITE_ADDRESS_CONFIRMED.class),
            new SubscriberMethodInfo("handleSaveFavouriteResponse", EVENT_SAVE_FAVOURITE_RESPONSE.class),
        }));

        // handleBookingListResponse is overloaded for both the response and the error of the
        // booking list request. EVENT_UI_BOOKING_LIST_UPDATED is shared with
        // CurrentLocationFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.BookingListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleUserEventMessage", EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("handleBookingListResponse", EVENT_BOOKING_LIST_FOR_USER_RESPONSE.class),
            new SubscriberMethodInfo("handleBookingListResponse", EVENT_BOOKING_LIST_FOR_USER_ERROR.class),
            new SubscriberMethodInfo("handleBookingListUpdated", EVENT_UI_BOOKING_LIST_UPDATED.class),
            new SubscriberMethodInfo("handleBookingCancellation", EVENT_BOOKING_CANCELLATION_RESPONSE.class),
        }));

        // Subscriptions are keyed by the declared parameter type. Handlers here for
        // EVENT_MEETING_POINT_MAP_MOVE and those elsewhere for EVENT_MAP_MOVE are separate
        // entries, even though both methods are named handleMapMoving.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.MeetingPointFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleMapMarkerClick", EVENT_MAP_MEETING_POINT_CLICKED.class),
            new SubscriberMethodInfo("handleMapMoving", EVENT_MEETING_POINT_MAP_MOVE.class),
        }));

        // Has fourteen handlers. EVENT_NEW_LOCATION is shared with MapViewFragment under the same
        // name, onNewLocation. The car details, car location, booking route and snap-to-road
        // requests that match these results are indexed under BookingListController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleMapMoving", EVENT_MAP_MOVE.class),
            new SubscriberMethodInfo("handlePaymentMethodsUpdated", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handleUserEventMessage", EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("checkBookingStatus", EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
            new SubscriberMethodInfo("onBitmapLoaded", EVENT_DRIVER_BITMAP_LOADED.class),
            new SubscriberMethodInfo("handleGetCarDetails", EVENT_GET_CAR_DETAILS_RESPONSE.class),
            new SubscriberMethodInfo("handleGetCarLocation", EVENT_GET_CAR_LOCATION.class),
            new SubscriberMethodInfo("onNewLocation", EVENT_NEW_LOCATION.class),
            new SubscriberMethodInfo("onBookingRouteEvent", EVENT_GET_BOOKING_ROUTE_RESPONSE.class),
            new SubscriberMethodInfo("handleSnapToRoad", EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE.class),
            new SubscriberMethodInfo("handleGoogleRouteResponse", EVENT_GET_GOOGLE_ROUTE_RESPONSE.class),
            new SubscriberMethodInfo("handleBookingCancellation", EVENT_BOOKING_CANCELLATION_RESPONSE.class),
            new SubscriberMethodInfo("moveTaxi", EVENT_MOVE_TAXI.class),
        }));

        // With eighteen handlers, this is the largest entry in the table. Every one of them takes
        // a request type from the feed package, covering login, registration, profile, validation,
        // token and payment method operations.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.ProfileController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleChangePassword", com.ralvirex.premiumapp3.feed.ChangePassword.class),
            new SubscriberMethodInfo("handleGetPaymentMethods", com.ralvirex.premiumapp3.feed.GetPaymentMethods.class),
            new SubscriberMethodInfo("handleConfirmValidationCode", com.ralvirex.premiumapp3.feed.ConfirmValidationCode.class),
            new SubscriberMethodInfo("handleConfirmValidationCodeForEmailCode", com.ralvirex.premiumapp3.feed.ConfirmValidationCodeForEmail.class),
            new SubscriberMethodInfo("handleFirebaseFetchToken", com.ralvirex.premiumapp3.feed.FirebaseFetchToken.class),
            new SubscriberMethodInfo("handleUnRegisterDeviceForToken", com.ralvirex.premiumapp3.feed.UnRegisterDeviceForToken.class),
            new SubscriberMethodInfo("handleGetPassengerRating", com.ralvirex.premiumapp3.feed.GetPassengerRating.class),
            new SubscriberMethodInfo("handleLogin", com.ralvirex.premiumapp3.feed.Login.class),
            new SubscriberMethodInfo("handleRegister", com.ralvirex.premiumapp3.feed.Register.class),
            new SubscriberMethodInfo("handleSaveCreditCard", com.ralvirex.premiumapp3.feed.SaveCreditCard.class),
            new SubscriberMethodInfo("handleSaveJudoPayCreditCardUsingToken", com.ralvirex.premiumapp3.feed.SaveJudoPayCreditCardUsingToken.class),
            new SubscriberMethodInfo("handleSaveProfile", com.ralvirex.premiumapp3.feed.SaveProfile.class),
            new SubscriberMethodInfo("handleSendPasswordEmail", com.ralvirex.premiumapp3.feed.SendPasswordEmail.class),
            new SubscriberMethodInfo("handleSetDefaultPaymentMethod", com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod.class),
            new SubscriberMethodInfo("handleUploadPassengerImage", com.ralvirex.premiumapp3.feed.UploadPassengerImage.class),
            new SubscriberMethodInfo("handleValidateEmailAddress", com.ralvirex.premiumapp3.feed.ValidateEmailAddress.class),
            new SubscriberMethodInfo("handleValidateTelephone", com.ralvirex.premiumapp3.feed.ValidateTelephone.class),
            new SubscriberMethodInfo("handleDeletePaymentMethod", com.ralvirex.premiumapp3.feed.DeletePaymentMethod.class),
        }));

        // Shares its image and rating handlers with DrawerFragment. Both fragments run when one of
        // those events is posted while they are registered.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBitmapLoaded", EVENT_PROFILE_BITMAP_LOADED.class),
            new SubscriberMethodInfo("handleProfileImage", EVENT_PROFILE_IMAGE.class),
            new SubscriberMethodInfo("handleSendPassengerImageDataResponse", EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE.class),
            new SubscriberMethodInfo("handleSendPassengerImageDataError", EVENT_UPLOAD_PASSENGER_IMAGE_ERROR.class),
            new SubscriberMethodInfo("handlePassengerRating", EVENT_PASSENGER_RATING_RESPONSE.class),
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // Has the same five address result entries, with identical method names, as
        // UpdateAddressFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleGetAddressByQueryResponse", EVENT_GET_ADDRESS_BY_QUERY_RESPONSE.class),
            new SubscriberMethodInfo("handleAutocompleteAddressAvailable", EVENT_AUTOCOMPLETE_AVAILABLE.class),
            new SubscriberMethodInfo("handleRecentAddressesForLocationAvailable", EVENT_RECENT_ADDRESSES_FOR_LOCATION.class),
            new SubscriberMethodInfo("handleRecentAddressesAvailable", EVENT_RECENT_ADDRESSES.class),
            new SubscriberMethodInfo("handleAddressSet", EVENT_ADDRESS_SET.class),
        }));

        // Here the autocomplete handler is named handleAutocompleteAvailable, not
        // handleAutocompleteAddressAvailable as in the other picker fragments. Each string must
        // match its own class. EVENT_SHOW_FOOTER is subscribed only here, and
        // EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE is shared with FavouritesListFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleBookingListUpdated", EVENT_UI_BOOKING_LIST_UPDATED.class),
            new SubscriberMethodInfo("handleMapMoving", EVENT_MAP_MOVE.class),
            new SubscriberMethodInfo("handleAddressSet", EVENT_ADDRESS_SET.class),
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleGetAddressByQueryResponse", EVENT_GET_ADDRESS_BY_QUERY_RESPONSE.class),
            new SubscriberMethodInfo("handleAutocompleteAvailable", EVENT_AUTOCOMPLETE_AVAILABLE.class),
            new SubscriberMethodInfo("handleRecentAddressesForLocationAvailable", EVENT_RECENT_ADDRESSES_FOR_LOCATION.class),
            new SubscriberMethodInfo("handleRecentAddressesAvailable", EVENT_RECENT_ADDRESSES.class),
            new SubscriberMethodInfo("handleGetFavouriteAddressesResponse", EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE.class),
            new SubscriberMethodInfo("handlePermissionActionRequest", EVENT_PERMISSION_ACTION_REQUEST.class),
            new SubscriberMethodInfo("handleShowFooter", EVENT_SHOW_FOOTER.class),
        }));

        // Insets only.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.CitiesListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // A single handler for the GetCabXOperatorCoverage request from the feed package.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.CoverageController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleGetCabXOperatorCoverage", com.ralvirex.premiumapp3.feed.GetCabXOperatorCoverage.class),
        }));

        // Handles the JudoPay save success and error events, with the same method names used by
        // AddJudoCardFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.registration.CardVerificationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleSaveCreditCardJudoSuccess", EVENT_SAVE_JUDOPAY_CREDIT_CARD_SUCCESS.class),
            new SubscriberMethodInfo("handleSaveCreditCardJudoError", EVENT_SAVE_JUDOPAY_CREDIT_CARD_ERROR.class),
        }));

        // This is the only entry that passes a ThreadMode, so its handler is always delivered on
        // the Android main thread. If the post comes from the main thread, it is called directly.
        // Otherwise it is queued to the main looper. Every other handler in the table runs on the
        // thread that posted.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleUIShowDialog", EVENT_UI_SHOW_MESSAGE_DIALOG.class, ThreadMode.MAIN),
        }));

        // EVENT_SAVE_FAVOURITE_RESPONSE reaches three fragments: this one, EditFavouriteFragment
        // and AddFavouriteAddressFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.AddFavouriteNameFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleSaveFavouriteResponse", EVENT_SAVE_FAVOURITE_RESPONSE.class),
        }));

        // EVENT_LOGIN_RESPONSE is also indexed under DrawerFragment and LandingPageFragment.
        // LandingPageFragment uses the same name, handleLoginEvent.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.SplashScreenFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventPreferencesDownloaded", EVENT_APP_PREFERENCES_DOWNLOADED.class),
            new SubscriberMethodInfo("handleLoginEvent", EVENT_LOGIN_RESPONSE.class),
        }));

        // EVENT_SET_DEFAULT_PAYMENT_RESPONSE is subscribed only here. The matching
        // SetDefaultPaymentMethod request is indexed under ProfileController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.SelectPaymentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handlePaymentMethodsUpdated", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handlePaymentMethodDeleted", EVENT_DELETE_PAYMENT_RESPONSE.class),
            new SubscriberMethodInfo("handleSaveJudoPayCreditCard", EVENT_SAVE_JUDOPAY_CREDIT_CARD_SUCCESS.class),
            new SubscriberMethodInfo("handleSetDefaultPaymentTypeResponse", EVENT_SET_DEFAULT_PAYMENT_RESPONSE.class),
        }));

        // EVENT_VALIDATE_EMAIL_ADDRESS is shared with ChangeEmailFragment, and both name the
        // method handleValidateEmail.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.registration.SignUpCredentialsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleValidateEmail", EVENT_VALIDATE_EMAIL_ADDRESS.class),
        }));

        // Takes twelve request types from the feed package. Among them, AppCancelBooking is
        // handled by handleBookingCanceled, and CheckRouteCache and GetGoogleRoute overlap with
        // VehicleController and BookingController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.BookingListController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleBookingCanceled", com.ralvirex.premiumapp3.feed.AppCancelBooking.class),
            new SubscriberMethodInfo("handleGetAppBookingById", com.ralvirex.premiumapp3.feed.GetAppBookingById.class),
            new SubscriberMethodInfo("handleGetAppBookingListForUser", com.ralvirex.premiumapp3.feed.GetAppBookingListForUser.class),
            new SubscriberMethodInfo("handleGetBookingRoute", com.ralvirex.premiumapp3.feed.GetBookingRoute.class),
            new SubscriberMethodInfo("handleGetRouteSnapToRoad", com.ralvirex.premiumapp3.feed.GetRouteSnapToRoad.class),
            new SubscriberMethodInfo("handleGetCarDetails", com.ralvirex.premiumapp3.feed.GetCarDetails.class),
            new SubscriberMethodInfo("handleGetCarLocation", com.ralvirex.premiumapp3.feed.GetCarLocation.class),
            new SubscriberMethodInfo("handleCheckRouteCache", com.ralvirex.premiumapp3.feed.CheckRouteCache.class),
            new SubscriberMethodInfo("handleGetGoogleRoute", com.ralvirex.premiumapp3.feed.GetGoogleRoute.class),
            new SubscriberMethodInfo("handleGetPointSnapToRoad", com.ralvirex.premiumapp3.feed.GetPointSnapToRoad.class),
            new SubscriberMethodInfo("handleRateJourney", com.ralvirex.premiumapp3.feed.RateJourney.class),
            new SubscriberMethodInfo("handleReleaseBooking", com.ralvirex.premiumapp3.feed.ReleaseBooking.class),
        }));

        // The only event type here is EVENT_PERMISSION_ACTION_REQUEST, which is shared with three
        // UI classes.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.LocationController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlePermissionActionRequest", EVENT_PERMISSION_ACTION_REQUEST.class),
        }));

        // Handles the non-email validation code response and error, matching part of
        // ValidationCodeFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeValidationCodeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleConfirmValidationCodeResponse", EVENT_CONFIRM_VALIDATION_CODE_RESPONSE.class),
            new SubscriberMethodInfo("handleConfirmValidationCodeError", EVENT_CONFIRM_VALIDATION_CODE_ERROR.class),
        }));

        // Insets only.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // Shares EVENT_UI_STATE_RESPONSE with MainActivity, and EVENT_LOGIN_RESPONSE with
        // SplashScreenFragment and DrawerFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleLoginEvent", EVENT_LOGIN_RESPONSE.class),
            new SubscriberMethodInfo("handleUIStateResponse", EVENT_UI_STATE_RESPONSE.class),
        }));

        // Has no insets handler. It shares both of its event types with BookingFragment, under the
        // same method names.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.VehicleDetailsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleBookingUpdate", EVENT_BOOKING_UPDATE.class),
            new SubscriberMethodInfo("handleBitmapLoaded", EVENT_VEHICLE_BITMAP_LOADED.class),
        }));

        // eventNewProfileImage must match the Java method name exactly. EVENT_NEW_PROFILE_IMAGE is
        // subscribed only here.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.registration.ProfileImageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("eventNewProfileImage", EVENT_NEW_PROFILE_IMAGE.class),
            new SubscriberMethodInfo("handleSendPassengerImageDataError", EVENT_UPLOAD_PASSENGER_IMAGE_ERROR.class),
        }));

        // EVENT_VALIDATE_TELEPHONE is shared with TelephoneFragment, alongside the usual
        // save-profile response and error pair.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeTelephoneFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleSaveProfileResponse", EVENT_SAVE_PROFILE_RESPONSE.class),
            new SubscriberMethodInfo("handleSaveProfileError", EVENT_SAVE_PROFILE_ERROR.class),
            new SubscriberMethodInfo("handleValidateTelephone", EVENT_VALIDATE_TELEPHONE.class),
        }));

        // Has the same three entries as LocationPickerFragment, apart from that fragment's extra
        // insets handler. EVENT_REQUEST_ADDRESS is subscribed only by these two.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.ConfirmPickupFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleRequestAddress", EVENT_REQUEST_ADDRESS.class),
            new SubscriberMethodInfo("handleAddressFound", EVENT_ADDRESS_FOUND.class),
            new SubscriberMethodInfo("handleMapMoving", EVENT_MAP_MOVE.class),
        }));

        // handleGetFavouritesRequest is overloaded for the favourites list response and for the
        // delete-favourite response. Both overloads must exist for registration to succeed.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleGetFavouritesRequest", EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE.class),
            new SubscriberMethodInfo("handleGetFavouritesRequest", EVENT_DELETE_FAVOURITE_RESPONSE.class),
        }));

        // Mirrors ConfirmPickupFragment, with an added EVENT_INSETS handler.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.LocationPickerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleRequestAddress", EVENT_REQUEST_ADDRESS.class),
            new SubscriberMethodInfo("handleAddressFound", EVENT_ADDRESS_FOUND.class),
            new SubscriberMethodInfo("handleMapMoving", EVENT_MAP_MOVE.class),
        }));

        // Insets only.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // Has the same three entries as ChangeLastNameFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeFirstNameFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleSaveProfileResponse", EVENT_SAVE_PROFILE_RESPONSE.class),
            new SubscriberMethodInfo("handleSaveProfileError", EVENT_SAVE_PROFILE_ERROR.class),
        }));

        // EVENT_UI_UPDATE_MAP_PADDING is shared with MapViewFragment, and both use the name
        // handleMapPaddingUpdate.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.MeetingPointMapViewChildFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleMapPaddingUpdate", EVENT_UI_UPDATE_MAP_PADDING.class),
        }));

        // EVENT_PLACE_BOOKING_STATE is subscribed only here. EVENT_BOOKING_CANCELLATION_RESPONSE
        // also reaches BookingConfirmationFragment, BookingListFragment and
        // BookingDetailsFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleState", EVENT_PLACE_BOOKING_STATE.class),
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handleBookingCancellation", EVENT_BOOKING_CANCELLATION_RESPONSE.class),
        }));

        // Insets only.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.CreditsListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // Has nine handlers. CheckSearchBestOfferPappCache is handled only here.
        // SearchBestOfferPapp also goes to PromotionController and PlaceBookingController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.BookingController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCheckCacheSearchBestOfferPapp", com.ralvirex.premiumapp3.feed.CheckSearchBestOfferPappCache.class),
            new SubscriberMethodInfo("handleSearchBestOfferPapp", com.ralvirex.premiumapp3.feed.SearchBestOfferPapp.class),
            new SubscriberMethodInfo("handlePaymentMethodsUpdated", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handleCheckRouteCache", com.ralvirex.premiumapp3.feed.CheckRouteCache.class),
            new SubscriberMethodInfo("handleGetGoogleRoute", com.ralvirex.premiumapp3.feed.GetGoogleRoute.class),
            new SubscriberMethodInfo("handleGetTravelPrograms", com.ralvirex.premiumapp3.feed.GetTravelPrograms.class),
            new SubscriberMethodInfo("handleValidateTravelProgramQA", com.ralvirex.premiumapp3.feed.ValidateTravelProgramQA.class),
            new SubscriberMethodInfo("handleGetAirlines", com.ralvirex.premiumapp3.feed.GetAirlines.class),
            new SubscriberMethodInfo("handleGetFlightsByAirportAndAirline", com.ralvirex.premiumapp3.feed.GetFlightsByAirportAndAirline.class),
        }));

    }

    /**
     * Keys each descriptor by its own subscriber class. HashMap.put replaces any earlier value for
     * the same key, so if a class were listed twice, only the later descriptor would remain and
     * the two would not be merged.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Matches the exact class only. A class absent from the table, including a subclass of an
     * indexed class, yields null, and the library then finds that class's handlers by reflection.
     * Both branches return exactly what the map lookup gave.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
