/*
 * Keeps the device's current location, fed by fused location updates, and passes each new position
 * on to stored preferences, an EVENT_NEW_LOCATION, a short time-keyed cache and the address
 * controller. startLocationUpdates checks the service, login, activity and permission, then seeds
 * from the last known location and registers this object as the update callback. Every fix goes
 * through locationUpdate, which drops repeats and may start a country lookup.
 * checkWithPassengerLocation reads the cache under the same lock that addToPassengerLocationCache
 * writes it with. clear resets the session state without stopping updates.
 */
package com.ralvirex.premiumapp3.services

import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Looper
import android.util.SparseArray
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.EmptyAddress
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.utils.isSame
import com.ralvirex.premiumapp3.utils.toLatLng
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.maps.android.PolyUtil
import java.util.Calendar
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe

object LocationController : LocationCallback() {

    private val settingsController by lazy {
       SettingsController.settingsController()
    }

    private val preferencesController by lazy {
        PreferencesController.preferencesController()
    }

    private val addressController by lazy {
        AddressController.addressController()
    }


    val FAILED_ADDRESS = AppAddress(EmptyAddress(LatLng(0.0, 0.0)))

    /**
     * Milliseconds, used as the fastest interval, so fixes may arrive once a second even though
     * the requested interval is MINIMUM_GPS_UPDATE_PERIOD (5000 ms); 25 m below is the
     * displacement filter.
     */
    private const val GPS_UPDATE_PERIOD = 1000

    private const val MINIMUM_GPS_UPDATE_PERIOD = 5000

    private const val MAX_WAIT_TIME = 10000

    private const val SMALLEST_DISPLACEMENT = 25

    /**
     * Entries older than five minutes are pruned each time a new position is cached.
     */
    private val MAX_CACHE_AGE: Long = TimeUnit.MINUTES.toMillis(5)

    /**
     * Grace subtracted from the previous check time when pruning before a taxi check.
     */
    private val CACHE_TOLERANCE: Long = TimeUnit.MINUTES.toMillis(1)

    /**
     * Metres allowed between the taxi and the path of cached passenger positions.
     */
    private const val PASSENGER_WITH_TAXI_TOLERANCE = 100.0

    private var mPrevLocation: Location? = null

    private val fusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(ApplicationInstance.context)

    /**
     * Guards passengerLocationCache and previousCheck across callers of the cache methods.
     */
    private val passengerLocationLock = Any()

    private val timeMap = SparseArray<Calendar>()

    private val locationMap = SparseArray<LatLng>()

    /**
     * Keys are insertion times in milliseconds, and insertion order makes iteration run oldest
     * first; two inserts in the same millisecond share a key, so the later position replaces the
     * earlier.
     */
    private val passengerLocationCache: MutableMap<Long, LatLng> = LinkedHashMap()

    @JvmStatic
    var currentLocation: Location? = null
        private set

    var mapLatLng: LatLng? = null
    private var isPassengerWithTaxi = false
    private var previousCheck: Long = 0

    //para saber si el mapa estáa centrado en la posición actual o en la del taxi
    var isCentreOnMe = true
    var isCentreOnTaxi = true

    @JvmStatic
    var countryCode: String? = null
        private set

    init {
        Bus.registerSubscriber(this)
    }

    @JvmStatic
    val currentLatLng: LatLng?
        get() = currentLocation.toLatLng()

    /**
     * Falls back in order: live location, then the persisted last location, then the configured
     * default, skipping any that isNullIsland reports.
     */
    @JvmStatic
    val bestLatLng: LatLng
        get() {
            val preferencesControllerLastKnowLocation = preferencesController.lastKnownLocation

            return when {
                !currentLocation.isNullIsland() ->
                    currentLocation.toLatLng()!!

                !preferencesControllerLastKnowLocation.isNullIsland() ->
                    preferencesControllerLastKnowLocation.toLatLng()!!

                else -> settingsController.defaultLocation
            }
        }


    fun stopLocationUpdates() {
        val mFusedLocationClient = LocationServices.getFusedLocationProviderClient(ApplicationInstance.context)
        mFusedLocationClient.removeLocationUpdates(this)
    }

