/*
 * Keeps the signed-in user's profile, auto-login credentials and card-payment setup for the app,
 * and turns network request outcomes into app events. Each send method starts a feed request
 * through its perform call. The matching @Subscribe handler receives an object of that request
 * type, reads its state (SUCCESS, FAILED, TIMEOUT) and payload, updates the in-memory profile or
 * PreferencesController, and fires EVENT_ calls for the UI. Login and register share one follow-up
 * sequence: store the token, credentials and profile, then fetch a device token, the rating and
 * other data. The device-token unregister callback tears every controller down on logout. Judo
 * card registration runs on an IO coroutine and returns to the main thread for its result.
 */
package com.ralvirex.premiumapp3.services

import android.graphics.Bitmap
import android.os.Bundle

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_DELETE_PAYMENT_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_PASSENGER_RATING_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_3D_SECURE_REQUIRED
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_JUDOPAY_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SAVE_JUDOPAY_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_JUDOPAY_CREDIT_CARD_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SEND_PASSWORD_EMAIL_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_EMAIL_ADDRESS
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TELEPHONE
import com.ralvirex.premiumapp3.feed.ChangePassword
import com.ralvirex.premiumapp3.feed.ConfirmValidationCode
import com.ralvirex.premiumapp3.feed.ConfirmValidationCodeForEmail
import com.ralvirex.premiumapp3.feed.DeletePaymentMethod
import com.ralvirex.premiumapp3.feed.FirebaseFetchToken
import com.ralvirex.premiumapp3.feed.GetPassengerRating
import com.ralvirex.premiumapp3.feed.GetPaymentMethods
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.feed.RegisterDeviceForToken
import com.ralvirex.premiumapp3.feed.SaveCreditCard
import com.ralvirex.premiumapp3.feed.SaveJudoPayCreditCardUsingToken
import com.ralvirex.premiumapp3.feed.SaveProfile
import com.ralvirex.premiumapp3.feed.SendPasswordEmail
import com.ralvirex.premiumapp3.feed.SendValidationCode
import com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod
import com.ralvirex.premiumapp3.feed.UnRegisterDeviceForToken
import com.ralvirex.premiumapp3.feed.UploadPassengerImage
import com.ralvirex.premiumapp3.feed.ValidateEmailAddress
import com.ralvirex.premiumapp3.feed.ValidateTelephone
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.UserProfile
import com.ralvirex.premiumapp3.services.data.CustomCreditCardData
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Tasks.State.FAILED
import com.ralvirex.premiumapp3.utils.Tasks.State.SUCCESS
import com.ralvirex.premiumapp3.utils.Tasks.State.TIMEOUT
import com.ralvirex.premiumapp3.utils.Utility
import com.bugsee.library.Bugsee
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.judokit.android.Judo
import com.judokit.android.api.model.BasicAuthorization
import com.judokit.android.api.model.response.CardVerificationResult
import com.judokit.android.api.model.response.JudoApiCallResult
import com.judokit.android.api.model.response.JudoApiCallResult.Failure
import com.judokit.android.api.model.response.JudoApiCallResult.Success
import com.judokit.android.api.model.response.Receipt
import com.judokit.android.model.Amount
import com.judokit.android.model.Currency
import com.judokit.android.model.PaymentWidgetType
import com.judokit.android.model.Reference
import com.judokit.android.api.factory.JudoApiServiceFactory
import com.judokit.android.api.model.request.Address
import com.judokit.android.api.model.request.RegisterCardRequest
import com.judokit.android.toMap

import java.util.Calendar
import java.util.UUID

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe

import retrofit2.await

object ProfileController {

