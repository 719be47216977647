/*
 * Static wrappers, marked @JvmStatic so Java can call them without the object instance, that
 * forward to the extension functions of the same names. Null handling, tolerances and thresholds
 * are all the extensions' own.
 */
package com.ralvirex.premiumapp3.utils

import android.location.Location
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.JvmStatic

object GeoUtility {

    /**
     * distance is a threshold in metres; positions strictly closer than it count as the same.
     */
    @JvmStatic
    fun isSame(currentLocation: LatLng?, lastLocation: LatLng?, distance: Float): Boolean =
        currentLocation.isSame(lastLocation, distance)

    @JvmStatic
    fun isSame(currentLocation: LatLng?, lastLocation: LatLng?): Boolean =
        currentLocation.isSame(lastLocation)

    @JvmStatic
    fun isSame(currentLocation: Location?, lastLocation: Location?): Boolean =
        currentLocation.isSame(lastLocation)

    @JvmStatic
    fun isNullIsland(centreLocation: Location?): Boolean = centreLocation.isNullIsland()

    @JvmStatic
    fun isNullIsland(centreLatLng: LatLng?): Boolean = centreLatLng.isNullIsland()

    @JvmStatic
    fun isNullIsland(address: AppAddress?): Boolean = address.isNullIsland()

    @JvmStatic
    fun toLocation(latLng: LatLng): Location = latLng.toLocation()
}
