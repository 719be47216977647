/*
 * Keeps vehicle marker lists for each vehicle specification, works out a pickup ETA while a
 * booking is in progress, and loads markers for the visible map when there is no booking. Pickup
 * or specification changes go through updateVehicleMarkerLocationIfRequired, which sends a marker
 * cache check; a miss falls through to a network GetVehicleMarkers request. Results come back
 * through the @Subscribe handlers, and ETA results may then chain into a route cache check and a
 * GetGoogleRoute request before reaching bookingController. The per-specification maps and the
 * markers* fields hold the state these steps share. mHandler re-runs both refreshes on the main
 * looper, so each one keeps rescheduling itself.
 */
package com.ralvirex.premiumapp3.services;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP;
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP;
import com.ralvirex.premiumapp3.feed.CheckRouteCache;
import com.ralvirex.premiumapp3.feed.CheckVehicleMarkersCache;
import com.ralvirex.premiumapp3.feed.GetGoogleRoute;
import com.ralvirex.premiumapp3.feed.GetVehicleMarkers;
import com.ralvirex.premiumapp3.feeddata.VehicleMarker;
import com.ralvirex.premiumapp3.services.data.Route;
import com.ralvirex.premiumapp3.services.data.TranslatedSettings;
import com.ralvirex.premiumapp3.services.data.VehicleMarkerList;
import com.ralvirex.premiumapp3.services.data.VehicleSpecificationList;
import com.ralvirex.premiumapp3.utils.Bus;
import com.ralvirex.premiumapp3.utils.GeoUtility;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

public class VehicleController {

    /**
     * Milliseconds: 60 s between ETA marker requests for the same specification. While a booking
     * is shown, it is also the age limit for map markers.
     */
    private final static int VEHICLE_UPDATE_REQUEST_DELAY = 60000;
    /**
     * Milliseconds: 30 s between map marker requests when there is no booking.
     */
    private final static int MAP_VEHICLE_UPDATE_REQUEST_DELAY = 30000;

    /**
     * Message codes for mHandler. They are distinct so removeMessages cancels only one refresh
     * loop.
     */
    private final static int REQUEST_VEHICLE_MARKERS_UPDATE = 34;
    private final static int REQUEST_MAP_VEHICLE_MARKERS_UPDATE = 35;

    /**
     * Radius used for booking requests. It is compared with mapRadius, which comes from
     * Location.distanceBetween in metres.
     */
    private final static int DEFAULT_AGENT_RADIUS = 10000;

    /**
     * Single shared instance, set by vehicleController(). The static handler reaches the
     * controller through this field.
     */
    private static VehicleController vehicleController;
    private BookingController bookingController;
    private PlaceBookingController placeBookingController;
    private SettingsController settingsController;
    /**
     * Bound to the main looper, so delayed refreshes run on the main thread.
     */
    private final VehicleControllerHandler mHandler = new VehicleControllerHandler(Looper.getMainLooper());

    /**
     * One slot per in-flight task kind, kept so the task can be cancelled. ETA and map requests
     * have separate slots, so a map refresh never cancels a booking ETA request.
     */
    private AsyncTask<Void, Void, Tasks.Result<GetGoogleRoute>> mGetGoogleEtaTask;
    private AsyncTask<Void, Void, Tasks.Result<GetVehicleMarkers>> mGetVehicleMarkersEtaTask;
    private AsyncTask<Void, Void, Tasks.Result<GetVehicleMarkers>> mGetVehicleMarkersTask;
    private AsyncTask<Void, Void, Route> mCheckCacheEtaTask;
    private AsyncTask<Void, Void, VehicleMarkerList> mCheckVehicleMarkersCacheTask;
    private AsyncTask<Void, Void, VehicleMarkerList> mCheckVehicleMarkersCacheEtaTask;

    /**
     * markersTime, markersLocation and markersRadius describe the last map marker request. They
     * let repeat requests for the same area be skipped.
     */
    private long markersTime;

    private boolean mapVisible;
    private int mapRadius;
    private LatLng markersLocation;
    private int markersRadius;
    private LatLng mapLocation;

    /**
     * National status at the last ETA request. If it changes, a new request is forced.
     */
    private boolean isCurrentNational;
    private LatLng pickupLocation;
    /**
     * Marker lists plus last request time and location, all keyed by specification id. An id of 0
     * means none is chosen, and booking updates do nothing until it is positive.
     */
    private final VehicleSpecificationList vehicleSpecificationMarkers = new VehicleSpecificationList();
    private final SparseArray<Calendar> timeMap = new SparseArray<>();
    private final SparseArray<LatLng> locationMap = new SparseArray<>();
    private int vehicleSpecificationId = 0;

