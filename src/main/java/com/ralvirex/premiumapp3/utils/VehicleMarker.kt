/*
 * Shows one vehicle as a Google Maps marker and moves it smoothly between reported positions.
 * Heading is drawn by picking one of 24 pre-rotated car drawables and turning the marker by the
 * small remainder, and below minZoom the image is scaled down. updateMarker runs two
 * ValueAnimators, one for position and one for heading, whose listeners call applyPosition and
 * applyRotation. Those write both the MarkerOptions and the live Marker, so a later addMarker
 * shows the latest state. updateMarker does nothing until addMarker has placed the marker on a
 * map.
 */
package com.ralvirex.premiumapp3.utils

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.animation.LinearInterpolator
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.absoluteValue
import kotlin.math.pow

/**
 * minZoom and shrinkRate only affect icon size, and callSign and vendorId only form key.
 */
class VehicleMarker(location: LatLng, heading: Float, zoom: Float, private val callSign: String, private val vendorId: String, private val minZoom: Float, private val shrinkRate: Float) {
    private var mMarker: Marker? = null
    private val mMarkerOptions: MarkerOptions
    var position: LatLng private set
    var rotation: Float private set
    private var zoom: Float
    /**
     * carNumber and size record which image and pixel size bitmapDescriptor was built for, so the
     * scaled bitmap is rebuilt only when one of them changes.
     */
    private var carNumber: Int
    private var size: Int

    private var bitmapDescriptor: BitmapDescriptor?
    var isAddedToMap = false
        private set

    private var rotationAnimation: ValueAnimator? = null
    private var positionAnimation: ValueAnimator? = null

