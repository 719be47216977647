/*
 * Decides which top-level screen state the app should show, using startup progress flags, Google
 * Play services availability, preference state and login status. Callers set each flag as its
 * startup step is attempted, then call sendUIStateRequest, which recomputes state and posts a UI
 * state event. clear resets the step flags so startup can be evaluated afresh. All state lives in
 * this single object, and JvmStatic exposes its members to Java as static calls.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object ServiceController {
    private val preferencesController by lazy { PreferencesController.preferencesController() }

    enum class UIState {
        STARTING,
        BOOTSTRAP,
        UPDATE_REQUIRED,
        UPDATE_GOOGLE,
        REGISTRATION_OR_LOGIN,
        MAIN
    }

    /**
     * Starts as STARTING and is changed only by sendUIStateRequest.
     */
    @JvmStatic
    var state = UIState.STARTING
        private set

    @JvmStatic
    var isRunning = false
        private set

    var isPreferencesAttempted = false
        private set

    private var isRegistering = false
    private var isLoginAttempted = false
    private var isBookingListAttempted = false
    private var isTimedOut = false

    fun stopRunning() {
        isRunning = false
    }

    fun startRunning() {
        isRunning = true
    }

    @JvmStatic
    fun setIsRegistering(isRegistering: Boolean) {
        this.isRegistering = isRegistering
    }

    @JvmStatic
    fun setIsLoginAttempted(isLoginAttempted: Boolean) {
        this.isLoginAttempted = isLoginAttempted
    }

    @JvmStatic
    fun setIsBookingListAttempted(isBookingListAttempted: Boolean) {
        this.isBookingListAttempted = isBookingListAttempted
    }

    @JvmStatic
    fun setIsPreferencesAttempted(isPreferencesAttempted: Boolean) {
        this.isPreferencesAttempted = isPreferencesAttempted
    }

    @JvmStatic
    fun setIsTimedOut(isTimedOut: Boolean) {
        this.isTimedOut = isTimedOut
    }

    @JvmStatic
    fun clear() {
        isRegistering = false
        isLoginAttempted = false
        isPreferencesAttempted = false
        isBookingListAttempted = false
        isTimedOut = false
    }

    @JvmStatic
    fun sendUIStateRequest() {
        // True while any startup step is pending: preferences not attempted, preferences still
        // bootstrapping, auto-login credentials present but login not tried, or logged in but the
        // booking list not fetched. E.g. logged in with preferences and login done but no booking
        // list attempt gives true.
        val notStartedUp =
            !ServiceController.isPreferencesAttempted
                    || ServiceController.preferencesController.getPreferenceState() == PreferencesController.PreferencesState.PREFERENCES_BOOTSTRAP
                    || (ServiceController.preferencesController.hasAutoLoginCredentials() && !ServiceController.isLoginAttempted)
                    || (ProfileController.isLoggedIn && !ServiceController.isBookingListAttempted)

        // Branch order matters: the pending-step checks come first, so Play services, update and
        // login checks run only once startup steps are done, and a timeout with all steps done
        // falls through to them.
        state = if (!isTimedOut && notStartedUp) {
            // Not timed out and still registering, loging, getting prefs, or fetching table data
            UIState.STARTING
        } else if (isTimedOut && notStartedUp) {
            // Timed out and still registering, loging, getting prefs, or fetching table data
            UIState.BOOTSTRAP
        } else if (!checkGooglePlayAvailability()) {
            // Google Play services are missing or unusable
            UIState.UPDATE_GOOGLE
        } else if (ServiceController.preferencesController.isUpdateRequired()) {
            // Preferences report that the app must be updated
            isTimedOut = false
            UIState.UPDATE_REQUIRED
        } else if (ProfileController.isLoggedIn && !isRegistering) {
            // Login or autoLogin is complete
            isTimedOut = false
            UIState.MAIN
        } else {
            // Reached when not logged in or while registering; like the two branches above it
            // clears the timeout flag, which the UPDATE_GOOGLE branch leaves set.
            isTimedOut = false
            UIState.REGISTRATION_OR_LOGIN
        }

        // Posted after every call, whether or not state changed.
        EVENT_UI_STATE_RESPONSE()
    }

    private fun checkGooglePlayAvailability(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(ApplicationInstance.context)

        // Any status other than SUCCESS counts as unavailable.
        return status == ConnectionResult.SUCCESS
    }
}