    /**
     * Sibling controllers are resolved lazily, on first use, through their static accessors, so
     * none is created until a method here needs it.
     */
    private val preferencesController: PreferencesController by lazy {
        PreferencesController.preferencesController()
    }
    private val bookingListController: BookingListController by lazy {
        BookingListController.bookingListController()
    }
    private val bookingController: BookingController by lazy {
        BookingController.bookingController()
    }
    private val vehicleController: VehicleController by lazy {
        VehicleController.vehicleController()
    }
    private val addressController: AddressController by lazy {
        AddressController.addressController()
    }
    private val settingsController: SettingsController by lazy {
        SettingsController.settingsController()
    }
    private val placeBookingController: PlaceBookingController by lazy {
        PlaceBookingController.placeBookingController()
    }
    /**
     * In-memory copy of the signed-in profile; every write goes through updateUserProfile so that
     * it stays in step with the copy saved in preferences.
     */
    private var mUserProfile: UserProfile? = null
    /**
     * Set only when a failed login reports that the app version is out of date; clear() resets it
     * to null.
     */
    @JvmStatic
    var updateUrl: String? = null
    /**
     * Stays null until judoPayInitialise builds it and becomes null again after clear(); the Judo
     * registration and 3-D Secure methods dereference it with !!, so they need initialisation to
     * happen first.
     */
    var judo: Judo? = null
        private set

    /**
     * These accessors all read through profile, so they may load the saved profile from
     * preferences, and they return whatever defaults a fresh UserProfile holds when no profile
     * exists.
     */
    @JvmStatic
    val userId: Int
        get() = profile.getUserId()

    @JvmStatic
    val fullName: String
        get() = profile.getFullName()

    @JvmStatic
    val telephone: String
        get() = profile.getTelephone()

    val userName: String
        get() = profile.getUserName()

    val lastEventUpdate: Long
        get() = profile.getLastEventUpdate()

    val firstName: String
        get() = profile.getFirstName()

    val lastName: String
        get() = profile.getLastName()

    val passengerRating: Float
        get() = profile.getPassengerRating()

    val countryCode: String
        get() = profile.getCountryCode()

    val profile: UserProfile
        get() {
            // While the user does not count as logged in, the stored profile replaces the cached
            // one on every read; a null load keeps whatever was already cached.
            if (!isLoggedIn) {
                val loadedProfile = preferencesController.loadUserProfile()
                if (loadedProfile != null) {
                    mUserProfile = loadedProfile
                }
            }
            // Never returns null: with nothing cached or stored, callers get a new empty
            // UserProfile that is not kept.
            return mUserProfile ?: UserProfile()
        }

    /**
     * All three must hold: a cached profile, a session token in Tasks and saved auto-login
     * credentials; clearing any one of them logs the user out as far as this object is concerned.
     */
    @JvmStatic
    val isLoggedIn: Boolean
        get() = mUserProfile != null && Tasks.hasToken() && preferencesController.hasAutoLoginCredentials()

    init {
        // Kotlin initialises the object on first access, so the @Subscribe handlers below only
        // receive results once something has touched ProfileController.
        Bus.registerSubscriber(this)
    }

    fun sendChangePassword(hashPassword: String, clearPassword: String) {
        ChangePassword.perform(hashPassword, clearPassword)
    }

    @Subscribe
    fun handleChangePassword(changePassword: ChangePassword) {
        when (changePassword.state) {
            SUCCESS -> {
                // Only a successful change replaces the stored auto-login password, with the
                // password carried on the request, so the next auto sign-in uses the new one.
                preferencesController.setAutoLoginPassword(changePassword.password)
                EVENT_CHANGE_PASSWORD_RESPONSE()
            }
            FAILED, TIMEOUT -> EVENT_CHANGE_PASSWORD_ERROR()
            else -> {}
        }
    }

    fun sendGetPaymentMethodsRequest() {
        GetPaymentMethods.perform()
    }

    @Subscribe
    fun handleGetPaymentMethods(getPaymentMethods: GetPaymentMethods) {
        // Only success overwrites the cached payment methods; a failure or timeout keeps the
        // previous cache and raises no event.
        if (getPaymentMethods.state == SUCCESS) {
            preferencesController.setPaymentMethods(getPaymentMethods.payload)
        }
    }