    private VehicleController() {}

    public static VehicleController vehicleController() {
        if(vehicleController == null) {
            vehicleController = new VehicleController();
            vehicleController.bookingController = BookingController.bookingController();
            vehicleController.placeBookingController = PlaceBookingController.placeBookingController();
            vehicleController.settingsController = SettingsController.settingsController();
            Bus.registerSubscriber(vehicleController);
        }
        return vehicleController;
    }

    /**
     * The previous Google ETA is cleared even when a location is null. Otherwise any running route
     * or cache task is cancelled before a route cache lookup starts; its result arrives in
     * handleCheckRouteCache.
     */
    public void sendGetGoogleEta(LatLng fromLocation, LatLng toLocation) {
        bookingController.clearGoogleEta();
        if (fromLocation != null && toLocation != null) {
            if (mGetGoogleEtaTask != null) {
                mGetGoogleEtaTask.cancel(true);
            }

            if (mCheckCacheEtaTask != null) {
                mCheckCacheEtaTask.cancel(true);
            }

            mCheckCacheEtaTask = CheckRouteCache.perform(fromLocation, null, null, toLocation, GetGoogleRoute.RouteType.ETA);
        }
    }

    @Subscribe
    public void handleCheckRouteCache(CheckRouteCache checkRouteCache) {
        // Only ETA routes are handled here. A cache hit reuses the cached duration, and a miss
        // asks the network for the same origin and destination.
        if (checkRouteCache.routeType == GetGoogleRoute.RouteType.ETA) {
            if (checkRouteCache.isSuccess()) {
                handleGoogleRouteResponse(checkRouteCache.result.durationInSeconds);
            } else {
                sendInternalGetGoogleEta(checkRouteCache.origin, checkRouteCache.destination);
            }
        }
    }

    /**
     * Does not cancel an earlier task itself; sendGetGoogleEta does that first. The result arrives
     * in handleGetGoogleRoute.
     */
    public void sendInternalGetGoogleEta(LatLng fromLocation, LatLng toLocation) {
        mGetGoogleEtaTask = GetGoogleRoute.perform(fromLocation, null, null, toLocation, GetGoogleRoute.RouteType.ETA, settingsController.getAndroidDirectionsAPIKey());
    }

    @Subscribe
    public void handleGetGoogleRoute(GetGoogleRoute getGoogleRoute) {
        if(getGoogleRoute.getRouteType() == GetGoogleRoute.RouteType.ETA) {
            switch(getGoogleRoute.state) {
                case SUCCESS:
                    // The route is cached before use, so the next request for the same route is
                    // answered by CheckRouteCache.
                    Route route = new Route(getGoogleRoute);
                    CheckRouteCache.addToCache(route);
                    handleGoogleRouteResponse(route.durationInSeconds);
                    break;
                case FAILED:
                case TIMEOUT:
                    // With no duration, the current list becomes NO_VEHICLES if it is national and
                    // GHOST_ETA otherwise. Nothing is reported when the current specification has
                    // no list.
                    VehicleMarkerList vehicleMarkerList = getVehicleMarkerList();
                    if (vehicleMarkerList != null) {
                        vehicleMarkerList.setState(vehicleMarkerList.isNationalZone() ? VehicleMarkerList.State.NO_VEHICLES : VehicleMarkerList.State.GHOST_ETA);
                        bookingController.handleGetMapMarkersResponseForETA(vehicleMarkerList);
                    }
                    break;
            }
        }
    }

    /**
     * Nothing is sent for a null location. The ETA path cancels every pending marker, route and
     * cache task, since a new pickup makes them outdated. The map path cancels only the map tasks.
     */
    public void sendGetVehicleMarkers(LatLng latLng, int vehicleSpecificationId, boolean etaAvailable, int radius, int numberOfVehicles) {
        if(latLng != null) {
            if(etaAvailable) {
                if (mGetVehicleMarkersEtaTask != null) {
                    mGetVehicleMarkersEtaTask.cancel(true);
                }

                if (mGetGoogleEtaTask != null) {
                    mGetGoogleEtaTask.cancel(true);
                }

                if (mCheckCacheEtaTask != null) {
                    mCheckCacheEtaTask.cancel(true);
                }

                if (mCheckVehicleMarkersCacheEtaTask != null) {
                    mCheckVehicleMarkersCacheEtaTask.cancel(true);
                }

                mCheckVehicleMarkersCacheEtaTask = CheckVehicleMarkersCache.perform(latLng, vehicleSpecificationId, true, radius, numberOfVehicles);
            } else {
                if (mGetVehicleMarkersTask != null) {
                    mGetVehicleMarkersTask.cancel(true);
                }

                if (mCheckVehicleMarkersCacheTask != null) {
                    mCheckVehicleMarkersCacheTask.cancel(true);
                }

                mCheckVehicleMarkersCacheTask = CheckVehicleMarkersCache.perform(latLng, vehicleSpecificationId, false, radius, numberOfVehicles);
            }
        }
    }

