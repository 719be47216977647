/*
 * Builds, once when the object is first used, the full endpoint URLs the app calls, as strings.
 * Three private builders share one scheme and differ in host and path shape: getProxyUri adds the
 * service path, the API name and two fixed trailing segments; getUri adds only the service path
 * and API name; getNewUri targets a second host and keeps slashes inside the API path. Each public
 * property comes from one builder call, set in declaration order, and @JvmStatic exposes it to
 * Java as a static getter.
 */
package com.ralvirex.premiumapp3

import android.net.Uri

object AppGlobals {
	/**
	 * As a const it is inlined at compile time and is ready before any property below is
	 * initialised.
	 */
	const val TARGET_PATH: String = "TaxiProApi.svc"

	// Proxy methods
	private fun getProxyUri(api: String): String {
		return Uri.Builder().scheme("HTTPS").encodedAuthority("proxy.taxi-api.example").appendPath(TARGET_PATH).appendPath(api).appendPath("YOUR_PRODUCTION_TOKEN").appendPath("32877").build().toString()
	}

	// Routing & Maps
	@JvmStatic val routing: String = getProxyUri("Route")
	@JvmStatic val snapToRoad: String = getProxyUri("SnapToRoads")
	@JvmStatic val geocode: String = getProxyUri("Geocode")
	@JvmStatic val autocomplete: String = getProxyUri("Autocomplete")
	@JvmStatic val addressDetail: String = getProxyUri("AddressDetail")
	
	// Normal methods
	private fun getUri(api: String): String {
		return Uri.Builder().scheme("HTTPS").encodedAuthority("proxy.taxi-api.example").appendPath(TARGET_PATH).appendPath(api).build().toString()
	}

    // New APIGW Methods
    private fun getNewUri(api: String): String {
        return Uri.Builder().scheme("HTTPS").encodedAuthority("gateway.taxi-api.example").appendEncodedPath(api).build().toString()
    }
    
    @JvmStatic val passengerImage: String = getNewUri("passengerprofile/image")
    @JvmStatic val passengerRating: String = getNewUri("passengerprofile/rating")

	@JvmStatic val sendPasswordEmail: String = getUri("SendPasswordEmail")
	@JvmStatic val cabXOperatorCoverage: String = getUri("GetCabXOperatorCoverage")
	@JvmStatic val addressByQuery: String = getUri("AppGetAddressesByQuery")
	@JvmStatic val registerNotifications: String = getUri("RegisterDeviceForNotifications")
	@JvmStatic val unregisterNotifications: String = getUri("UnRegisterDeviceForNotifications")
	@JvmStatic val rateJourney: String = getUri("RateJourney")
	@JvmStatic val deletePaymentMethod: String = getUri("AppDeletePaymentMethod")
	@JvmStatic val setDefaultPaymentMethod: String = getUri("SetAppDefaultPaymentMethod")
	@JvmStatic val appEventsForUser: String = getUri("GetAppEventsForUser")
	@JvmStatic val appBookingListForUser: String = getUri("GetAppBookingListForUser")
	@JvmStatic val register: String = getUri("Register")
	@JvmStatic val login: String = getUri("Login")
	@JvmStatic val applicationPreferences: String = getUri("GetAppPreferences")
	@JvmStatic val bookingCancellation: String = getUri("AppCancelBooking")
	@JvmStatic val searchBestOffer: String = getUri("SearchBestOfferPapp3")
	@JvmStatic val confirmOffer: String = getUri("AppConfirmOffer")
	@JvmStatic val bookingById: String = getUri("GetAppBookingById")
	@JvmStatic val carLocation: String = getUri("GetCarLocation")
	@JvmStatic val carDetails: String = getUri("GetCarDetails")
	@JvmStatic val vehicleMarkers: String = getUri("GetVehicleMarkers")
	@JvmStatic val paymentMethods: String = getUri("GetPaymentMethods")
	@JvmStatic val travelPrograms: String = getUri("GetTravelPrograms")
	@JvmStatic val appRecentsForLocation: String = getUri("GetAppRecentsForLocation")
	@JvmStatic val recentAddresses: String = getUri("GetAppRecents")
	@JvmStatic val saveJudoPayCreditCardUsingToken: String = getUri("SaveJudoPayCreditCardUsingToken")
	@JvmStatic val favouriteAddresses: String = getUri("GetMapMarkers")
	@JvmStatic val deleteFavourite: String = getUri("DeleteFavourite")
	@JvmStatic val saveFavourite: String = getUri("SaveFavourite")
	@JvmStatic val saveProfile: String = getUri("SaveProfile")
	@JvmStatic val changePassword: String = getUri("SaveProfile")
	@JvmStatic val saveCreditCard: String = getUri("SaveCreditCardUsingTransaction")
	@JvmStatic val flightsByAirportAndAirline: String = getUri("GetFlightsByAirportAndAirline")
	@JvmStatic val flightAirlines: String = getUri("GetAirlines")
	@JvmStatic val bookingRelease: String = getUri("ReleaseBooking")
	@JvmStatic val validateEmailAddress: String = getUri("ValidateEmailAddress")
	@JvmStatic val validateTelephone: String = getUri("ValidateTelephone")
	@JvmStatic val sendValidationCode: String = getUri("SendValidationCode")
	@JvmStatic val confirmValidationCode: String = getUri("ConfirmValidationCode")
	@JvmStatic val confirmValidationCodeForEmail: String = getUri("ConfirmValidationCodeForEmail")
	@JvmStatic val bookingRoute: String = getUri("GetBookingRoute")
	@JvmStatic val validateTravelProgramQA: String = getUri("ValidateTravelProgramQA")
	/**
	 * Unlike its neighbours this is a bare operation name rather than a built URL, and as a const
	 * it is inlined into callers.
	 */
	const val HTTP_CDN_DRIVER_API: String = "GetDriverImageForBooking"
    @JvmStatic val transactionStatus: String = getUri("GetTransactionStatus")
}
