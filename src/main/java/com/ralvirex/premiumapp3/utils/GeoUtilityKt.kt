/*
 * Nullable-aware extensions for comparing, converting and testing coordinates on Location, LatLng
 * and AppAddress. Sameness is either a per-axis degree tolerance or a distance in metres, and a
 * null position always counts as null island.
 */
package com.ralvirex.premiumapp3.utils

import android.location.Location
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil

/**
 * Null counts as null island, as does any point strictly inside ±0.5 degrees of 0,0. For example,
 * (0.3, -0.4) counts, but (0.5, 0) does not.
 */
fun Location?.isNullIsland(): Boolean = this == null ||
        ((this.latitude > -0.5 && this.latitude < 0.5) && (this.longitude > -0.5 && this.longitude < 0.5))

/**
 * Two nulls are equal; otherwise both latitude and longitude must differ by less than 1e-5
 * degrees.
 */
fun Location?.isSame(location: Location?): Boolean =
    (this == null && location == null) ||
            (location != null && this != null &&
                    (Math.abs(this.latitude - location.latitude) < 1e-5) && (Math.abs(this.longitude - location.longitude) < 1e-5))

fun Location?.toLatLng(): LatLng? {
    return this?.let { LatLng(it.latitude, this.longitude) }
}

fun LatLng?.isNullIsland(): Boolean = this == null ||
        ((this.latitude > -0.5 && this.latitude < 0.5) && (this.longitude > -0.5 && this.longitude < 0.5))

fun LatLng?.isSame(location: LatLng?): Boolean = (this == null && location == null) ||
        (location != null && this != null &&
                (Math.abs(this.latitude - location.latitude) < 1e-5) && (Math.abs(this.longitude - location.longitude) < 1e-5))

fun LatLng.toLocation(): Location {
    return Location("Latlng").apply {
        latitude = this@toLocation.latitude
        longitude = this@toLocation.longitude
    }
}

/**
 * size is the full edge in metres. computeOffset moves half of it north, south, east and west, so
 * a size of 1000 gives a box reaching 500 m each way from the centre.
 */
fun LatLng.toBounds(size: Double): LatLngBounds {
    val centre = this
    val radius = size / 2
    val bearingNorth = 0.0
    val bearingSouth = bearingNorth + 180.0
    val bearingEast = bearingNorth + 90.0
    val bearingWest = bearingNorth + 270.0

    val north = SphericalUtil.computeOffset(centre, radius, bearingNorth)
    val south = SphericalUtil.computeOffset(centre, radius, bearingSouth)
    val east = SphericalUtil.computeOffset(centre, radius, bearingEast)
    val west = SphericalUtil.computeOffset(centre, radius, bearingWest)

    return LatLngBounds(LatLng(south.latitude, west.longitude), LatLng(north.latitude, east.longitude))
}

/**
 * Two nulls match, and a single null never does. Otherwise the great-circle distance in metres
 * from Location.distanceBetween must be strictly below distance.
 */
fun LatLng?.isSame(lastLocation: LatLng?, distance: Float) =
    if (this != null && lastLocation == null) false
    else if (this == null && lastLocation == null) true
    else if (this == null) false
    else {
        val distanceFromLastLocation = FloatArray(1)
        Location.distanceBetween(
            this.latitude, this.longitude,
            lastLocation!!.latitude, lastLocation.longitude,
            distanceFromLastLocation
        )
        (distanceFromLastLocation[0] < distance)
    }

fun AppAddress?.isNullIsland(): Boolean {
    return this == null || this.latLng.isNullIsland()
}
