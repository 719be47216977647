package com.ralvirex.premiumapp3.services;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST;
import com.ralvirex.premiumapp3.feeddata.AppAddress;
import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress;
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent;
import com.ralvirex.premiumapp3.ui.dialogs.CallBookingDialogFragment;
import com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment;
import com.ralvirex.premiumapp3.ui.dialogs.CancelBookingDialogFragment;
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment;
import com.ralvirex.premiumapp3.ui.dialogs.RateBookingDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment;
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteNameFragment;
import com.ralvirex.premiumapp3.ui.fragments.AddViaFragment;
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment;
import com.ralvirex.premiumapp3.ui.fragments.CitiesListFragment;
import com.ralvirex.premiumapp3.ui.fragments.ConfirmPickupFragment;
import com.ralvirex.premiumapp3.ui.fragments.CreditsListFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment;
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment;
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment;
import com.ralvirex.premiumapp3.ui.fragments.LocationPickerFragment;
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment;
import com.ralvirex.premiumapp3.ui.fragments.MeetingPointFragment;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment;
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment;
import com.ralvirex.premiumapp3.ui.fragments.SplashScreenFragment;
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramFragment;
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramQuestionsFragment;
import com.ralvirex.premiumapp3.ui.fragments.UpdateAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.VehicleDetailsFragment;
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdateFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.AddJudoCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.AddSageCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.CardVerificationFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.ForgotEmailDisplayFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.ForgotPasswordFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.NameFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.ProfileImageFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.SentResetFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.SignUpContractFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.SignUpCredentialsFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeFirstNameFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeLastNameFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangePasswordFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeTelephoneFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeValidationCodeFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment;
import com.ralvirex.premiumapp3.utils.DrawerManager;
import com.ralvirex.premiumapp3.utils.GeoUtility;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.judokit.android.model.CardVerificationModel;

/**
 * Single place that shows screens, dialogs, toasts and outside intents. Anything that uses
 * getFragmentManager() or activity needs setActivity() to have been called first, or it fails with
 * a NullPointerException.
 */
public class PresentationController {
    private static PresentationController presentationController;
    /**
     * Taken from the application context when the singleton is first built, so that context must
     * exist by then.
     */
    private final InputMethodManager imm = (InputMethodManager) ApplicationInstance.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
    private SettingsController settingsController;
    private BookingController bookingController;
    private PreferencesController preferencesController;
    private PlaceBookingController placeBookingController;
    private BookingListController bookingListController;
    private DrawerManager mDrawerManager;
    private FragmentActivity activity;
    /**
     * Stays null until setInsets is called, so readers must handle null.
     */
    private WindowInsetsCompat insets;

    private PresentationController() {

    }

