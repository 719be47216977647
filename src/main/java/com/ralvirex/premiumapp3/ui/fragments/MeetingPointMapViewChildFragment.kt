/*
 * Shows a map of the pickup's meeting points that the user cannot pan or zoom, and outlines the
 * pickup area as a decoded polygon or as a circle. onCreate reads the area and points from
 * bookingController, builds one tinted, enlarged marker bitmap and requests the map. onMapReady
 * then locks the gestures, fits the camera to the area and every point, draws the outline and
 * markers, and pans to the selected point. Camera motion and marker taps create
 * EVENT_MEETING_POINT_MAP_MOVE and EVENT_MAP_MEETING_POINT_CLICKED objects. An EventBus
 * subscription applies new padding and re-centres the map. The selected point is kept across
 * recreation in the saved-state bundle.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_MAP_MEETING_POINT_CLICKED
import com.ralvirex.premiumapp3.events.EVENT_MEETING_POINT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe

class MeetingPointMapViewChildFragment : MapViewBaseFragment(),
    GoogleMap.OnCameraMoveStartedListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    /**
     * Set in onCreate and dereferenced with !! in onMapReady and drawOnMap, so it must be filled
     * before the map is ready.
     */
    private var meetingPointList: ArrayList<EnhancedPopular.MeetingPoint>? = null
    /**
     * On a fresh start this is the first meeting point; otherwise it is restored from the bundle
     * and may be null if it is missing there.
     */
    private var selectedMeetingPoint: EnhancedPopular.MeetingPoint? = null
    private var centre: LatLng? = null
    private var polygon: List<LatLng>? = null
    /**
     * Used as metres by both SphericalUtil.computeOffset and CircleOptions.radius.
     */
    private var radius: Long = 0

    /**
     * Last padding event applied; it stays null until the first event arrives, so no padding is
     * set before then.
     */
    private var mMapFramePadding: EVENT_UI_UPDATE_MAP_PADDING? = null
    /**
     * Kept in the same order as meetingPointList, so a marker's index identifies its meeting
     * point.
     */
    private val markers: MutableList<Marker> = ArrayList()
    private var otherIcon: Bitmap? = null


    /**
     * Every branch fits the camera to the area and the points, with a 16 dp margin, before the
     * animated pan to the selected point.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        val fill =
            ContextCompat.getColor(requireContext(), R.color.meeting_point_fill)
        val stroke =
            ContextCompat.getColor(requireContext(), R.color.meeting_point_stroke)
        _map = googleMap
        updateMapPadding()
        map.setOnMarkerClickListener(this)
        map.setOnCameraIdleListener(this)
        map.setOnCameraMoveStartedListener(this)
        map.setMapStyle(MapStyleOptions(this.resources.getString(R.string.style_json)))
        map.uiSettings.setAllGesturesEnabled(false)
        map.uiSettings.isZoomGesturesEnabled = false
        map.uiSettings.isScrollGesturesEnabled = false
        map.uiSettings.isMapToolbarEnabled = false
        map.uiSettings.isIndoorLevelPickerEnabled = false
        map.uiSettings.isMyLocationButtonEnabled = false
        // The maps library throws SecurityException here unless location permission has already
        // been granted.
        map.isMyLocationEnabled = true

        // A polygon takes precedence over centre and radius when both are present.
        if (polygon != null) {
            val boundsBuilder = LatLngBounds.builder()

            for (latLng in polygon!!) {
                boundsBuilder.include(latLng)
            }

            for (meetingPoint in meetingPointList!!) {
                boundsBuilder.include(meetingPoint.location)
            }

            val cu =
                CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), Utility.getDPToPixels(16).toInt())
            map.moveCamera(cu)

            val polygonOptions = PolygonOptions()
            polygonOptions.fillColor(fill)
            polygonOptions.strokeColor(stroke)
            polygonOptions.strokeJointType(JointType.ROUND)
            polygonOptions.strokeWidth(Utility.getDPToPixels(1))
            polygonOptions.addAll(polygon!!)

            map.addPolygon(polygonOptions)
        } else if (centre != null) {
            val boundsBuilder = LatLngBounds.builder()

            // Points at bearings 0, 90, 180 and 270 mark the circle's north, east, south and west
            // edges, so the bounds cover the whole circle. For example, a radius of 500 gives four
            // points 500 m from the centre.
            boundsBuilder.include(SphericalUtil.computeOffset(centre, radius.toDouble(), 0.0))
            boundsBuilder.include(SphericalUtil.computeOffset(centre, radius.toDouble(), 90.0))
            boundsBuilder.include(SphericalUtil.computeOffset(centre, radius.toDouble(), 180.0))
            boundsBuilder.include(SphericalUtil.computeOffset(centre, radius.toDouble(), 270.0))

            for (meetingPoint in meetingPointList!!) {
                boundsBuilder.include(meetingPoint.location)
            }

            val cu =
                CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), Utility.getDPToPixels(16).toInt())
            map.moveCamera(cu)

            val circleOptions = CircleOptions()
            circleOptions.center(centre)
            circleOptions.radius(radius.toDouble())

            map.addCircle(circleOptions)
        } else {
            // With no area, only the meeting points set the bounds; LatLngBounds.Builder.build
            // throws if nothing was included, so the list must not be empty.
            val boundsBuilder = LatLngBounds.builder()

            for (meetingPoint in meetingPointList!!) {
                boundsBuilder.include(meetingPoint.location)
            }

            val cu =
                CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), Utility.getDPToPixels(16).toInt())
            map.moveCamera(cu)
        }

        drawOnMap()

        // Posting defers the 500 ms pan until after this callback returns, so it starts from the
        // fitted view set by moveCamera.
        Handler().post {
            map.animateCamera(
                CameraUpdateFactory.newLatLng(selectedMeetingPoint!!.location),
                500,
                null
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setBusRegisterBackgroundEvents(true)
        super.onCreate(savedInstanceState)

        bookingController.pickup.enhancedAddress.enhancedPopular.let {
            // PolyUtil.decode turns the encoded polyline string into the vertex list used for both
            // the bounds and the drawn polygon.
            polygon = if (it.polygon != null) PolyUtil.decode(it.polygon) else null
            centre = it.centre
            radius = it.radius
            meetingPointList = it.meetingPoints
            selectedMeetingPoint = if (savedInstanceState == null) {
                // Throws IndexOutOfBoundsException if meetingPoints is empty.
                it.meetingPoints[0]
            } else {
                savedInstanceState.getSerializable(SELECTED_MEETING_POINT) as EnhancedPopular.MeetingPoint?
            }
        }

        val markerTintCol =
            ContextCompat.getColor(requireContext(), R.color.meeting_point_marker)
        val transformPaint = Paint()
        transformPaint.colorFilter = PorterDuffColorFilter(
            markerTintCol,
            PorterDuff.Mode.SRC_IN
        )
        var oldMarkerImage =
            BitmapFactory.decodeResource(this.resources, R.drawable.meeting_point_unselected)
        // BitmapFactory may return an immutable bitmap; the mutable ARGB_8888 copy gives a bitmap
        // with an alpha channel.
        oldMarkerImage = oldMarkerImage.copy(Bitmap.Config.ARGB_8888, true)

        // Scales by 1.5 and truncates, so a 40x41 source becomes 60x61.
        otherIcon = Bitmap.createScaledBitmap(
            oldMarkerImage,
            (oldMarkerImage.width * 1.5f).toInt(),
            (oldMarkerImage.height * 1.5f).toInt(),
            true
        )

        // Tint the scaled marker icon in place
        val canvas = Canvas(otherIcon!!)
        // SRC_IN keeps each pixel's alpha but replaces its colour with markerTintCol, so the shape
        // stays and the colour becomes the tint.
        canvas.drawBitmap(otherIcon!!, 0f, 0f, transformPaint)

        // Requested last so that the area data and otherIcon are ready when onMapReady runs.
        getMapAsync(this)
    }

    /**
     * Paired with onCameraIdle: true when any camera motion begins, false once it settles.
     */
    override fun onCameraMoveStarted(reason: Int) {
        EVENT_MEETING_POINT_MAP_MOVE(true)
    }

    override fun onCameraIdle() {
        EVENT_MEETING_POINT_MAP_MOVE(false)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // The meeting point is stored by casting to Serializable; onCreate casts it back on
        // restore.
        bundle.putSerializable(SELECTED_MEETING_POINT, selectedMeetingPoint as Serializable?)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the polygon, circle and markers added by this fragment; it is skipped if the map
        // never became ready.
        if (_map != null) map.clear()
    }

    override fun onResume() {
        super.onResume()
        // Has no effect until the map is ready; onMapReady draws the markers itself.
        drawOnMap()
    }

    /**
     * Removes existing markers before adding new ones, so repeated calls from onResume and
     * onMapReady never duplicate them.
     */
    private fun drawOnMap() {
        if (_map != null) {
            for (marker in markers) {
                marker.remove()
            }

            markers.clear()
            for (meetingPoint in meetingPointList!!) {
                val markerOptions = MarkerOptions()
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(otherIcon))
                // Centres the icon on the location, not at its bottom edge.
                markerOptions.anchor(0.5f, 0.5f)
                markerOptions.position(meetingPoint.location)
                markers.add(map.addMarker(markerOptions)!!)
            }
        }
    }

    /**
     * Returning true consumes the tap and suppresses the default info window and camera move; taps
     * on other markers return false and keep the default behaviour.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return if (markers.contains(marker)) {
            EVENT_MAP_MEETING_POINT_CLICKED(markers.indexOf(marker))
            true
        } else {
            false
        }
    }

    @Subscribe
    fun handleMapPaddingUpdate(map_padding: EVENT_UI_UPDATE_MAP_PADDING) {
        // Ignores repeats that isSame reports as equal, so the map only re-pads and re-centres on
        // a real change.
        if (mMapFramePadding == null || !mMapFramePadding!!.isSame(map_padding)) {
            mMapFramePadding = map_padding
            updateMapPadding()
            if (_map != null) map.animateCamera(
                CameraUpdateFactory.newLatLng(selectedMeetingPoint!!.location),
                500,
                null
            )
        }
    }

    fun setSelectedMeetingPoint(selectedMeetingPoint: EnhancedPopular.MeetingPoint) {
        // Compares by reference, so an equal but different instance still triggers the pan.
        if (this.selectedMeetingPoint !== selectedMeetingPoint) {
            this.selectedMeetingPoint = selectedMeetingPoint

            if (_map != null) {
                map.animateCamera(
                    CameraUpdateFactory.newLatLng(selectedMeetingPoint.location),
                    500,
                    null
                )
            }
        }
    }

    private fun updateMapPadding() {
        if (_map != null && mMapFramePadding != null) {
            // Any exception thrown by setPadding is swallowed, and the previous padding stays in
            // place.
            try {
                map.setPadding(
                    mMapFramePadding!!.left, mMapFramePadding!!.top,
                    mMapFramePadding!!.right, mMapFramePadding!!.bottom
                )
            } catch (_: Exception) {
            }
        }
    }

    companion object {
        private const val SELECTED_MEETING_POINT = "selectedMeetingPoint"
    }
}