    private fun getMarkerIcon(rotation: Float, zoom: Float): BitmapDescriptor? {
        val carNumber = getCarNumber(rotation)
        val size = getCarSize(zoom)
        if (this.carNumber != carNumber || this.size != size) {
            this.carNumber = carNumber
            this.size = size
            val app = ApplicationInstance.context
            val resources = app.resources
            // getIdentifier returns 0 when no drawable has that name, and car_1 is then used
            // instead.
            var resource = resources.getIdentifier("car_$carNumber", "drawable", app.packageName)
            if (resource == 0) resource = R.drawable.car_1
            val bm = resources.getDrawable(resource) as BitmapDrawable
            val resizedBitmap: Bitmap = Bitmap.createScaledBitmap(bm.bitmap, size, size, false)
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resizedBitmap)
        }
        return bitmapDescriptor
    }

    /**
     * Below minZoom the size shrinks as a power of the zoom ratio; minZoom 14, zoom 7 and
     * shrinkRate 2 give 0.5² = 0.25 of CAR_SIZE.
     */
    private fun getCarSize(zoom: Float): Int {
        return if (zoom >= minZoom) {
            CAR_SIZE.toInt()
        } else (zoom / minZoom).toDouble().pow(shrinkRate.toDouble()).toFloat().times(CAR_SIZE).toInt()
    }

    // Picks one of the 24 car images, each covering 15 degrees of heading
    private fun getCarNumber(rotation: Float): Int {
        // For a rotation in [0, 360) the result is 1 to 24; rotation 0 gives 367.5/15 = 24.5, then
        // 24 % 24 + 1 = 1, and rotation 90 gives 18 + 1 = 19.
        return ((CIRCLE + 7.5 - rotation) / 15).toInt() % 24 + 1
    }

    private fun applyRotation(newRotation: Float) {
        rotation = getSafeRotation(newRotation)
        val icon = getMarkerIcon(rotation, zoom)
        val rotationF = getMarkerRotation(rotation)
        mMarkerOptions.rotation(rotationF)
        mMarkerOptions.icon(icon)
        mMarker?.rotation = rotationF
        mMarker?.setIcon(icon)
    }

    fun setZoom(zoom: Float) {
        this.zoom = zoom
        val icon = getMarkerIcon(rotation, zoom)
        mMarkerOptions.icon(icon)
        mMarker?.setIcon(icon)
    }

    val key: String
        get() = "$callSign:$vendorId"

    private class LatLngEvaluator : TypeEvaluator<LatLng> {
        override fun evaluate(fraction: Float, startValue: LatLng, endValue: LatLng): LatLng {
            // Blends latitude and longitude linearly, so fraction 0 returns the start and fraction
            // 1 returns the end.
            val start = 1 - fraction
            val lat: Double = fraction * endValue.latitude + start * startValue.latitude
            val lng: Double = fraction * endValue.longitude + start * startValue.longitude
            return LatLng(lat, lng)
        }
    }

    // Interpolates along the shorter way round the circle
    private class RotationEvaluator : TypeEvaluator<Float> {
        override fun evaluate(fraction: Float, startValue: Float, endValue: Float): Float {
            val diff = endValue - startValue
            // From 350 to 10 the diff is -340, which becomes 20, so halfway gives 360;
            // applyRotation then normalises this to 0.
            return startValue + fraction * (diff + when {
                diff > HALF_CIRCLE -> -CIRCLE
                diff < -HALF_CIRCLE -> CIRCLE
                else -> 0f
            })
        }
    }

    private fun applyPosition(position: LatLng) {
        this.position = position
        mMarkerOptions.position(position)
        mMarker?.position = position
    }

    fun updateMarker(incomingPosition: LatLng, incomingRotation: Float, incomingDuration: Long) {
        // Without a marker on the map no animation starts and neither position nor rotation is
        // stored.
        if (mMarker == null) return

        val rotation = getSafeRotation(incomingRotation)

        val startLocation = position.toLocation()
        val endLocation = incomingPosition.toLocation()

        // Location.distanceTo returns metres.
        val distance = startLocation.distanceTo(endLocation)
        // Jumps over 500 m are not animated. The marker is moved and turned at once.
        if (distance > 500) {
            cancelAnimation()
            applyPosition(incomingPosition)
            applyRotation(rotation)
            return
        }

        // Moves of 1 m or less change nothing, not even the rotation.
        if (distance > 1) {
            cancelAnimation()
            val safeDuration = getSafeDuration(incomingDuration, distance)
            positionAnimation = ValueAnimator.ofObject(
                LatLngEvaluator(),
                position,
                incomingPosition
            )
            positionAnimation?.addUpdateListener {
                val nextLocation = it.animatedValue as LatLng
                applyPosition(nextLocation)
            }
            positionAnimation?.duration = safeDuration
            positionAnimation?.interpolator = LinearInterpolator()
            positionAnimation?.start()

            // For moves over 10 m the travel bearing replaces the reported heading. bearingTo may
            // be negative, and applyRotation normalises it.
            val nextRotation = when {
                distance > MIN_DISTANCE_TO_ROTATE -> startLocation.bearingTo(endLocation).toDouble()
                else -> rotation.toDouble()
            }.toFloat()
            // Starting from the current rotation lets an interrupted turn continue from where it
            // stopped.
            rotationAnimation = ValueAnimator.ofObject(RotationEvaluator(), this.rotation, nextRotation)
            rotationAnimation?.addUpdateListener {
                applyRotation(it.animatedValue as Float)
            }
            rotationAnimation?.duration = getRotationDuration(this.rotation, nextRotation)
            rotationAnimation?.start()
        }
    }

    private fun getRotationDuration(start: Float, end: Float): Long {
        val diff1 = (start - end).absoluteValue % CIRCLE
        val diff2 = if (diff1 > HALF_CIRCLE) CIRCLE - diff1 else diff1
        // Each 180 degrees takes one second along the shorter arc; 350 to 10 gives diff1 340,
        // diff2 20 and about 111 ms.
        return (diff2 / HALF_CIRCLE * SECOND).toLong()
    }

    private fun getSafeDuration(duration: Long, distance: Float): Long {
        // A negative duration means one second per 20 m, truncated and clamped to 1–15 s; 100 m
        // gives 5000 ms and 10 m gives 0, raised to 1000 ms.
        return if (duration < 0) ((distance / 20).toLong() * SECOND).coerceIn(MARKER_ANIMATION_DURATION_MIN, MARKER_ANIMATION_DURATION_MAX) else duration
    }

    fun addMarker(mMap: GoogleMap?) {
        // Repeated calls add nothing; the stored options keep the last position, rotation and
        // icon, so re-adding after removeMarker restores them.
        if(mMap != null && !isAddedToMap) {
            mMarker = mMap.addMarker(mMarkerOptions)
            isAddedToMap = true
        }
    }

    fun removeMarker() {
        mMarker?.let {
            it.remove()
            mMarker = null
            isAddedToMap = false
        }
    }

    /**
     * Without cancelling, the old animators' listeners would keep moving the marker toward the
     * previous target.
     */
    private fun cancelAnimation() {
        positionAnimation?.let { if (it.isRunning) it.cancel() }
        rotationAnimation?.let { if (it.isRunning) it.cancel() }
    }

    // Remaining rotation within the 15 degree step of the chosen car image
    private fun getMarkerRotation(rotation: Float): Float {
        // Result lies in [-7.5, 7.5); rotation 10 gives 17.5 % 15 - 7.5 = -5, which is applied on
        // top of image 24.
        return ((rotation + CIRCLE / 48f) % (CIRCLE / 24f)) - CIRCLE / 48f
    }

    private fun getSafeRotation(rotation: Float): Float {
        // Maps any angle into [0, 360); -90 becomes 270.
        return (rotation % CIRCLE).let { if (it < 0) it + CIRCLE else it }
    }

    companion object {
        const val CENTRE = 0.5f
        private const val CIRCLE = 360f
        private const val HALF_CIRCLE = 180f
        private const val MIN_DISTANCE_TO_ROTATE = 10
        private const val MARKER_ANIMATION_DURATION_MIN = 1000L
        private const val MARKER_ANIMATION_DURATION_MAX = 15000L
        private const val SECOND = 1000
        private val CAR_SIZE = Utility.getDPToPixels(60).toFloat()
    }

    init {
        this.rotation = getSafeRotation(heading)
        this.position = location
        this.zoom = zoom
        // Both must be set before MarkerOptions is built, because getMarkerIcon compares against
        // them.
        carNumber = 0
        size = 0
        bitmapDescriptor = null
        mMarkerOptions = MarkerOptions().apply {
            // A random z-index in [1, 2) gives overlapping vehicles a fixed, distinct stacking
            // order.
            zIndex((1 + Math.random()).toFloat())
            position(this@VehicleMarker.position)
            rotation(getMarkerRotation(this@VehicleMarker.rotation))
            icon(getMarkerIcon(this@VehicleMarker.rotation, this@VehicleMarker.zoom))
            // The centre anchor makes the marker turn about the middle of the car image.
            anchor(CENTRE, CENTRE)
        }
    }
}