    fun sendValidatePinRequest(phoneNumber: String?, email: String?, code: String?) {
        ConfirmValidationCode.perform(phoneNumber, email, code)
    }

    @Subscribe
    fun handleConfirmValidationCode(confirmValidationCode: ConfirmValidationCode) {
        when (confirmValidationCode.state) {
            SUCCESS -> {
                // Assumes a SUCCESS result always carries a payload; a null one would throw here.
                val responseContent = confirmValidationCode.payload!!.content
                EVENT_CONFIRM_VALIDATION_CODE_RESPONSE(responseContent)
            }
            // The incorrect-code flag lets listeners tell a wrong code apart from a network or
            // server failure.
            FAILED, TIMEOUT -> EVENT_CONFIRM_VALIDATION_CODE_ERROR(confirmValidationCode.isIncorrectCode)
            else -> {}
        }
    }

    fun sendValidatePinForEmailRequest(phoneNumber: String?, code: String?) {
        ConfirmValidationCodeForEmail.perform(phoneNumber, code)
    }

    @Subscribe
    fun handleConfirmValidationCodeForEmailCode(confirmValidationCodeForEmail: ConfirmValidationCodeForEmail) {
        when (confirmValidationCodeForEmail.state) {
            SUCCESS -> {
                val responseContent = confirmValidationCodeForEmail.payload!!.content
                EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_RESPONSE(responseContent)
            }
            FAILED, TIMEOUT -> EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_ERROR(confirmValidationCodeForEmail.isIncorrectCode())
            else -> {}
        }
    }

    /**
     * The true flag asks for the fetched token to be registered; handleFirebaseFetchToken reads it
     * back to pick registration or unregistration.
     */
    private fun sendFirebaseFetchDeviceToken() {
        if (isLoggedIn) {
            FirebaseFetchToken.perform(true)
        }
    }

    fun sendFirebaseFetchDeviceTokenForUnregister() {
        if (isLoggedIn) {
            FirebaseFetchToken.perform(false)
        }
    }

    @Subscribe
    fun handleFirebaseFetchToken(firebaseFetchToken: FirebaseFetchToken) {
        // Login is checked again when the token arrives, so a token fetched before a logout is
        // neither registered nor unregistered.
        if (isLoggedIn) {
            if (firebaseFetchToken.register) {
                sendRegisterToken(firebaseFetchToken.deviceToken)
            } else {
                UnRegisterDeviceForToken.perform(firebaseFetchToken.deviceToken)
            }
        }
    }

    private fun sendRegisterToken(firebaseToken: String?) {
        RegisterDeviceForToken.perform(firebaseToken)
    }

    /**
     * Runs the full logout teardown whatever the request state is. The token and saved credentials
     * are cleared first, so isLoggedIn is already false while the other controllers reset.
     */
    @Subscribe
    fun handleUnRegisterDeviceForToken(unRegisterDeviceForToken: UnRegisterDeviceForToken) {
        Bugsee.clearAllAttributes()

        Tasks.clearToken()
        preferencesController.setAutoLoginPassword("")
        preferencesController.setAutoLoginUserName("")

        // Nulls the cached profile and saves null to preferences, so the profile getter has
        // nothing left to reload.
        clear()
        placeBookingController.clear()
        bookingListController.clear()
        bookingController.clear()
        LocationController.clear()
        vehicleController.clear()
        addressController.clear()
        ImageController.clear()

        // Resetting these flags and asking for the UI state sends the app back to its signed-out
        // starting point.
        ServiceController.setIsLoginAttempted(false)
        ServiceController.setIsBookingListAttempted(false)
        ServiceController.sendUIStateRequest()
    }

    private fun sendGetPassengerRating() {
        GetPassengerRating.perform()
    }