    fun startLocationUpdates() {
        // If any of these is false the call does nothing, so activity must be set first.
        if (ServiceController.isRunning && ProfileController.isLoggedIn && activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !PermissionsController.hasModulePermission(PermissionsController.Modules.Location)) {
                // Asks for permission instead of starting; once handled,
                // handlePermissionActionRequest calls back into this method.
                PermissionsController.checkModulePermission(PermissionsController.Modules.Location, false)
            }
            else {
                try {
                    val locationRequest = LocationRequest()
                    locationRequest.interval = MINIMUM_GPS_UPDATE_PERIOD.toLong()
                    locationRequest.maxWaitTime = MAX_WAIT_TIME.toLong()
                    locationRequest.fastestInterval = GPS_UPDATE_PERIOD.toLong()
                    locationRequest.smallestDisplacement =
                        SMALLEST_DISPLACEMENT.toFloat() //meters
                    locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

                    // Seeds a position before the first periodic fix; the result may be null, or
                    // reading it may throw on a failed task, and both fall back to bestLatLng for
                    // the address controller.
                    val locationTask = fusedLocationProviderClient.lastLocation
                    locationTask.addOnCompleteListener { task ->
                        var location: Location? = null
                        try {
                            location = task.result
                        } catch (e: Exception) {
                        }

                        if (location != null) locationUpdate(location)
                        else addressController.setRecentLocation(bestLatLng)
                    }

                    // Callbacks are delivered on the looper of the thread that calls this method.
                    fusedLocationProviderClient.requestLocationUpdates(locationRequest, this, Looper.myLooper())
                } catch (securityException: SecurityException) {
                    // Permission was withdrawn between the check and the request, so it is
                    // requested again.
                    PermissionsController.checkModulePermission(PermissionsController.Modules.Location, false)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    @JvmStatic
    fun calculateCountryCode(location: Location) {
        MainScope().launch {

            // Geocoding runs on the IO dispatcher and the result is assigned back on the main
            // scope; an empty result or an exception leaves null, so locationUpdate retries on a
            // later fix.
            countryCode = withContext(Dispatchers.IO) {

                try {
                    val geoCodeCountries = Geocoder(ApplicationInstance.context).getFromLocation(location.latitude, location.longitude, 1)

                    if (geoCodeCountries.isNotEmpty()) {
                        return@withContext geoCodeCountries[0].countryCode
                    }

                } catch (ignored: Exception) {
                    // can fail under many circumstances
                }
                null
            }
        }
    }

    fun isPassengerWithTaxi(mBookingStatus: BookingStatus): Boolean {
        // Requires both the last taxi check and the passenger-on-board status, compared by
        // identity.
        return isPassengerWithTaxi && mBookingStatus === BookingStatus.PassengerOnBoard
    }

    @JvmStatic
    fun checkWithPassengerLocation(taxiLocation: LatLng?) {
        if (!taxiLocation.isNullIsland()) {
            var list: MutableList<LatLng>?
            synchronized(passengerLocationLock) {
                // Keeps positions from one minute before the previous check onward; with a
                // previous check at 600000 ms the cutoff is 540000. On the first call
                // previousCheck is 0, so nothing is removed.
                removeOldPassengerLocations(previousCheck - CACHE_TOLERANCE)
                previousCheck = System.currentTimeMillis()
                list = LinkedList(passengerLocationCache.values)
                // Cached positions are treated as a polyline, in insertion order, with no geodesic
                // interpolation; the flag is true when the taxi lies within 100 m of it.
                isPassengerWithTaxi = PolyUtil.isLocationOnPath(taxiLocation, list, false, PASSENGER_WITH_TAXI_TOLERANCE)
            } } else {
            isPassengerWithTaxi = false
        }
    }

    /**
     * isCentreOnTaxi and activity are left unchanged.
     */
    @JvmStatic
    fun clear() {
        mPrevLocation = null
        currentLocation = null
        mapLatLng = null
        isCentreOnMe = true
        timeMap.clear()
        locationMap.clear()
        isPassengerWithTaxi = false
        previousCheck = 0
        passengerLocationCache.clear()
        countryCode = null
    }

    @Subscribe
    fun handlePermissionActionRequest(event: EVENT_PERMISSION_ACTION_REQUEST) {
        if (event.moduleId == PermissionsController.Modules.Location) {
            startLocationUpdates()
        }
    }

    override fun onLocationResult(locationResult: LocationResult) {
        // Only the newest fix of a batch is used.
        val lastLocation = locationResult.lastLocation

        locationUpdate(lastLocation)
    }

    /**
     * Location Updates
     * Capture Location updates from Google API
     */
    internal fun locationUpdate(location: Location?) {
        try {
            // Skips a fix that isSame reports as equal to the stored one.
            if (location != null && !location.isSame(currentLocation)) {

                // A country lookup happens only when no default location is configured and no code
                // is known yet.
                if (settingsController.defaultLocation.isNullIsland() && countryCode == null && !location.isNullIsland()) {
                    calculateCountryCode(location)
                }

                currentLocation = location
                // The live location is already stored, so bestLatLng stays current even while the
                // service or settings are not ready.
                if (!ServiceController.isRunning || !settingsController.isSettingsLoaded) return
                // Because currentLocation updates even on the early return, this separate check
                // against the last published fix decides whether to notify again.
                if (!location.isSame(mPrevLocation)) {
                    mPrevLocation = location
                    preferencesController.setLastKnownLocation(location)
                    EVENT_NEW_LOCATION(location)

                    val latLng = LatLng(location.latitude, location.longitude)

                    addToPassengerLocationCache(latLng)

                    addressController.setCurrentLocation(latLng)
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun addToPassengerLocationCache(passengerLocation: LatLng) {
        // Null Island positions are never cached, so they never join the taxi path.
        if (!passengerLocation.isNullIsland()) {
            synchronized(passengerLocationLock) {
                // Pruning before inserting keeps at most about five minutes of history.
                removeOldPassengerLocations(System.currentTimeMillis() - MAX_CACHE_AGE)
                val timeStamp = System.currentTimeMillis()
                passengerLocationCache.put(timeStamp, passengerLocation)
            }
        }
    }

    private fun removeOldPassengerLocations(cutOff: Long) {
        // Keys are collected first, because removing from the map while iterating it would throw
        // ConcurrentModificationException; callers hold passengerLocationLock.
        val entriesToRemove = mutableListOf<Long>()

        for ((key, _) in passengerLocationCache) {
            if (key < cutOff) entriesToRemove.add(key)
        }

        for (key in entriesToRemove)
            passengerLocationCache.remove(key)
    }

    /**
     * Must be non-null for startLocationUpdates to request updates.
     */
    var activity: MainActivity? = null
}