    @Subscribe
    public void handelCheckVehicleMarkersCache(CheckVehicleMarkersCache checkVehicleMarkersCache) {
        // A hit with ETA is stored and turned into an ETA, and a hit without ETA goes out as a map
        // response. A miss repeats the request over the network with identical parameters.
        if(checkVehicleMarkersCache.isSuccess()) {
            if(checkVehicleMarkersCache.includeEta) {
                addVehicleMarkerList(checkVehicleMarkersCache.result);
                handleVehicleMarkers();
            } else {
                new EVENT_GET_VEHICLE_MARKERS_RESPONSE(checkVehicleMarkersCache.result);
            }
        } else {
            sendInternalGetVehicleMarkers(checkVehicleMarkersCache.pickupLatLng, checkVehicleMarkersCache.vehicleSpecification, checkVehicleMarkersCache.includeEta, checkVehicleMarkersCache.radius, checkVehicleMarkersCache.numberOfVehicles);
        }
    }

    private void sendInternalGetVehicleMarkers(LatLng latLng, int vehicleSpecificationId, boolean etaAvailable, int radius, int numberOfVehicles) {
        if(etaAvailable) {
            mGetVehicleMarkersEtaTask = GetVehicleMarkers.perform(latLng, vehicleSpecificationId, true, radius, numberOfVehicles);
        } else {
            mGetVehicleMarkersTask = GetVehicleMarkers.perform(latLng, vehicleSpecificationId, false, radius, numberOfVehicles);
        }
    }

    @Subscribe
    public void handleGetVehicleMarkers(GetVehicleMarkers getVehicleMarkers) {
        switch(getVehicleMarkers.state) {
            case SUCCESS:
                // The new list starts as LOADING, which tells handleVehicleMarkers to ask Google
                // for an ETA. Its national flag comes from the request location, not from
                // pickupLocation. It is cached before the ETA and map paths split.
                VehicleMarkerList vehicleMarkerList = new VehicleMarkerList(getVehicleMarkers.getTime(), getVehicleMarkers.getLatLng(), getVehicleMarkers.getVehicle(), getVehicleMarkers.getVehicleSpecification(), getVehicleMarkers.getNumberOfVehicles(), !CoverageController.isInLocalZone(getVehicleMarkers.getLatLng()), getVehicleMarkers.isIncludeETA(), getVehicleMarkers.getRadius(), VehicleMarkerList.State.LOADING);
                CheckVehicleMarkersCache.addToCache(vehicleMarkerList);
                if(getVehicleMarkers.isIncludeETA()) {
                    addVehicleMarkerList(vehicleMarkerList);
                    handleVehicleMarkers();
                } else {
                    new EVENT_GET_VEHICLE_MARKERS_RESPONSE(vehicleMarkerList);
                }
                break;
            case FAILED:
            case TIMEOUT:
                // Only ETA requests report a failure. Failed map requests leave the map markers as
                // they were.
                VehicleMarkerList vehicleMarkerListError = getVehicleMarkerList();
                if (getVehicleMarkers.isIncludeETA() && vehicleMarkerListError != null) {
                    vehicleMarkerListError.setState(VehicleMarkerList.State.NO_VEHICLES);
                    bookingController.handleGetMapMarkersResponseForETA(vehicleMarkerListError);
                }
                break;
        }
    }

    /**
     * Both setters write the same pickupLocation field and trigger an update check.
     */
    public void setCurrentLocation(LatLng location) {
        pickupLocation = location;
        updateVehicleMarkerLocationIfRequired();
    }

    public void setPickupLocation(LatLng location) {
        pickupLocation = location;
        updateVehicleMarkerLocationIfRequired();
    }

    /**
     * National means outside the local zone as judged by CoverageController.
     */
    private boolean isNationalPickup() {
        return !CoverageController.isInLocalZone(pickupLocation);
    }