    @Subscribe
    fun handleGetPassengerRating(getPassengerRating: GetPassengerRating) {
        if (getPassengerRating.state == SUCCESS) {
            // Writes to whatever profile instance the getter returns. When nothing is cached, that
            // is a temporary empty profile and the rating is not kept.
            profile.setPassengerRating(getPassengerRating.content)
            EVENT_PASSENGER_RATING_RESPONSE()
        }
    }

    @JvmStatic
    fun sendLoginRequest(username: String, password: String, auto: Boolean) {
        // The old token is dropped before the request, so isLoggedIn is false until handleLogin
        // stores the new one.
        Tasks.clearToken()
        Login.perform(username, password, auto)
    }

    @Subscribe
    fun handleLogin(login: Login) {
        // Compared with == true below, so a null flag counts as a manual sign-in.
        val autoSignIn = login.isAutoSignIn()

        val bundle = Bundle()

        val payload = login.payload

        when (login.state) {
            SUCCESS -> {
                ServiceController.setIsLoginAttempted(true)
                // Credentials are saved here, the token at setToken and the profile at
                // updateUserProfile. All three must be in place before
                // sendFirebaseFetchDeviceToken, whose isLoggedIn check would otherwise skip the
                // fetch.
                preferencesController.setAutoLoginPassword(login.password)
                preferencesController.setAutoLoginUserName(login.userName)
                preferencesController.setPassengerImageDate(Calendar.getInstance())

                // The !! assumes a SUCCESS login always carries a payload.
                val userProfile = payload!!.content.profile
                // The last event update is only kept when the same user signs in again
                val lastEventUpdate = if (userId == userProfile.getUserId()) {
                    lastEventUpdate
                } else {
                    -1L
                }

                Tasks.setToken(payload.content.token)

                userProfile.setLastEventUpdate(lastEventUpdate)
                updateUserProfile(userProfile)

                setupCrashlytics(userProfile)

                bundle.putBoolean("success", true)
                // The method label records how the sign-in started: "AUTO" for an automatic
                // sign-in and "SIGN_IN" otherwise.
                bundle.putString("method", if (autoSignIn == true) "AUTO" else "SIGN_IN")
                ApplicationInstance.analytics.logEvent("login", bundle)

                sendFirebaseFetchDeviceToken()
                sendGetPassengerRating()
                // These follow-up requests depend on the session that was just stored: device
                // token, rating, events cycle, booking list, and recent and favourite addresses.
                EventController.startEventsCycle()

                bookingListController.sendGetAppBookingList(true)

                addressController.sendGetRecentAddresses()
                addressController.sendGetFavouritesRequest()

                EVENT_LOGIN_RESPONSE(payload, autoSignIn)

                if (autoSignIn == true) {
                    ServiceController.sendUIStateRequest()
                }
            }
            TIMEOUT, FAILED -> {
                // A failed or timed-out attempt is still marked as attempted, so the app can move
                // on from the login stage.
                ServiceController.setIsLoginAttempted(true)

                // The token is cleared only when a payload exists and says the version is current;
                // with no payload at all, this step is skipped.
                if (payload?.isVersionOutOfDate == false) {
                    Tasks.clearToken()
                }

                // A null payload counts as not out of date. For example, auto sign-in with an
                // outdated version logs the method "AUTO_UPGRADE", and a manual one logs
                // "SIGN_IN_UPGRADE".
                val isVersionOutOfDate = payload?.isVersionOutOfDate == true
                if (isVersionOutOfDate) {
                    updateUrl = payload?.url
                    bundle.putBoolean("success", false)
                    bundle.putString(
                        "method",
                        if (autoSignIn == true) "AUTO_UPGRADE" else "SIGN_IN_UPGRADE"
                    )
                } else {
                    bundle.putBoolean("success", false)
                    bundle.putString("method", if (autoSignIn == true) "AUTO" else "SIGN_IN")
                }
                ApplicationInstance.analytics.logEvent("login", bundle)

                // Always written on failure, so a false here clears an update-required flag left
                // by an earlier attempt.
                preferencesController.setUpdateRequired(isVersionOutOfDate)

                EVENT_LOGIN_RESPONSE(payload, autoSignIn)

                if (autoSignIn == true) {
                    ServiceController.sendUIStateRequest()
                }
            }
            else -> {}
        }
    }

