/*
 * Shows a Google map in a fragment and drives it from event-bus messages. A state value set by
 * EVENT_MAP_CONFIG picks which vehicle markers, location layer and gestures apply; refreshState
 * applies that choice, then refreshMap moves the camera either to a bounds box or to a single
 * centre point with a zoom. Camera callbacks work the other way: gestures create EVENT_MAP_MOVE,
 * each move frame updates marker zoom and LocationController.mapLatLng, and idle records the new
 * centre and, after a pan in SET_ADDRESS, asks for an address. Most handlers check _map first
 * because events can arrive before onMapReady, so position, padding and route options are stored
 * and applied once the map exists.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP
import com.ralvirex.premiumapp3.events.EVENT_CLEAR_TAXI_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MAP_READY
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.events.EVENT_REQUEST_ADDRESS
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_ROUTE
import com.ralvirex.premiumapp3.events.EVENT_TAXI_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_TRACKING_MARKERS
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.VehicleMarker
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.utils.isSame
import com.ralvirex.premiumapp3.utils.toLocation
import com.ralvirex.premiumapp3.utils.Utility
import com.ralvirex.premiumapp3.utils.VehicleDetailsUtility
import com.ralvirex.premiumapp3.utils.VehicleTrackingUtility
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap

import org.greenrobot.eventbus.Subscribe

/**
 * Registers itself for map-ready and camera callbacks. The view starts fully transparent and only
 * EVENT_SHOW_MAP makes it visible.
 */