    /**
     * Returns null when the selected specification has no list yet.
     */
    private VehicleMarkerList getVehicleMarkerList() {
        return vehicleSpecificationMarkers.get(vehicleSpecificationId);
    }

    /**
     * Before storing, copies position and heading from the new list onto markers in other
     * specifications' lists that share call sign and vendor id, so one vehicle appears in one
     * place everywhere. For example, a spec 2 marker matching a new spec 3 marker takes the spec 3
     * LatLng. A list for the same specification is replaced by put, not merged.
     */
    private void addVehicleMarkerList(VehicleMarkerList vml) {
        SparseArray<VehicleMarkerList> vlms =  vehicleSpecificationMarkers.getAll();
        for (int index = 0; index < vlms.size(); index++) {
            int key = vlms.keyAt(index);
            VehicleMarkerList vlm = vlms.get(key);
            if(vlm != null && vlm.getVehicleMarkers() != null && vml.getVehicleMarkers() != null && vlm.getVehicleSpecificationId() != vml.getVehicleSpecificationId()) {
                for (VehicleMarker existingMarker : vlm.getVehicleMarkers()) {
                    for (VehicleMarker newMarker : vml.getVehicleMarkers()) {
                        if(Objects.equals(existingMarker.getVehicleCallSign(), newMarker.getVehicleCallSign()) && Objects.equals(existingMarker.getVehicleVendorId(), newMarker.getVehicleVendorId())) {
                            existingMarker.setVehicleLatLng(newMarker.getVehicleLatLng());
                            existingMarker.setVehicleHeading(newMarker.getVehicleHeading());
                        }
                    }
                }
            }
        }
        vehicleSpecificationMarkers.put(vml.getVehicleSpecificationId(), vml);
    }

    /**
     * Resets booking state only. The map fields and any pending map refresh message stay.
     */
    public void clear() {
        vehicleSpecificationId = 0;
        isCurrentNational = false;
        pickupLocation = null;
        vehicleSpecificationMarkers.clear();
        timeMap.clear();
        locationMap.clear();
        mHandler.removeMessages(REQUEST_VEHICLE_MARKERS_UPDATE);
    }

    public void updateVehicleMarkerLocationIfRequired() {
        // Runs only with settings loaded, a logged-in user, a chosen specification, a booking, and
        // no booking currently being placed.
        if(settingsController.isSettingsLoaded() && ProfileController.isLoggedIn() && vehicleSpecificationId > 0 && bookingController.hasBooking() && !placeBookingController.isPlacingBooking()) {

            VehicleMarkerList vehicleMarkerList = getVehicleMarkerList();

            // The placeholder is STALE with no markers, so the check below always sends a request
            // for it.
            if(vehicleMarkerList == null) {
                vehicleMarkerList = new VehicleMarkerList(System.currentTimeMillis(), pickupLocation, null, vehicleSpecificationId, 0, !CoverageController.isInLocalZone(pickupLocation), true, DEFAULT_AGENT_RADIUS, VehicleMarkerList.State.STALE);
                addVehicleMarkerList(vehicleMarkerList);
            }

            Calendar currentTime = Calendar.getInstance();
            LatLng previousLocation = locationMap.get(vehicleSpecificationId);
            Calendar previousTime = timeMap.get(vehicleSpecificationId);
            boolean isNational = isNationalPickup();
            long displayDelay = VEHICLE_UPDATE_REQUEST_DELAY;
            long timeNow = System.currentTimeMillis();

            // While the map is visible, the map markers are re-centred on the pickup. This happens
            // when the pickup is outside the 100 tolerance of GeoUtility.isSame, the radius
            // differs by more than 1000, or more than 60 s have passed.
            if(mapVisible && (markersLocation == null || !GeoUtility.isSame(pickupLocation, markersLocation, 100) || Math.abs(DEFAULT_AGENT_RADIUS - markersRadius) > 1000 || Math.abs(timeNow - markersTime) > VEHICLE_UPDATE_REQUEST_DELAY)) {
                markersRadius = DEFAULT_AGENT_RADIUS;
                markersLocation = pickupLocation;
                markersTime = timeNow;
                getVehiclesForMap();
            }

            // A new request is made if the list is stale, was never requested, is over 60 s old,
            // the pickup moved, or its national status flipped. Otherwise the existing list is
            // reported again.
            if(vehicleMarkerList.getState() == VehicleMarkerList.State.STALE || previousTime == null || currentTime.getTimeInMillis() - previousTime.getTimeInMillis() > VEHICLE_UPDATE_REQUEST_DELAY || !GeoUtility.isSame(pickupLocation, previousLocation) || isCurrentNational != isNational) {

                isCurrentNational = isNational;
                bookingController.showEtaLoading();

                // Set before sending, so handleVehicleMarkers treats the reply as needing a Google
                // ETA.
                vehicleMarkerList.setState(VehicleMarkerList.State.LOADING);

                locationMap.put(vehicleSpecificationId, pickupLocation);
                timeMap.put(vehicleSpecificationId, currentTime);

                sendGetVehicleMarkers(pickupLocation, vehicleSpecificationId, true, DEFAULT_AGENT_RADIUS, settingsController.getNumberOfVehiclesOnMap());
            } else {
                bookingController.handleGetMapMarkersResponseForETA(vehicleMarkerList);
                // Makes the next check fall 60 s after the last request. For example, 20 s elapsed
                // gives 60000 - 20000 = 40000 ms.
                displayDelay -= currentTime.getTimeInMillis() - previousTime.getTimeInMillis();
            }

            // Removing first keeps at most one pending booking update.
            mHandler.removeMessages(REQUEST_VEHICLE_MARKERS_UPDATE);
            mHandler.sendEmptyMessageDelayed(REQUEST_VEHICLE_MARKERS_UPDATE, displayDelay);
        }
    }