    fun sendRegisterRequest(
        fullName: String?,
        email: String?,
        clearPassword: String?,
        password: String?,
        phoneNo: String?,
        countryCode: String?,
        token: String?
    ) {
        // Like login, registration drops any existing token before the request, so the old session
        // does not count as logged in while it runs.
        Tasks.clearToken()
        Register.perform(fullName, email, clearPassword, password, phoneNo, countryCode, token)
    }

    @Subscribe
    fun handleRegister(register: Register) {
        val bundle = Bundle()

        when (register.state) {
            SUCCESS -> {
                ServiceController.setIsLoginAttempted(true)

                val payload = register.payload
                // The payload is used without a null check on success.
                val userProfile = payload.getUserProfile()

                Tasks.setToken(payload.getToken())
                updateUserProfile(userProfile)

                preferencesController.setAutoLoginPassword(register.password)
                preferencesController.setAutoLoginUserName(register.userName)
                // The delivery hint is marked dismissed only for newly registered accounts, not on
                // login.
                preferencesController.setDeliveryHintDismissed()

                setupCrashlytics(userProfile)

                bundle.putBoolean("success", true)
                bundle.putString("method", "REGISTER")
                ApplicationInstance.analytics.logEvent("sign_up", bundle)

                sendFirebaseFetchDeviceToken()
                sendGetPassengerRating()
                EventController.startEventsCycle()

                // The booking list is marked as attempted without a booking-list request, unlike
                // the login path.
                ServiceController.setIsBookingListAttempted(true)

                EVENT_REGISTER_RESPONSE(payload, true)
            }
            FAILED, TIMEOUT -> {
                // On failure the login-attempted flag is set to false, and the payload, which may
                // carry the server's reason, is passed on with a false success flag.
                ServiceController.setIsLoginAttempted(false)

                bundle.putBoolean("success", false)
                bundle.putString("method", "REGISTER")
                ApplicationInstance.analytics.logEvent("sign_up", bundle)

                val payload = register.payload
                EVENT_REGISTER_RESPONSE(payload, false)
            }
            else -> {}
        }
    }

    fun sendSaveCreditCard(creditCardData: CustomCreditCardData) {
        // Each progress show in a send method is matched by a dismiss at the top of its handler,
        // so the spinner closes whatever state arrives.
        EVENT_PROGRESS_VIEW(PROGRESS_WAITING_SHOW)
        SaveCreditCard.perform(creditCardData)
    }

    @Subscribe
    fun handleSaveCreditCard(saveCreditCard: SaveCreditCard) {
        EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)