class MapViewFragment : MapViewBaseFragment(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener {

    /**
     * Each mode has its own branch in refreshState. SET_JOURNEY has no branch in
     * onCameraMoveStarted, so camera starts in that mode create no EVENT_MAP_MOVE.
     */
    enum class STATE {
        CURRENT_LOCATION,
        SET_ADDRESS,
        CONFIRMED_JOURNEY,
        SET_JOURNEY,
        TRACK_BOOKING,
    }

    private var rootView: View? = null
    /**
     * Point-mode target for refreshMap, used when no bounds are set; updated on camera idle and on
     * accepted EVENT_MOVE_MAP_POSITION.
     */
    private var mLastLatLng: LatLng? = null
    /**
     * When false, the next refreshMap jumps with moveCamera instead of animating, then sets this
     * back to true so later moves animate.
     */
    private var animateMove: Boolean = false
    /**
     * Bounds mode is used only when both corners are non-null; EVENT_MOVE_MAP_POSITION clears them
     * to return to point mode.
     */
    private var mSouthWestBounds: LatLng? = null
    private var mNorthEastBounds: LatLng? = null
    /**
     * Pixel padding passed to newLatLngBounds around the bounds box.
     */
    private var paddingBounds: Int = 0
    /**
     * Zoom used in point mode; reset to 14 in onMapReady and on every accepted position move.
     */
    private var mLastZoom: Float = 0f
    /**
     * Kept so the padding can be applied again once the map arrives.
     */
    private var mMapFramePadding: EVENT_UI_UPDATE_MAP_PADDING? = null
    private var route: Polyline? = null
    /**
     * Kept after the polyline is drawn so onMapReady can draw the route again on a new map
     * instance.
     */
    private var routeOptions: PolylineOptions? = null
    private var state: STATE = STATE.CURRENT_LOCATION
    private val mVehicleDetailsUtility: VehicleDetailsUtility = VehicleDetailsUtility()
    private val mVehicleTrackingUtility: VehicleTrackingUtility = VehicleTrackingUtility()
    /**
     * Cancelled before a new fade starts so two alpha animations never run at once.
     */
    private var showMapAnimator: ObjectAnimator? = null
    /**
     * Set on camera start in SET_ADDRESS and consumed in onCameraIdle to trigger one address
     * request per move.
     */
    private var mMapCameraPanned: Boolean = false

    override fun onMapReady(googleMap: GoogleMap) {
        // Must be stored before any use of map below.
        _map = googleMap
        // Check if user has moved the map.
        map.setOnCameraIdleListener(this)
        // Add a listener for the camera start movement.
        // This is so we can determine if the camera has been moved by Google maps user interaction or by an an app update
        map.setOnCameraMoveStartedListener(this)
        // Register a listener for camera move events so we can update markers
        // with there corrected rotation and lat lng based on the new screen position
        // of the marker
        map.setOnCameraMoveListener(this)
        // Ask settingsController for the style and apply it; the built-in location button,
        // toolbar, compass and indoor picker are turned off.
        map.setMapStyle(MapStyleOptions(settingsController.getMapStyle()))
        map.uiSettings.isMyLocationButtonEnabled = false
        map.uiSettings.isMapToolbarEnabled = false
        map.uiSettings.isCompassEnabled = false
        map.uiSettings.isIndoorLevelPickerEnabled = false
        // Attempt to get final known position

        if (mLastLatLng.isNullIsland()) {
            val target = map.cameraPosition.target
            mLastLatLng = if (target.isNullIsland()) LocationController.bestLatLng else target
        }
        // Redraws a route that arrived before the map was ready.
        if (routeOptions != null) {
            route = map.addPolyline(routeOptions)
        }
        // Zoom is clamped to 6–18; the starting zoom of 14 lies inside that range.
        map.setMaxZoomPreference(18.0f)
        map.setMinZoomPreference(6.0f)
        mLastZoom = 14f
        mVehicleDetailsUtility.setZoom(14f)
        mVehicleTrackingUtility.setZoom(mLastZoom)
        // Padding is applied before refreshState moves the camera, so the first framing uses it.
        updateMapPadding()
        refreshState()
        // EVENT_MAP_READY is created only when the map has finished loading, not when onMapReady
        // runs.
        map.setOnMapLoadedCallback { EVENT_MAP_READY() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setBusRegisterBackgroundEvents(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Hidden until an EVENT_SHOW_MAP sets alpha.
        rootView?.alpha = 0.0f
        // onMapReady runs later with the map instance.
        getMapAsync(this)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing both utilities makes their markers rebuild on the next map; routeOptions is
        // kept so the route returns too.
        mVehicleDetailsUtility.clear()
        mVehicleTrackingUtility.clear()
        if (_map != null) {
            map.clear()
        }
    }

    /**
     * Example: a drag in SET_ADDRESS sets mMapCameraPanned, marks the pickup as not from GPS,
     * stops centring on the user and creates a user-driven event; onCameraIdle then requests an
     * address. A non-gesture start in SET_ADDRESS also sets the flag, so app-driven moves also
     * lead to an address request.
     */
    override fun onCameraMoveStarted(reason: Int) {
        when (state) {
            STATE.SET_ADDRESS -> if (reason == REASON_GESTURE) {
                mMapCameraPanned = true
                addressController.setPickupFromGPS(false)
                LocationController.isCentreOnMe = false
                EVENT_MAP_MOVE(userDriven = true)
            } else {
                mMapCameraPanned = true
                EVENT_MAP_MOVE(userDriven = false)
            }
            // Unlike SET_ADDRESS, a gesture here keeps the pickup from GPS and does not set
            // mMapCameraPanned.
            STATE.CURRENT_LOCATION -> if (reason == REASON_GESTURE) {
                addressController.setPickupFromGPS(true)
                LocationController.isCentreOnMe = false
                EVENT_MAP_MOVE(userDriven = true)
            }
            STATE.CONFIRMED_JOURNEY -> if (reason == REASON_GESTURE) {
                EVENT_MAP_MOVE(userDriven = true)
            }
            // A drag while tracking stops the camera following the taxi.
            STATE.TRACK_BOOKING -> if (reason == REASON_GESTURE) {
                LocationController.isCentreOnTaxi = false
                EVENT_MAP_MOVE(userDriven = true)
            }
            else -> {
            }
        }
    }

    /**
     * Runs repeatedly while the camera moves, so screen positions follow the map during the
     * gesture.
     */
    override fun onCameraMove() {
        // Collect data for use when marker rotation calculation done
        mVehicleDetailsUtility.setZoom(map.cameraPosition.zoom)
        mVehicleTrackingUtility.setZoom(map.cameraPosition.zoom)
        // Keeps the shared map centre in step with the camera.
        LocationController.mapLatLng = map.cameraPosition.target
        sendScreenPosition()
    }

    /**
     * Turns each booking stop into screen pixels with the current projection; a stop that fails
     * the isNullIsland check is sent as null. Only sends in CONFIRMED_JOURNEY and only once the
     * map exists.
     */
    private fun sendScreenPosition() {
        if (_map != null && state == STATE.CONFIRMED_JOURNEY) {
            EVENT_SCREEN_POSITION(
                pickupScreenLocation = if (!bookingController.getPickup().isNullIsland()) map.projection.toScreenLocation(bookingController.getPickupLatLng()) else null,
                via1ScreenLocation = if (!bookingController.getVia1().isNullIsland()) map.projection.toScreenLocation(bookingController.getVia1LatLng()) else null,
                via2ScreenLocation = if (!bookingController.getVia2().isNullIsland()) map.projection.toScreenLocation(bookingController.getVia2LatLng()) else null,
                destinationScreenLocation = if (!bookingController.getDestination().isNullIsland()) map.projection.toScreenLocation(bookingController.getDestinationLatLng()) else null
            )
        }
    }

    /**
     * The parameter is unused, so updateVisibleBounds calls this with null.
     */
    @Subscribe
    fun handleGetScreenPosition(getScreenPosition: EVENT_GET_SCREEN_POSITION?) {
        sendScreenPosition()
    }

    /**
     * Stores centre and zoom so a later refreshMap returns to where the camera stopped.
     */
    override fun onCameraIdle() {
        mLastLatLng = map.cameraPosition.target
        mLastZoom = map.cameraPosition.zoom
        // Sends the visible corners and the centre.
        EVENT_MAP_MOVE(
                farLeft = map.projection.visibleRegion.farLeft,
                nearRight = map.projection.visibleRegion.nearRight,
                centre = mLastLatLng
        )
        // Clearing the flag ensures one pan gives exactly one address request.
        if (mMapCameraPanned) {
            EVENT_REQUEST_ADDRESS(mLastLatLng, false)
            mMapCameraPanned = false
        }
    }

    /**
     * Ignored in SET_JOURNEY and CONFIRMED_JOURNEY, where the camera frames bounds instead.
     */
    @Subscribe
    fun onLocationChanged(incomingLocation: EVENT_MOVE_MAP_POSITION) {
        if (!incomingLocation.latLng.isNullIsland() && (state == STATE.CURRENT_LOCATION || state == STATE.SET_ADDRESS || state == STATE.TRACK_BOOKING)) {
            // Clearing the bounds switches refreshMap to point mode. Example: a move to a new
            // position with animate=false jumps there at zoom 14.
            mNorthEastBounds = null
            mSouthWestBounds = null
            paddingBounds = 0
            mLastLatLng = incomingLocation.latLng
            animateMove = incomingLocation.animate
            mLastZoom = 14f
            // Without a map, the stored values are applied by refreshState in onMapReady.
            if (_map != null) {
                EVENT_MAP_MOVE(
                    farLeft = map.projection.visibleRegion.farLeft,
                    nearRight = map.projection.visibleRegion.nearRight,
                    centre = mLastLatLng
                )
                refreshState()
            }
        }
    }

    /**
     * Two modes: frame the bounds box with paddingBounds, or centre on mLastLatLng at mLastZoom.
     * It animates only when animateMove is set, the zoom is below the maximum and the current
     * target passes the isNullIsland check; otherwise it jumps.
     */
    private fun refreshMap() {
        if (_map != null) {
            if (mSouthWestBounds != null && mNorthEastBounds != null) {
                val current = map.cameraPosition.target
                if (animateMove
                    && map.cameraPosition.zoom != map.maxZoomLevel
                    && !current.isNullIsland()
                ) {
                    map.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            LatLngBounds.Builder()
                                .include(mSouthWestBounds)
                                .include(mNorthEastBounds)
                                .build(), paddingBounds
                        )
                    )
                } else {
                    // After one jump, later refreshes animate again.
                    animateMove = true
                    map.moveCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            LatLngBounds.Builder()
                                .include(mSouthWestBounds)
                                .include(mNorthEastBounds)
                                .build(), paddingBounds
                        )
                    )
                }
            } else if (!mLastLatLng.isNullIsland()) {
                val current = map.cameraPosition.target
                // If the zoom level is near to the maximum then we will just move not use an animation
                // otherwise the animation looks odd
                if (animateMove
                    && map.cameraPosition.zoom != map.maxZoomLevel
                    && !current.isNullIsland()
                ) {
                    map.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(mLastLatLng, mLastZoom),
                        300,
                        null
                    )
                } else {
                    animateMove = true
                    map.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            mLastLatLng,
                            mLastZoom
                        )
                    )
                }
            }
        }
    }

    /**
     * Runs refreshState again so the location layer and gestures are set once more after a
     * permission action.
     */
    @Subscribe
    fun handlePermissionActionRequest(@Suppress("UNUSED_PARAMETER") event_permission_action_request: EVENT_PERMISSION_ACTION_REQUEST?) {
        refreshState()
    }

    @Subscribe
    fun handleChangeShownCarTypeMainMapResponse(@Suppress("UNUSED_PARAMETER") event_change_shown_car_type_main_map: EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP?) {
        // Clearing while the map exists makes the next marker response build a fresh set.
        if (_map != null) {
            // reset the vehicle details utility to force markers to load new set
            mVehicleDetailsUtility.clear()
        }
    }

    /**
     * Applies stored padding only when both the map and the padding are present.
     */
    private fun updateMapPadding() {
        if (_map != null && mMapFramePadding != null) {
            try {
                map.setPadding(
                    mMapFramePadding!!.left,
                    mMapFramePadding!!.top,
                    mMapFramePadding!!.right,
                    mMapFramePadding!!.bottom
                )
            } catch (exception: Exception) {
            }
        }
    }

    @Subscribe
    fun handleMapPaddingUpdate(map_padding: EVENT_UI_UPDATE_MAP_PADDING?) {
        // Padding that isSame reports as unchanged returns early, so it does not cause a refresh
        // or camera move.
        if (mMapFramePadding != null && mMapFramePadding!!.isSame(map_padding)) {
            return
        }
        mMapFramePadding = map_padding
        updateMapPadding()
        // The camera is repositioned so framing uses the new padding.
        refreshState()
    }

    @Subscribe
    fun handleShowMap(event_show_map: EVENT_SHOW_MAP) {
        // Events before the view exists are dropped.
        if (rootView == null) {
            return
        }
        if (showMapAnimator != null) {
            showMapAnimator!!.cancel()
            showMapAnimator = null
        }
        // Fade in runs 350 ms after a 350 ms delay; fade out starts at once and also lasts 350 ms.
        if (event_show_map.isAnimate) {
            showMapAnimator = ObjectAnimator.ofFloat(rootView, View.ALPHA, if (event_show_map.isShow) {
                1f
            } else {
                0f
            })
            showMapAnimator!!.duration = 350
            showMapAnimator!!.startDelay = if (event_show_map.isShow) {
                350
            } else {
                0
            }
            showMapAnimator!!.start()
        } else {
            rootView!!.alpha = if (event_show_map.isShow) {
                1.0f
            } else {
                0.0f
            }
        }
    }

    /**
     * Bounds are accepted only in CONFIRMED_JOURNEY and TRACK_BOOKING; other states ignore them.
     */
    @Subscribe
    fun updateVisibleBounds(map_bounds_updated: EVENT_MAP_BOUNDS_UPDATED) {
        if (state == STATE.CONFIRMED_JOURNEY || state == STATE.TRACK_BOOKING) {
            mNorthEastBounds = map_bounds_updated.northEastBounds
            mSouthWestBounds = map_bounds_updated.southWestBounds
            paddingBounds = map_bounds_updated.padding
            // Frames the new bounds, then sends stop screen positions for the new view.
            refreshState()
            handleGetScreenPosition(null)
        }
    }

    /**
     * Copies each in-range marker into a Vehicle record; _map may still be null when passed on.
     */
    @Subscribe
    fun handleGetVehicleMarkersResponse(getVehicleMarkersResponse: EVENT_GET_VEHICLE_MARKERS_RESPONSE) {
        val inRangeVehicleMarkers: List<VehicleMarker> = getVehicleMarkersResponse.vehicleMarkerList.getInRangeVehicleMarkers()
        val vehicles: MutableList<VehicleDetailsUtility.Vehicle> = mutableListOf()
        for (vehicleMarker in inRangeVehicleMarkers) {
            val vehicleLatLng = vehicleMarker.getVehicleLatLng()
            val vehicleHeading = vehicleMarker.getVehicleHeading()
            val vehicleCallSign = vehicleMarker.getVehicleCallSign()
            val vehicleVendorId = vehicleMarker.getVehicleVendorId()
            vehicles.add(VehicleDetailsUtility.Vehicle(vehicleLatLng, vehicleHeading, vehicleCallSign, vehicleVendorId))
        }
        mVehicleDetailsUtility.setVehicleMarkerList(vehicles, _map)
    }

    /**
     * The state changes first so refreshState applies the matching settings.
     */
    @Subscribe
    fun handleMapConfig(mapConfig: EVENT_MAP_CONFIG) {
        state = mapConfig.state
        refreshState()
    }

    /**
     * Every branch disables all gestures and then turns scroll and zoom back on, so other gestures
     * stay off. Nearby vehicles show only in CURRENT_LOCATION and CONFIRMED_JOURNEY, the tracked
     * vehicle only in TRACK_BOOKING, and the location layer is off in SET_JOURNEY and
     * CONFIRMED_JOURNEY.
     */
    private fun refreshState() {
        if (_map != null) {
            when (state) {
                STATE.CURRENT_LOCATION -> {
                    mVehicleDetailsUtility.setShowVehicles(true, map)
                    mVehicleTrackingUtility.setShowVehicle(false, map)
                    setMyLocationEnabled(true)
                    map.uiSettings.setAllGesturesEnabled(false)
                    map.uiSettings.isScrollGesturesEnabled = true
                    map.uiSettings.isZoomGesturesEnabled = true
                }
                STATE.SET_ADDRESS -> {
                    mVehicleDetailsUtility.setShowVehicles(false, map)
                    mVehicleTrackingUtility.setShowVehicle(false, map)
                    setMyLocationEnabled(true)
                    map.uiSettings.setAllGesturesEnabled(false)
                    map.uiSettings.isScrollGesturesEnabled = true
                    map.uiSettings.isZoomGesturesEnabled = true
                }
                STATE.SET_JOURNEY -> {
                    mVehicleDetailsUtility.setShowVehicles(false, map)
                    mVehicleTrackingUtility.setShowVehicle(false, map)
                    setMyLocationEnabled(false)
                    map.uiSettings.setAllGesturesEnabled(false)
                    map.uiSettings.isScrollGesturesEnabled = true
                    map.uiSettings.isZoomGesturesEnabled = true
                }
                STATE.CONFIRMED_JOURNEY -> {
                    mVehicleDetailsUtility.setShowVehicles(true, map)
                    mVehicleTrackingUtility.setShowVehicle(false, map)
                    setMyLocationEnabled(false)
                    map.uiSettings.setAllGesturesEnabled(false)
                    map.uiSettings.isScrollGesturesEnabled = true
                    map.uiSettings.isZoomGesturesEnabled = true
                }
                STATE.TRACK_BOOKING -> {
                    mVehicleDetailsUtility.setShowVehicles(false, map)
                    mVehicleTrackingUtility.setShowVehicle(true, map)
                    setMyLocationEnabled(true)
                    map.uiSettings.setAllGesturesEnabled(false)
                    map.uiSettings.isScrollGesturesEnabled = true
                    map.uiSettings.isZoomGesturesEnabled = true
                }
            }
        }
        // Called even without a map because refreshMap checks _map itself.
        refreshMap()
    }

    @Subscribe
    fun onNewLocation(newLocation: EVENT_NEW_LOCATION) {
        // Follows the user only while centring on them is on and no booking is tracked; the new
        // position goes through EVENT_MOVE_MAP_POSITION and so through the state check in
        // onLocationChanged.
        if (LocationController.isCentreOnMe && state != STATE.TRACK_BOOKING) {
            EVENT_MOVE_MAP_POSITION(newLocation.latLng)
        }
    }

    @Subscribe
    fun handleTaxiLocation(taxiLocation: EVENT_TAXI_LOCATION) {
        updateCarLocation(taxiLocation.taxi)
    }

    @Subscribe
    fun handleTrackingMarkers(trackingMarkers: EVENT_TRACKING_MARKERS) {
        // Passes the stops and ETA details to the tracking utility, with a map and context that
        // may be null.
        mVehicleTrackingUtility.setPoints(
            trackingMarkers.pickup,
            trackingMarkers.via1,
            trackingMarkers.via2,
            trackingMarkers.dropOff,
            trackingMarkers.eta,
            trackingMarkers.etaStage,
            _map,
            context
        )
    }

    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun handleClearTaxiLocation(clearTaxiLocation: EVENT_CLEAR_TAXI_LOCATION?) {
        // Removes the tracked taxi and its markers.
        mVehicleTrackingUtility.clear()
    }

    @Subscribe
    fun handleRoute(showRoute: EVENT_SHOW_ROUTE) {
        // Remove existing route if any
        if (route != null) {
            route!!.remove()
            route = null
        }
        if (showRoute.route != null) {
            // Builds a 3 dp geodesic line with rounded caps and joins in the pickup colour.
            routeOptions = PolylineOptions()
                .addAll(showRoute.route)
                .startCap(RoundCap())
                .endCap(RoundCap())
                .geodesic(true)
                .jointType(JointType.ROUND)
                .color(ContextCompat.getColor(requireContext(), R.color.pickup_colour))
                .width(
                Utility.getDPToPixels(3))
            // Without a map, the options stay stored and onMapReady draws them.
            if (_map != null) {
                route = map.addPolyline(routeOptions)
            }
        } else {
            // A null route also clears the options so onMapReady will not redraw an old route.
            routeOptions = null
        }
    }

    /**
     * Ignores a missing point or one that fails the isNullIsland check, and ignores moves that
     * isSame reports within MIN_DISTANCE_FOR_VEHICLE_MOVE of the current car, so small changes
     * cause no redraw.
     */
    private fun updateCarLocation(newLocation: VehicleTrackingUtility.TaxiWrapper?) {
        val currentCarLoc = mVehicleTrackingUtility.getLocation()
        if (!newLocation?.point.isNullIsland()) {
            if (!currentCarLoc.isSame(newLocation!!.point, MIN_DISTANCE_FOR_VEHICLE_MOVE)) {
                // Taxi updates outside TRACK_BOOKING are dropped.
                if (state == STATE.TRACK_BOOKING) {
                    // A heading of -1 is replaced by the bearing from the previous car location to
                    // the new point; with no previous location, -1 is passed as is.
                    val taxi = VehicleTrackingUtility.Vehicle(
                        newLocation.point,
                        currentCarLoc,
                        if (newLocation.heading == -1f && currentCarLoc != null) currentCarLoc.toLocation().bearingTo(newLocation.point.toLocation()) else newLocation.heading,
                        newLocation.callSign
                    )
                    mVehicleTrackingUtility.setTaxi(
                        taxi,
                        newLocation.duration,
                        _map
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Threshold given to isSame when comparing car positions.
         */
        private const val MIN_DISTANCE_FOR_VEHICLE_MOVE: Float = 25.0f
        val FRAGMENT_TAG: String = MapViewFragment::class.java.simpleName
        /**
         * Adds the fragment only if none with this tag exists, replacing the container's contents;
         * commitAllowingStateLoss lets the commit go through even after state has been saved.
         */
        fun show(presentationController: PresentationController) {
            if (presentationController.findFragmentByTag(FRAGMENT_TAG) == null) {
                presentationController.beginTransaction()
                    .setReorderingAllowed(true)
                    .replace(R.id.fragmentContainerBase, MapViewFragment(), FRAGMENT_TAG)
                    .commitAllowingStateLoss()
            }
        }
    }
}