    /**
     * Lazy singleton with no locking, so it is meant to be first called from one thread. The
     * controllers it uses are fetched once, at creation.
     */
    public static PresentationController presentationController() {
        if (presentationController == null) {
            presentationController = new PresentationController();
            presentationController.settingsController = SettingsController.settingsController();
            presentationController.bookingController = BookingController.bookingController();
            presentationController.preferencesController = PreferencesController.preferencesController();
            presentationController.placeBookingController = PlaceBookingController.placeBookingController();
            presentationController.bookingListController = BookingListController.bookingListController();
        }

        return presentationController;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void callTelephoneNumber() {
        callTelephoneNumber(settingsController.getTaxiServiceTelephoneNumber());
    }

    public void callTelephoneNumber(String number) {
        // A null or empty number does nothing.
        if (Utility.isNullOrEmpty(number)) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);

            // The call starts from the application context rather than an Activity, and Android
            // requires FLAG_ACTIVITY_NEW_TASK for that.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("tel:" + number));

            ApplicationInstance.getContext().startActivity(intent);
        } catch (SecurityException securEx) {
            PermissionsController.checkModulePermission(PermissionsController.Modules.MakeCall, true);
        } catch (Exception ex) {
        }
    }

    public void callBooking(BookingContent bookingContent) {
        ApplicationInstance.log("Show: " + CallBookingDialogFragment.class.getSimpleName());

        // These dialogs are found by id in the activity's layout. If the fragment is not there,
        // the call does nothing.
        CallBookingDialogFragment callBookingDialogFragment = (CallBookingDialogFragment) getFragmentManager().findFragmentById(R.id.callBookingDialogFragment);
        if (callBookingDialogFragment != null) {
            callBookingDialogFragment.show(bookingContent);
        }
    }

    /**
     * Falls back to the taxi service number when there is no booking or the booking has no vendor
     * phone.
     */
    public void callBookingVendor(BookingContent bookingContent) {
        if (bookingContent != null && !Utility.isNullOrEmpty(bookingContent.getVendorPhone())) {
            callTelephoneNumber(bookingContent.getVendorPhone());
        } else {
            callTelephoneNumber();
        }
    }

    /**
     * The tag is the class's simple name, which onBackPressed uses to find and dismiss this sheet.
     * URI_KEY carries the image target from Utility.imageURI, and SAVE_KEY carries the save flag.
     */
    public void showCameraOptions(boolean save) {
        ApplicationInstance.log("Show: " + CameraBottomSheetDialogFragment.class.getSimpleName());

        CameraBottomSheetDialogFragment fragment = new CameraBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("URI_KEY", Utility.imageURI(activity));
        args.putBoolean("SAVE_KEY", save);
        fragment.setArguments(args);

        fragment.show(getFragmentManager(), CameraBottomSheetDialogFragment.class.getSimpleName());
    }

    public void showBookingCancellationFailure(BookingContent bookingContent) {
        // The second callback calls the vendor, or the service number when there is no vendor
        // phone. The event object is not kept.
        new EVENT_UI_SHOW_MESSAGE_DIALOG(
                R.string.booking_cancellation_failed_title,
                R.string.booking_cancellation_failed,
                R.string.booking_cancellation_close,
                R.string.booking_cancellation_call,
                CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
                CustomMessageDialogFragment.DialogPurpose.WARNING,
                (byte) 0, 0, 0, -1,
                null,
                () -> callBookingVendor(bookingContent));
    }

    public void setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status status) {
        new EVENT_PROGRESS_VIEW(status);
    }

    /**
     * Request code passed to getErrorDialog. The result of the resolution comes back to the
     * activity with this code.
     */
    public static final int INVALID_GOOGLE_PLAY_RESULT = 9000;

    public Fragment findFragmentByTag(String tag) {
        return getFragmentManager().findFragmentByTag(tag);
    }

    private FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    public void popBackStack() {
        ApplicationInstance.log("popBackStack");
        getFragmentManager().popBackStack();
    }

    public void popBackStack(String tag, int flags) {
        // Logs the name and flags, for example "popBackStack: home 1".
        ApplicationInstance.log(String.format("popBackStack: %s %d", tag, flags));
        getFragmentManager().popBackStack(tag, flags);
    }

    public void popAllFragments() {
        try {
            ApplicationInstance.log("popAllAndSplashFragments");
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. Failures are ignored, so
            // the stack may stay as it was.
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception ex) {
        }
    }

    public void popToHomeFragment() {
        try {
            ApplicationInstance.log("popToHomeFragment");
            // Flags 0 keeps the home entry and pops everything above it. If no entry with that
            // name exists, nothing is popped. Any exception is ignored.
            getFragmentManager().popBackStack(CurrentLocationFragment.Companion.getFRAGMENT_TAG(), 0);
        } catch (Exception ex) {
        }
    }

    public void finish() {
        activity.finish();
    }

    /**
     * Back is handled one layer at a time, top-most first: camera sheet, message dialog, cancel,
     * call and rate dialogs, then the drawer, and only then the current screen. Each branch
     * returns after closing one layer, so one press never closes two. Keep this order when adding
     * overlays.
     */
    public void onBackPressed() {
        CameraBottomSheetDialogFragment cameraBottomSheetDialogFragment =
                (CameraBottomSheetDialogFragment) getFragmentManager().findFragmentByTag(CameraBottomSheetDialogFragment.class.getSimpleName());

        if (cameraBottomSheetDialogFragment != null && cameraBottomSheetDialogFragment.isVisible()) {
            cameraBottomSheetDialogFragment.dismiss();
            return;
        }

        CustomMessageDialogFragment customMessageDialogFragment = (CustomMessageDialogFragment) getFragmentManager().findFragmentById(R.id.customMessageDialogFragment);
        if (customMessageDialogFragment != null && customMessageDialogFragment.isShowing()) {
            customMessageDialogFragment.hideDialog(true);

            return;
        }

        CancelBookingDialogFragment cancelBookingDialogFragment = (CancelBookingDialogFragment) getFragmentManager().findFragmentById(R.id.cancelBookingDialogFragment);
        if (cancelBookingDialogFragment != null && cancelBookingDialogFragment.isShowing()) {
            cancelBookingDialogFragment.hideDialog();

            return;
        }

        CallBookingDialogFragment callBookingDialogFragment = (CallBookingDialogFragment) getFragmentManager().findFragmentById(R.id.callBookingDialogFragment);
        if (callBookingDialogFragment != null && callBookingDialogFragment.isShowing()) {
            callBookingDialogFragment.hideDialog();

            return;
        }

        RateBookingDialogFragment rateBookingDialogFragment = (RateBookingDialogFragment) getFragmentManager().findFragmentById(R.id.rateBookingDialogFragment);
        if (rateBookingDialogFragment != null && rateBookingDialogFragment.isShowing()) {
            rateBookingDialogFragment.hideDialog();

            return;
        }

        // Only stops here when the drawer manager reports that it handled the press.
        if (mDrawerManager != null && mDrawerManager.onBackPressed())
            return;

        // A BaseFragment in the container decides for itself what back does. Otherwise, including
        // when the container is empty, the back stack is popped directly.
        if (getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) getFragmentManager().findFragmentById(R.id.fragmentContainer);
            if (baseFragment != null) {
                baseFragment.onBackKeyPressed();
            }
        } else {
            getFragmentManager().popBackStack();
        }
    }

    public void showMap() {
        MapViewFragment.Companion.show(this);
    }

    public void drawerOpen() {
        if (mDrawerManager != null) {
            mDrawerManager.openDrawer();
        }
    }

    public void drawerClose() {
        if (mDrawerManager != null) {
            mDrawerManager.closeDrawer();
        }
    }

    public void drawerLockClosed() {
        if (mDrawerManager != null) {
            mDrawerManager.lock();
        }
    }

    public void drawerLockClosedDelayed(int milliseconds) {
        if (mDrawerManager != null) {
            mDrawerManager.lockDrawerDelayed(milliseconds);
        }
    }

    public void drawerUnlockOpen() {
        if (mDrawerManager != null) {
            mDrawerManager.unlock();
        }
    }

    /**
     * The same manager is reused and bound to the new layout, so a recreated activity does not
     * create a second manager.
     */
    public void setDrawer(DrawerLayout drawerLayout) {
        if (mDrawerManager == null)
            mDrawerManager = new DrawerManager();

        mDrawerManager.setup(drawerLayout);
    }


    public void showCancelBookingDialog(BookingContent bookingContent) {
        ApplicationInstance.log("Show: " + CancelBookingDialogFragment.class.getSimpleName());

        CancelBookingDialogFragment cancelBookingDialogFragment =
                (CancelBookingDialogFragment) getFragmentManager().findFragmentById(R.id.cancelBookingDialogFragment);
        if (cancelBookingDialogFragment != null) {
            cancelBookingDialogFragment.show(bookingContent);
        }
    }

    public void showSplashScreen() {
        SplashScreenFragment.Companion.show(this);
    }

    public void showUpdateRequiredScreen() {
        VersionUpdateFragment.Companion.show(this);
    }

    public void showLandingScreen() {
        LandingPageFragment.Companion.show(this);
    }

    public void showBookingScreen() {
        // The vehicle specification is reset before the booking screen is shown, so a new booking
        // starts from the default selection.
        bookingController.resetVehicleSpecification();

        BookingFragment.Companion.show(this);
    }

    public void showCurrentLocationScreen(boolean firstBooking) {
        CurrentLocationFragment.Companion.show(this, firstBooking);
    }

    public void showMeetingPointScreen() {
        MeetingPointFragment.Companion.show(this);
    }

    public void showAreYouSureScreen() {
        ConfirmPickupFragment.Companion.show(this);
    }

    public void showTravelProgramScreen() {
        TravelProgramFragment.Companion.show(this);
    }

    public void showTravelProgramQuestionsScreen(GetTravelProgramContent travelProgramContent) {
        TravelProgramQuestionsFragment.Companion.show(this, travelProgramContent);
    }

    public void showPromotionsScreen() {
        PromotionFragment.Companion.show(this);
    }

    public void showDriverNoteScreen() {
        DriverNoteFragment.Companion.show(this);
    }

    /**
     * The arguments are passed to the fragment in a different order from this method's parameters,
     * with showBottomButtons last.
     */
    public void showSelectPaymentMethod(boolean showBottomButtons, boolean isCashAllowed, boolean isPaymentRequired) {
        SelectPaymentFragment.Companion.show(this, isCashAllowed, isPaymentRequired, showBottomButtons);
    }

    public void showSelectFlightPickupScreen() {
        SelectFlightPickupFragment.Companion.show(this);
    }

    public void showSelectPickupDate() {
        SelectPickupDateFragment.Companion.show(this);
    }

    public void showBookingListScreen() {
        BookingListFragment.Companion.show(this);
    }

    public void showUserProfile() {
        UserProfileFragment.Companion.show(this);
    }

    public void showLocationPicker(BookingContent.StageType stageType) {
        LocationPickerFragment.Companion.show(this, stageType);
    }

    public void showAddVia(AppAddress firstVia, AppAddress secondVia, AppAddress thirdVia, AppAddress fourthVia) {
        AddViaFragment.Companion.show(this, firstVia, secondVia, thirdVia, fourthVia);
    }

    public void showUpdateAddress(BookingContent.StageType stageType) {
        UpdateAddressFragment.Companion.show(this, stageType);
    }

    public void showAboutScreen() {
        AboutFragment.Companion.show(this);
    }

    public void showCitiesList() {
        CitiesListFragment.Companion.show(this);
    }

    public void showCredits() {
        CreditsListFragment.Companion.show(this);
    }

    /**
     * The onboarding page opens in a custom tab, with the same fallback as other custom tab links.
     */
    public void showOnBoardingScreen() {
        showCustomTab(settingsController.getDriverOnBoardingURL());
    }


    /**
     * Opens the update URL from ProfileController. If no app can open it, the failure is ignored.
     */
    public void showStoreListing() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(ProfileController.getUpdateUrl()));

            ApplicationInstance.getContext().startActivity(intent);
        } catch (Exception ex) {
        }
    }

    public void showDeliveryScreen() {
        String url = settingsController.getBookingPointDeliveryUrl();
        LatLng latLng = LocationController.getCurrentLatLng();

        // Coordinates are added only when the current location is not the null-island value. For
        // example, base B at 51.5, -0.12 becomes "B?lat=51.5&lng=-0.12". Because '?' is always
        // added, the base URL is expected to carry no query of its own.
        if (!GeoUtility.isNullIsland(latLng)) {
            url = new StringBuilder(url)
                    .append('?')
                    .append("lat").append('=').append(latLng.latitude)
                    .append('&')
                    .append("lng").append('=').append(latLng.longitude)
                    .toString();
        }

        showCustomTab(url);
    }


    public void showAddAddressScreen(BookingContent.StageType stageType, AppAddress appAddress, boolean showMeetingPoint) {
        AddAddressFragment.Companion.show(this, stageType, appAddress, showMeetingPoint);
    }

    /**
     * The booking's state is checked in a fixed order: place booking, then confirmation, else
     * details. The last confirmation flag is true only for a booking that is not pre-booked. A
     * null booking does nothing.
     */
    public void showBookingScreen(BookingContent bookingContent) {
        if (bookingContent != null) {
            if (bookingListController.showPlaceBooking(bookingContent)) {
                // The place booking controller is given this booking before its screen is shown.
                placeBookingController.bookingPlaced(bookingContent);
                PlaceBookingFragment.Companion.show(this);
            } else if (bookingListController.showBookingConfirmation(bookingContent)) {
                BookingConfirmationFragment.Companion.show(this, bookingContent.getBookingId(), false, !bookingContent.isPreBook());
            } else {
                BookingDetailsFragment.Companion.show(this, bookingContent.getBookingId());
            }
        }
    }

    /**
     * Only ASAP results get the confirmation screen, marked as just placed. All others go to the
     * details screen.
     */
    public void showPlaceBookingResult(int bookingId, boolean isASAP, boolean isPayment) {
        if (isASAP) {
            BookingConfirmationFragment.Companion.show(this, bookingId, true, isPayment);
        } else {
            BookingDetailsFragment.Companion.show(this, bookingId);
        }
    }

    public void showRateBookingFragment(Integer bookingId) {
        RateBookingFragment.Companion.show(this, bookingId);
    }

    /**
     * This writes IS_REGISTERING into the caller's bundle, so extras must not be null. For a
     * provider other than JudoPay or Custom there is no card screen. During registration the flow
     * moves straight to the profile image step, and otherwise nothing is shown.
     */
    public void showAddCardFragment(Bundle extras, boolean isRegistering) {
        extras.putBoolean("IS_REGISTERING", isRegistering);

        if (settingsController.getCreditCardProvider() == Utility.CreditCardProvider.JudoPay) {
            AddJudoCardFragment.Companion.show(this, extras);
        } else if (settingsController.getCreditCardProvider() == Utility.CreditCardProvider.Custom) {
            AddSageCardFragment.Companion.show(this, extras);
        } else {
            if (isRegistering)
                this.showProfileImageFragment();
        }
    }

    public void showForgotPasswordFragment(String username) {
        ForgotPasswordFragment.Companion.show(this, username);
    }

    public void showForgotEmailDisplayFragment(String username) {
        ForgotEmailDisplayFragment.Companion.show(this, username);
    }

    public void showTelephoneFragment(Boolean isRegistering) {
        ServiceController.setIsRegistering(true);

        TelephoneFragment.Companion.show(this, isRegistering);
    }

    public void showKeyboard(View view) {
        showKeyboard(view, 0);
    }

    public void hideKeyboard(View view) {
        hideKeyboard(view, 0);
    }

    /**
     * Posted to the main looper, so this can be called from any thread. Even with a delay of 0 it
     * runs after the current message, once the view can take focus. A null view is checked when
     * the post runs, not when it is made.
     */
    public void showKeyboard(final View view, final int delay) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (view != null)
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }, delay);
    }

    /**
     * Same posting rules as showKeyboard. The window token is read when the post runs.
     */
    public void hideKeyboard(final View view, final int delay) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }, delay);
    }

    public FragmentTransaction beginTransaction() {
        return getFragmentManager().beginTransaction().setReorderingAllowed(true);
    }

    /**
     * Every screen goes through here. The back stack entry is named with the same tag as the
     * fragment, so popBackStack(tag, ...) can find it; popToHomeFragment depends on this.
     * commitAllowingStateLoss lets the commit go ahead after the activity state is saved without
     * throwing, but that transaction may be lost if the state is then restored. Extras replace the
     * fragment's arguments only when not null.
     */
    public void show(int fragmentContainerId, BaseFragment fragment, String tag, Bundle extras) {
        if (extras != null) {
            fragment.setArguments(extras);
        }

        ApplicationInstance.log("Show: " + tag);

        beginTransaction()
                .addToBackStack(tag)
                .replace(fragmentContainerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    public void show(BaseFragment fragment, String tag) {
        show(R.id.fragmentContainer, fragment, tag, null);
    }

    public void show(BaseFragment fragment, String tag, Bundle extras) {
        show(R.id.fragmentContainer, fragment, tag, extras);
    }

    public void show(int fragmentContainerId, BaseFragment fragment, String tag) {
        show(fragmentContainerId, fragment, tag, null);
    }

    public WindowInsetsCompat getInsets() {
        return insets;
    }

    public void setInsets(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public void hideFallDownToast(boolean waitForSequential) {
        new EVENT_UI_HIDE_TOAST(waitForSequential);
    }

    public void showFallDownToast(int titleStringResourceId, int textStringResourceId) {
        new EVENT_UI_SHOW_TOAST(titleStringResourceId, textStringResourceId);
    }

    public void showFallDownToast(String title, String text) {
        new EVENT_UI_SHOW_TOAST(title, text);
    }

    public void showRateBookingDialog(BookingContent bookingContent) {
        ApplicationInstance.log("Show: " + RateBookingDialogFragment.class.getSimpleName());

        RateBookingDialogFragment rateBookingDialogFragment =
                (RateBookingDialogFragment) getFragmentManager().findFragmentById(R.id.rateBookingDialogFragment);
        if (rateBookingDialogFragment != null) {
            rateBookingDialogFragment.show(bookingContent);
        }
    }

    public void showNameFragment(Bundle extras) {
        NameFragment.Companion.show(this, extras);
    }

    public void showValidationCodeFragment(Bundle extras) {
        ValidationCodeFragment.Companion.show(this, extras);
    }

    public void showSignUpContractFragment(Bundle extras) {
        SignUpContractFragment.Companion.show(this, extras);
    }

    public void showProfileImageFragment() {
        ProfileImageFragment.Companion.show(this);
    }

    public void showSentResetFragment(String username) {
        SentResetFragment.Companion.show(this, username);
    }

    public void showSignUpCredentialsFragment(Bundle extras) {
        SignUpCredentialsFragment.Companion.show(this, extras);
    }

    public void showChangeFirstNameFragment() {
        ChangeFirstNameFragment.Companion.show(this);
    }

    public void showChangeLastNameFragment() {
        ChangeLastNameFragment.Companion.show(this);
    }

    public void showChangeEmailFragment() {
        ChangeEmailFragment.Companion.show(this);
    }

    public void showChangeTelephoneFragment() {
        ChangeTelephoneFragment.Companion.show(this);
    }

    public void showChangePasswordFragment() {
        ChangePasswordFragment.Companion.show(this);
    }

    public void showChangeValidationCodeFragment(Bundle extras) {
        ChangeValidationCodeFragment.Companion.show(this, extras);
    }

    public void showPlaceBookingFragment() {
        PlaceBookingFragment.Companion.show(this);
    }

    public void showVehicleDetailsFragment(View view) {
        VehicleDetailsFragment.Companion.show(this, view);
    }

    public void showCardVerificationFragment(CardVerificationModel model) {
        CardVerificationFragment.Companion.show(this, model);
    }

    /**
     * The stack is first reset to home, so the booking screen opens on top of home and not on
     * whatever was showing. The rating screen is offered only for a booking in neither the
     * place-booking nor the confirmation state, and only when canPromptRating is set. The prompt
     * is saved before the screen is shown. A null booking opens the list instead.
     */
    public void openNotificationBooking(BookingContent bookingContent, boolean canPromptRating) {
        popToHomeFragment();

        if (bookingContent != null) {
            showBookingScreen(bookingContent);

            if (!bookingListController.showPlaceBooking(bookingContent) &&
                    !bookingListController.showBookingConfirmation(bookingContent) &&
                    canPromptRating) {
                preferencesController.saveBookingRatingPrompted(bookingContent.getBookingId());
                showRateBookingFragment(bookingContent.getBookingId());
            }
        } else {
            showBookingListScreen();
        }
    }

    /**
     * getErrorDialog returns null when the status has no dialog to offer. The app's own one-button
     * warning is then shown, and dismissing it finishes the activity.
     */
    public void showGoogleDialog() {
        int statusCode = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(ApplicationInstance.getContext());

        Dialog dialog = GoogleApiAvailability.getInstance()
                .getErrorDialog(activity, statusCode, INVALID_GOOGLE_PLAY_RESULT);

        if (dialog != null) {
            dialog.show();
        } else {
            new EVENT_UI_SHOW_MESSAGE_DIALOG(
                    R.string.google_play_services_error,
                    R.string.google_play_services_error_message,
                    R.string.ok, -1,
                    CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
                    CustomMessageDialogFragment.DialogPurpose.WARNING,
                    (byte) 0, 0, 0, -1,
                    (dialogInterface) -> finish(),
                    null);
        }
    }

    /**
     * Opens in a custom tab coloured with the highlight colour. If that launch throws, the same
     * URI is tried with a plain ACTION_VIEW intent, and if that also fails nothing happens.
     */
    public void showCustomTab(String url) {
        CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
        customTabsIntent.setToolbarColor(settingsController.getHighlightColour());

        CustomTabsIntent cTabsIntent = customTabsIntent.build();
        Uri uri = Uri.parse(url);

        try {
            cTabsIntent.launchUrl(activity, uri);
        } catch (Exception ex) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);

                activity.startActivity(intent);
            } catch (Exception exx) {
            }
        }
    }

    public void openWebPage(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));

            activity.startActivity(intent);
        } catch (Exception ex) {
        }
    }

    /**
     * fromParts encodes the address into a mailto URI. A chooser titled with the "email us" string
     * is shown, and failures are ignored.
     */
    public void sendEmail(String email) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.email_us)));
        } catch (Exception ex) {
        }
    }

    public void showFavourites(boolean selectMode, BookingContent.StageType stageType) {
        FavouritesListFragment.Companion.show(this, selectMode, stageType);
    }

    public void showAddFavouriteAddress(FavouriteAddress.Category category, Long favouriteId, boolean isSelect) {
        AddFavouriteAddressFragment.Companion.show(this, category, favouriteId, isSelect);
    }

    public void showAddFavouriteName(AppAddress appAddress, boolean isSelect) {
        AddFavouriteNameFragment.Companion.show(this, appAddress, isSelect);
    }

    public void showEditFavourite(long favouriteId, boolean isSelect) {
        EditFavouriteFragment.Companion.show(this, favouriteId, isSelect);
    }
}