        when (saveCreditCard.state) {
            SUCCESS -> EVENT_SAVE_CREDIT_CARD_RESPONSE()
            FAILED, TIMEOUT -> EVENT_SAVE_CREDIT_CARD_ERROR(saveCreditCard.payload)
            else -> {}
        }
    }

    fun sendSaveJudoPayCreditCardUsingToken(receipt: Receipt) {
        EVENT_PROGRESS_VIEW(PROGRESS_WAITING_SHOW)
        SaveJudoPayCreditCardUsingToken.perform(receipt)
    }

    @Subscribe
    fun handleSaveJudoPayCreditCardUsingToken(saveJudoPayCreditCardUsingToken: SaveJudoPayCreditCardUsingToken) {
        EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)

        when (saveJudoPayCreditCardUsingToken.state) {
            SUCCESS -> EVENT_SAVE_JUDOPAY_CREDIT_CARD_SUCCESS()
            FAILED, TIMEOUT -> EVENT_SAVE_JUDOPAY_CREDIT_CARD_ERROR()
            else -> {}
        }
    }

    fun saveProfile(
        username: String? = profile.getUserName(),
        firstName: String? = profile.getFirstName(),
        lastName: String? = profile.getLastName(),
        telephoneNumber: String? = profile.getTelephone(),
        countryCode: String? = profile.getCountryCode(),
        token: String? = null
    ) {
        SaveProfile.perform(username, firstName, lastName, telephoneNumber, countryCode, token)
    }

    @Subscribe
    fun handleSaveProfile(saveProfile: SaveProfile) {
        when (saveProfile.state) {
            SUCCESS -> {
                // The getter is read once into a local, so every setter below changes the same
                // instance that updateUserProfile then stores.
                val profile = profile
                profile.setFirstName(saveProfile.getFirstName())
                profile.setLastName(saveProfile.getLastName())
                profile.setUserName(saveProfile.getUserName())
                profile.setTelephone(saveProfile.getTelephone())
                profile.setCountryCode(saveProfile.getCountryCode())
                updateUserProfile(profile)

                // The saved auto-login user name follows the profile, so a changed user name keeps
                // auto sign-in working.
                preferencesController.setAutoLoginUserName(profile.getUserName())

                EVENT_SAVE_PROFILE_RESPONSE()
            }
            FAILED, TIMEOUT -> {
                // Warning-level rejections are reported apart from hard errors; a missing payload
                // counts as not a warning.
                val isWarning = saveProfile.payload != null && saveProfile.payload.isWarning
                EVENT_SAVE_PROFILE_ERROR(isWarning)
            }
            else -> {}
        }
    }

    fun sendPasswordEmail(emailAddress: String) {
        SendPasswordEmail.perform(emailAddress)
    }

    @Subscribe
    fun handleSendPasswordEmail(sendPasswordEmail: SendPasswordEmail) {
        when (sendPasswordEmail.state) {
            // The first flag reports success, and the second says no account uses that address,
            // which is only checked on failure.
            SUCCESS -> EVENT_SEND_PASSWORD_EMAIL_RESPONSE(true, false)
            FAILED, TIMEOUT -> EVENT_SEND_PASSWORD_EMAIL_RESPONSE(false, sendPasswordEmail.isNoAccountWithEmail)
            else -> {}
        }
    }

    fun sendPinRequest(phoneNumber: String?, email: String?) {
        SendValidationCode.perform(phoneNumber, email)
    }

    fun sendSetDefaultPaymentMethod(paymentMethod: PaymentMethod) {
        EVENT_PROGRESS_VIEW(PROGRESS_WAITING_SHOW)
        SetDefaultPaymentMethod.perform(paymentMethod)
    }

    @Subscribe
    fun handleSetDefaultPaymentMethod(setDefaultPaymentMethod: SetDefaultPaymentMethod) {
        EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)
        if (setDefaultPaymentMethod.state == SUCCESS) {
            EVENT_SET_DEFAULT_PAYMENT_RESPONSE()
        }
    }

    fun sendPassengerImageData(thumb: Bitmap) {
        UploadPassengerImage.perform(thumb)
        // The new thumbnail is published at once, before the upload result, so the UI can show it
        // right away.
        EVENT_PROFILE_IMAGE(thumb)
    }

    @Subscribe
    fun handleUploadPassengerImage(uploadPassengerImage: UploadPassengerImage) {
        // Every state other than SUCCESS reports an upload error. On success, the upload date is
        // refreshed and the uploaded bitmap is cached in ImageController.
        if (uploadPassengerImage.state == SUCCESS) {
            preferencesController.setPassengerImageDate(Calendar.getInstance())
            val bitmap = uploadPassengerImage.bitmap
            ImageController.addProfileBitmap(bitmap)
            EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE()
        } else {
            EVENT_UPLOAD_PASSENGER_IMAGE_ERROR()
        }
    }

    fun validateEmailAddress(email: String) {
        ValidateEmailAddress.perform(email)
    }

    @Subscribe
    fun handleValidateEmailAddress(validateEmailAddress: ValidateEmailAddress) {
        when (validateEmailAddress.state) {
            // All three states forward the payload the same way, so listeners read the validation
            // result from the payload itself.
            SUCCESS, TIMEOUT, FAILED -> EVENT_VALIDATE_EMAIL_ADDRESS(validateEmailAddress.payload)
            else -> {}
        }
    }

    fun validateTelephone(telephone: String) {
        ValidateTelephone.perform(telephone)
    }

    @Subscribe
    fun handleValidateTelephone(validateTelephone: ValidateTelephone) {
        when (validateTelephone.state) {
            SUCCESS, TIMEOUT, FAILED -> EVENT_VALIDATE_TELEPHONE(validateTelephone.payload)
            else -> {}
        }
    }

    fun sendDeletePaymentMethod(paymentMethod: PaymentMethod) {
        DeletePaymentMethod.perform(paymentMethod)
    }

    @Subscribe
    fun handleDeletePaymentMethod(deletePaymentMethod: DeletePaymentMethod) {
        if (deletePaymentMethod.state == SUCCESS) {
            // Only the id of the deleted method is sent on, and success is assumed to carry a
            // payload; failures raise no event.
            EVENT_DELETE_PAYMENT_RESPONSE(deletePaymentMethod.payload!!.content.id)
        }
    }

    fun producePaymentMethods() {
        // Publish the cached payment methods while a fresh list is requested
        val paymentMethodsResult = preferencesController.paymentMethodsResult
        sendGetPaymentMethodsRequest()
        EVENT_PAYMENT_METHODS_UPDATED(paymentMethodsResult)
    }

    fun judoPayInitialise() {
        // Does nothing once judo exists or when the configured provider is not JudoPay, so
        // repeated calls keep the first instance.
        if (judo == null && settingsController.creditCardProvider == Utility.CreditCardProvider.JudoPay) {
            // Dashes are removed from the configured id, so "100-200-300" becomes "100200300".
            val judoId = settingsController.judoId.replace("-", "")
            val amount = Amount.Builder()
                .setAmount(settingsController.judoAmount)
                .setCurrency(Currency.valueOf(settingsController.judoCurrency))
                .build()
            val reference = Reference.Builder()
                .setConsumerReference(UUID.randomUUID().toString())
                .build()
            val authorization = BasicAuthorization.Builder()
                .setApiToken(settingsController.judoToken)
                .setApiSecret(settingsController.judoSecret)
                .build()


            judo = Judo.Builder(PaymentWidgetType.CARD_PAYMENT)
                .setIsSandboxed(settingsController.isJudoSandbox)
                .setJudoId(judoId)
                .setAmount(amount)
                .setReference(reference)
                .setAuthorization(authorization)
                .build()
        }
    }

    @JvmStatic
    fun clear() {
        updateUrl = null
        judo = null
        updateUserProfile(null)
    }

    fun updateUserProfile(userProfile: UserProfile?) {
        // The memory copy and the persisted copy are always written together, so the profile
        // getter and a later app start see the same value.
        mUserProfile = userProfile
        preferencesController.saveUserProfile(userProfile)
    }

    /**
     * Needs judoPayInitialise to have run first. The card is registered off the main thread, and
     * the receipt is handed to registerJudoCardResult on the main thread.
     */
    fun registerJudoCard(cardNumber: String, cvv: String, expiryDate: String, postcode: String?, country: String?) {
        EVENT_PROGRESS_VIEW(PROGRESS_WAITING_SHOW)

        CoroutineScope(Dispatchers.IO).launch {

            // A postcode and country are used only when both are given. Otherwise the Judo
            // instance's own address is used, or an empty Address when it has none.
            val billingAddress: Address = if (postcode != null && country != null) {
                Address.Builder()
                    .setPostCode(postcode)
                    .setBillingCountry(country)
                    .build()
            } else {
                if (judo!!.address != null) {
                    judo!!.address!!
                } else {
                    Address.Builder().build()
                }
            }

            val apiService = JudoApiServiceFactory.createApiService(
                ApplicationInstance.context, judo!!
            )

            // The reference, currency, id, metadata, account details and amount all come from the
            // Judo instance, so they match the configured settings; only the card fields and
            // address come from the caller.
            val registerCardRequest = RegisterCardRequest.Builder()
                .setUniqueRequest(false)
                .setYourPaymentReference(judo!!.reference.paymentReference)
                .setCurrency(judo!!.amount.currency.name)
                .setJudoId(judo!!.judoId)
                .setYourConsumerReference(judo!!.reference.consumerReference)
                .setYourPaymentMetaData(judo!!.reference.metaData?.toMap())
                .setAddress(billingAddress)
                .setCardNumber(cardNumber)
                .setExpiryDate(expiryDate)
                .setCv2(cvv)
                .setPrimaryAccountDetails(judo!!.primaryAccountDetails)
                .setAmount(judo!!.amount.amount)
                .build()

            // The Retrofit await extension suspends this IO coroutine until the call finishes.
            val result = apiService.registerCard(registerCardRequest).await()

            // Return to the main thread to update UI
            withContext(Dispatchers.Main) {
                registerJudoCardResult(result)
            }
        }
    }

    fun registerJudoCardResult(receipt: JudoApiCallResult<Receipt>?) {
        // A success that needs 3-D Secure is passed to listeners, which later finish it through
        // complete3DSecure. Any other success is saved at once. A null result matches neither
        // branch and only dismisses the progress view.
        EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)

        if (receipt is Success) {
            if (receipt.data!!.is3dSecureRequired()) {
                EVENT_REGISTER_3D_SECURE_REQUIRED(receipt.data!!)
            } else {
                sendSaveJudoPayCreditCardUsingToken(receipt.data!!)
            }
        } else if (receipt is Failure) {
            EVENT_REGISTER_JUDOPAY_CREDIT_CARD_ERROR()
        }
    }

    /**
     * Finishes the 3-D Secure step for an earlier registration receipt on an IO coroutine, then
     * saves the resulting receipt through the same path as a registration that needs no 3-D
     * Secure.
     */
    fun complete3DSecure(receiptId: String, cardVerificationResult: CardVerificationResult) {
        EVENT_PROGRESS_VIEW(PROGRESS_WAITING_SHOW)

        CoroutineScope(Dispatchers.IO).launch {
            val result = JudoApiServiceFactory.createApiService(
                ApplicationInstance.context, judo!!
            )
                .complete3dSecure(
                    receiptId = receiptId,
                    cardVerificationResult = cardVerificationResult
                ).await()

            // Return to the main thread to update UI
            withContext(Dispatchers.Main) {
                EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)

                // A success without data or a failure without an error matches neither branch, so
                // only the progress view is dismissed.
                if (result is Success && result.data != null) {
                    sendSaveJudoPayCreditCardUsingToken(result.data!!)
                } else if (result is Failure && result.error != null) {
                    EVENT_SAVE_JUDOPAY_CREDIT_CARD_ERROR()
                }
            }
        }
    }

    private fun setupCrashlytics(userProfile: UserProfile) {
        Bugsee.setAttribute("Name", userProfile.getFullName())

        // The user name is passed as the reporting email, and the same values are set on Firebase
        // Crashlytics, with the numeric user id turned into a string.
        Bugsee.setEmail(userProfile.getUserName())

        FirebaseCrashlytics.getInstance().let {
            it.setUserId("${userProfile.getUserId()}")
            it.setCustomKey("EMAIL", userProfile.getUserName())
            it.setCustomKey("FULL_NAME", userProfile.getFullName())
        }
    }
}