    @Subscribe
    public void handleMapMove(EVENT_MAP_MOVE mapMove) {
        // Only a map that has stopped moving, with no booking, triggers a reload.
        if(!mapMove.isMoving() && !bookingController.hasBooking()) {

            LatLng northEast = mapMove.getFarLeft();
            LatLng southWest = mapMove.getNearRight();

            // The distance between the two reported corners, in metres, becomes the request radius
            // around the centre.
            float[] results = new float[1];
            Location.distanceBetween(northEast.latitude, northEast.longitude, southWest.latitude, southWest.longitude, results);

            mapLocation = mapMove.getCentre();
            mapRadius = (int)results[0];

            refreshVehiclesForMap();
        }
    }

    @Subscribe
    public void handleShowMapMarkers(EVENT_SHOW_MAP showMap) {
        mapVisible = showMap.isShowMarkers();
        refreshVehiclesForMap();
        updateVehicleMarkerLocationIfRequired();
    }

    public void refreshVehiclesForMap() {
        if(mapVisible && !bookingController.hasBooking()) {
            long timeNow = System.currentTimeMillis();
            // Time left before markers are due. For example, 12 s after the last request this is
            // 18000, so an unchanged area is rechecked at 19000 ms. After 31 s it is -1000, so a
            // request is sent. At exactly 0 neither branch runs and nothing is scheduled.
            long displayDelay = MAP_VEHICLE_UPDATE_REQUEST_DELAY - (timeNow - markersTime);

            if((markersLocation == null || !GeoUtility.isSame(mapLocation, markersLocation, 100) || Math.abs(mapRadius - markersRadius) > 1000 || displayDelay < 0)) {
                markersRadius = mapRadius;
                markersLocation = mapLocation;
                markersTime = timeNow;
                getVehiclesForMap();

                mHandler.removeMessages(REQUEST_MAP_VEHICLE_MARKERS_UPDATE);
                mHandler.sendEmptyMessageDelayed(REQUEST_MAP_VEHICLE_MARKERS_UPDATE, MAP_VEHICLE_UPDATE_REQUEST_DELAY);
            } else if(displayDelay > 0) {
                mHandler.removeMessages(REQUEST_MAP_VEHICLE_MARKERS_UPDATE);
                mHandler.sendEmptyMessageDelayed(REQUEST_MAP_VEHICLE_MARKERS_UPDATE, displayDelay + 1000);
            }
        }
    }

    /**
     * Uses the current specification id, which may be 0, and never requests an ETA.
     */
    private void getVehiclesForMap() {
        if(markersLocation != null) {
            sendGetVehicleMarkers(markersLocation, vehicleSpecificationId, false, markersRadius, settingsController.getNumberOfVehiclesOnMap());
        }
    }

    private void handleVehicleMarkers() {
        VehicleMarkerList vehicleMarkerList = getVehicleMarkerList();

        // With a Google source or a national pickup, the nearest vehicle is found. A fresh (STALE
        // or LOADING) list then waits for a Google ETA, and handleGoogleRouteResponse reports it.
        // With no vehicle or a null-island pickup, the list becomes NO_VEHICLES if national and
        // GHOST_ETA otherwise.
        if(settingsController.getAndroidEtaSource() == TranslatedSettings.EtaSource.GOOGLE || isNationalPickup()) {
            LatLng toAgent = updateNearestVehicle(vehicleMarkerList.getVehicleMarkers());
            if (toAgent != null && !GeoUtility.isNullIsland(pickupLocation)) {
                if (vehicleMarkerList.getState() == VehicleMarkerList.State.STALE || vehicleMarkerList.getState() == VehicleMarkerList.State.LOADING) {
                    sendGetGoogleEta(toAgent, pickupLocation);
                    return;
                }
            } else {
                if (isNationalPickup()) {
                    vehicleMarkerList.setState(VehicleMarkerList.State.NO_VEHICLES);
                } else {
                    vehicleMarkerList.setState(VehicleMarkerList.State.GHOST_ETA);
                }
            }
        } else if(settingsController.getAndroidEtaSource() == TranslatedSettings.EtaSource.GHOST) {
            vehicleMarkerList.setState(VehicleMarkerList.State.GHOST_ETA);
        }

        bookingController.handleGetMapMarkersResponseForETA(vehicleMarkerList);
    }

    /**
     * Linear scan that returns a new LatLng for the closest marker. It returns null for a null or
     * empty list or a null-island pickup. The -1 start means the first marker is always taken, and
     * ties keep the earlier one.
     */
    private LatLng updateNearestVehicle(List<VehicleMarker> markers) {
        LatLng nearestVehicle = null;
        if(markers != null && !GeoUtility.isNullIsland(pickupLocation)) {
            float bestDistance = -1;
            float[] distance = new float[1];
            for(VehicleMarker vehicleMarker : markers) {
                Location.distanceBetween(pickupLocation.latitude, pickupLocation.longitude, vehicleMarker.getVehicleLatLng().latitude, vehicleMarker.getVehicleLatLng().longitude, distance);
                if(bestDistance < 0 || distance[0] < bestDistance) {
                    bestDistance = distance[0];
                    nearestVehicle = new LatLng(vehicleMarker.getVehicleLatLng().latitude, vehicleMarker.getVehicleLatLng().longitude);
                }
            }
        }
        return nearestVehicle;
    }

    /**
     * Durations above the threshold become ghost. The national threshold is used for a national
     * pickup. For example, with a threshold of 900, a duration of 1200 gives GHOST_ETA, or
     * NO_VEHICLES if the list itself is national, while 900 gives GOOGLE_ETA. The threshold is
     * chosen from pickupLocation, but the state from the list's own national flag.
     */
    public void handleGoogleRouteResponse(long durationInSeconds) {

        VehicleMarkerList vehicleMarkerList = getVehicleMarkerList();
        if (vehicleMarkerList == null) {
            return;
        }

        boolean displayGhost;

        if(isNationalPickup()) {
            displayGhost = settingsController.getIgoMaxDirectETABeforeAverage() < durationInSeconds;
        } else {
            displayGhost = settingsController.getMaxDirectETABeforeAverage() < durationInSeconds;
        }

        vehicleMarkerList.setRouteEta(durationInSeconds);

        vehicleMarkerList.setState(displayGhost ? (vehicleMarkerList.isNationalZone() ? VehicleMarkerList.State.NO_VEHICLES : VehicleMarkerList.State.GHOST_ETA) : VehicleMarkerList.State.GOOGLE_ETA);

        bookingController.handleGetMapMarkersResponseForETA(vehicleMarkerList);
    }

    /**
     * Ignored until specifications are loaded or for an id that is not positive. The map refreshes
     * before the booking ETA.
     */
    public void setVehicleSpecification(int vehicleSpecificationId) {
        if(settingsController.getVehicleSpecifications() != null && vehicleSpecificationId > 0) {
            this.vehicleSpecificationId = vehicleSpecificationId;
            refreshVehiclesForMap();
            updateVehicleMarkerLocationIfRequired();
            new EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP();
        }
    }

    /**
     * Static, so it holds no reference to an outer instance and reaches the singleton through its
     * static field. Each message runs the matching refresh, which schedules the next one.
     */
    private static class VehicleControllerHandler extends Handler {

        VehicleControllerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == REQUEST_VEHICLE_MARKERS_UPDATE) {
                vehicleController.updateVehicleMarkerLocationIfRequired();
            } else if(msg.what == REQUEST_MAP_VEHICLE_MARKERS_UPDATE) {
                vehicleController.refreshVehiclesForMap();
            }
        }
    }
}
