/*
 * Keeps the user's bookings and drives the booking-related server and map requests. Each send
 * method starts a feed task. The matching @Subscribe handler, reached once the singleton is
 * registered on Bus, receives the finished task, switches on its state and reports the outcome by
 * constructing an EVENT_ object, often after updating shared state. The booking list is held in
 * memory, loaded lazily from PreferencesController, re-sorted on every read and written back after
 * most changes. Google route requests check a route cache before fetching, and pending route and
 * snap tasks are cancelled when a newer request of the same kind starts.
 */
package com.ralvirex.premiumapp3.services;

import android.os.AsyncTask;

import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_RATING_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_BOOKING_ROUTE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_RELEASE_BOOKING_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED;
import com.ralvirex.premiumapp3.feed.AppCancelBooking;
import com.ralvirex.premiumapp3.feed.CheckRouteCache;
import com.ralvirex.premiumapp3.feed.GetAppBookingById;
import com.ralvirex.premiumapp3.feed.GetAppBookingListForUser;
import com.ralvirex.premiumapp3.feed.GetBookingRoute;
import com.ralvirex.premiumapp3.feed.GetCarDetails;
import com.ralvirex.premiumapp3.feed.GetCarLocation;
import com.ralvirex.premiumapp3.feed.GetGoogleRoute;
import com.ralvirex.premiumapp3.feed.GetPointSnapToRoad;
import com.ralvirex.premiumapp3.feed.GetRouteSnapToRoad;
import com.ralvirex.premiumapp3.feed.RateJourney;
import com.ralvirex.premiumapp3.feed.ReleaseBooking;
import com.ralvirex.premiumapp3.feeddata.AppEvent;
import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.feeddata.BookingStatus;
import com.ralvirex.premiumapp3.feeddata.GetSnapToRoadResult;
import com.ralvirex.premiumapp3.services.data.Route;
import com.ralvirex.premiumapp3.utils.Bus;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.bugsee.library.Bugsee;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BookingListController {

    /**
     * Single shared instance, built lazily by bookingListController().
     */
    private static BookingListController bookingListController;
    /**
     * Start time of the last list request. sendGetAppBookingList uses it to allow at most one
     * non-forced request per minute, and a failed request resets it to null.
     */
    private Calendar lastGetAppBookingListForUser;
    /**
     * Network route tasks, one per route type, kept so a newer request of the same type can cancel
     * the older one. They are set only when a cache miss leads to a fetch.
     */
    private AsyncTask<Void, Void, Tasks.Result<GetGoogleRoute>> mGetGoogleActiveBookingTask;
    private AsyncTask<Void, Void, Tasks.Result<GetGoogleRoute>> mGetGoogleConfirmedBookingTask;
    /**
     * Only the latest snap-to-road request is kept. sendGetPointSnapToRoad cancels it before
     * starting another.
     */
    private AsyncTask<Void, Void, Tasks.Result<GetPointSnapToRoad>> mGetPointSnapToRoadTask;
    /**
     * Cache lookup tasks, one per route type, cancelled together with the matching network task
     * when a new route is requested.
     */
    private AsyncTask<Void, Void, Route> mCheckCacheActiveBookingTask;
    private AsyncTask<Void, Void, Route> mCheckCacheConfirmedBookingTask;

    /**
     * Creates the instance on the first call and returns the same object afterwards. The other
     * controllers are wired in before registering on Bus, so no handler can run while they are
     * still null.
     */
    public static BookingListController bookingListController() {
        if (bookingListController == null) {
            bookingListController = new BookingListController();
            bookingListController.preferencesController = PreferencesController.preferencesController();
            bookingListController.presentationController = PresentationController.presentationController();
            bookingListController.settingsController = SettingsController.settingsController();
            Bus.registerSubscriber(bookingListController);
        }
        return bookingListController;
    }

    /**
     * Private, so the controller is obtained only through the factory above, which also sets its
     * collaborators.
     */
    private BookingListController() {
    }

    private PreferencesController preferencesController;
    private PresentationController presentationController;
    private SettingsController settingsController;

    //region Cancel Booking

    public void sendCancelBooking(int bookingId) {
        // Shows the waiting indicator; handleBookingCanceled dismisses it whatever the outcome.
        new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
        AppCancelBooking.perform(bookingId);
    }

    @Subscribe
    public void handleBookingCanceled(AppCancelBooking booking) {
        // Dismissed first, so the indicator also goes away for CANCELLED or unknown states, which
        // do nothing else.
        new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
        switch (booking.state) {
            case CANCELLED:
                break;
            case SUCCESS:
                // Marks the cached booking cancelled before announcing success, so listeners that
                // read the list see the new state.
                cancelAndUpdateBookingListCache(booking.getBookingId());
                new EVENT_BOOKING_CANCELLATION_RESPONSE();
                break;
            case FAILED:
            case TIMEOUT:
                // The booking for the failure message is looked up in the cached list; it is null
                // if that id is not cached.
                presentationController.showBookingCancellationFailure(getBooking(booking.getBookingId()));
                break;
            default:
                break;
        }
    }

    //endregion

    //region Check Booking Status

    public void sendCheckBookingStatus(int bookingId) {
        // Skipped until settings have loaded. No task starts and no event is sent, so callers get
        // no error event either.
        if (!settingsController.isSettingsLoaded()) return;
        GetAppBookingById.perform(bookingId);
    }

    @Subscribe
    public void handleGetAppBookingById(GetAppBookingById appById) {
        switch (appById.state) {
            case CANCELLED:
            case TIMEOUT:
            case FAILED:
                new EVENT_CHECK_BOOKING_STATUS_ERROR(appById.getBookingId());
                break;
            case SUCCESS:
                // Replaces or adds the fetched booking in the cached list and saves it before the
                // status response is announced.
                addBooking(appById.payload.content);
                new EVENT_CHECK_BOOKING_STATUS_RESPONSE(appById.getBookingId(), appById.payload.content);
                break;
            default:
                break;
        }
    }

    //endregion

    //region Booking Lists

    //region Get Bookings List For User

    public void sendGetAppBookingList(boolean force) {
        Calendar now = Calendar.getInstance();
        // Moving now back one minute means a non-forced call proceeds only if the last request
        // started more than a minute ago. Example: with the last request at 12:00:00, a call at
        // 12:00:40 gives 11:59:40, which is not after it, so the call returns; a call at 12:01:30
        // gives 12:00:30 and proceeds.
        now.add(Calendar.MINUTE, -1);
        if (!force && (lastGetAppBookingListForUser != null && !now.after(lastGetAppBookingListForUser))) {
            return;
        }
        // Stamped before the request starts, so calls made while it is in flight are throttled
        // too.
        lastGetAppBookingListForUser = Calendar.getInstance();
        GetAppBookingListForUser.perform();
    }

    @Subscribe
    public void handleGetAppBookingListForUser(GetAppBookingListForUser forUser) {
        switch (forUser.state) {
            case CANCELLED:
                break;
            case FAILED:
            case TIMEOUT:
                // Cleared so the next call is not throttled and can retry at once.
                lastGetAppBookingListForUser = null;
                // The list is marked attempted on failure as well as on success, and then a UI
                // state refresh is requested.
                ServiceController.setIsBookingListAttempted(true);
                ServiceController.sendUIStateRequest();
                new EVENT_BOOKING_LIST_FOR_USER_ERROR();
                break;
            case SUCCESS:
                List<BookingContent> bookingContentList = forUser.payload.content;
                // The cached list is rewritten and saved only when ids or contents differ; see
                // isUpdateOfBookingListRequired.
                if (isUpdateOfBookingListRequired(bookingContentList, getBookingList())) {
                    updateBookingList(bookingContentList);
                }
                ServiceController.setIsBookingListAttempted(true);
                ServiceController.sendUIStateRequest();
                new EVENT_BOOKING_LIST_FOR_USER_RESPONSE();
                break;
        }
    }

    //endregion

    //region Get Booking Route

    public void sendGetBookingRoute(int bookingId) {
        GetBookingRoute.perform(bookingId);
    }

    @Subscribe
    public void handleGetBookingRoute(GetBookingRoute route) {
        switch (route.state) {
            case CANCELLED:
                break;
            case FAILED:
            case TIMEOUT:
                new EVENT_GET_BOOKING_ROUTE_RESPONSE(route.getBookingId(), false);
                break;
            case SUCCESS:
                // The server's route is an encoded polyline. Decoding it gives the point list,
                // which is then sent for snapping with the directions key.
                ArrayList<LatLng> path = new ArrayList<>(PolyUtil.decode(route.payload.bookingRoute));
                GetRouteSnapToRoad.perform(route.getBookingId(), path, settingsController.getAndroidDirectionsAPIKey());
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void handleGetRouteSnapToRoad(GetRouteSnapToRoad routeSnapToRoad) {
        switch (routeSnapToRoad.state) {
            case CANCELLED:
                break;
            case FAILED:
            case TIMEOUT:
                // When snapping fails, the unsnapped decoded path is saved instead and the
                // response still reports true.
                preferencesController.saveBookingRoute(routeSnapToRoad.getBookingId(), PolyUtil.encode(routeSnapToRoad.getPath()));
                new EVENT_GET_BOOKING_ROUTE_RESPONSE(routeSnapToRoad.getBookingId(), true);

                break;
            case SUCCESS:
                LinkedList<LatLng> snappedPath = new LinkedList<>();
                for (GetSnapToRoadResult result : routeSnapToRoad.payload) {
                    snappedPath.add(result.getPoint());
                }
                ArrayList<LatLng> path = routeSnapToRoad.getPath();
                // The original first and last points are added around the snapped points so the
                // saved route keeps its endpoints. Example: a 5-point path that snaps to 3 points
                // is saved as 5 points: start, the 3 snapped points, end.
                if (path != null && !path.isEmpty()) {
                    snappedPath.addFirst(path.get(0));
                    snappedPath.addLast(path.get(path.size() - 1));
                }
                preferencesController.saveBookingRoute(routeSnapToRoad.getBookingId(), PolyUtil.encode(snappedPath));
                new EVENT_GET_BOOKING_ROUTE_RESPONSE(routeSnapToRoad.getBookingId(), true);
                break;
        }
    }

    //endregion

    //region Get Car Details / Location

    public void sendGetCarDetails(int bookingId) {
        GetCarDetails.perform(bookingId);
    }

    @Subscribe
    public void handleGetCarDetails(GetCarDetails carDetails) {
        switch (carDetails.state) {
            case CANCELLED:
                break;
            // FAILED and TIMEOUT send nothing, so listeners hear only about successful lookups;
            // the same holds for car location below.
            case FAILED:
                break;
            case TIMEOUT:
                break;
            case SUCCESS:
                LocationController.checkWithPassengerLocation(carDetails.payload.getVehicleLatLng());
                new EVENT_GET_CAR_DETAILS_RESPONSE(carDetails.getBookingId(), carDetails.payload.content);
                break;
            default:
                break;
        }
    }

    public void sendGetCarLocation(int bookingId) {
        GetCarLocation.perform(bookingId, LocationController.getCurrentLocation());
    }

    @Subscribe
    public void handleGetCarLocation(GetCarLocation carLocation) {
        switch (carLocation.state) {
            case CANCELLED:
                break;
            case FAILED:
                break;
            case TIMEOUT:
                break;
            case SUCCESS:
                LocationController.checkWithPassengerLocation(carLocation.payload.getVehicleLatLng());
                new EVENT_GET_CAR_LOCATION(carLocation.getBookingId(), carLocation.payload);
                break;
            default:
                break;
        }
    }
    
    //endregion

    //region Get Google Route
    public void sendGetGoogleActiveBooking(LatLng origin, LatLng destination) {
        // Both endpoints are required. A null one ends the call without cancelling earlier
        // requests.
        if (origin == null || destination == null) {
            return;
        }
        // Any pending fetch or cache check for an active-booking route is cancelled, so only the
        // newest request can produce a result.
        if (mGetGoogleActiveBookingTask != null) {
            mGetGoogleActiveBookingTask.cancel(true);
        }

        if (mCheckCacheActiveBookingTask != null) {
            mCheckCacheActiveBookingTask.cancel(true);
        }

        // A cache lookup runs first. handleCheckRouteCache either answers from the cache or falls
        // back to sendInternalGetGoogleActiveBooking.
        mCheckCacheActiveBookingTask = CheckRouteCache.perform(origin, null, null, destination, GetGoogleRoute.RouteType.ACTIVE_BOOKING);
    }

    public void sendGetGoogleConfirmedBooking(LatLng origin, LatLng via1, LatLng via2, LatLng destination) {
        if (origin == null || destination == null) {
            return;
        }
        if (mGetGoogleConfirmedBookingTask != null) {
            mGetGoogleConfirmedBookingTask.cancel(true);
        }

        if (mCheckCacheConfirmedBookingTask != null) {
            mCheckCacheConfirmedBookingTask.cancel(true);
        }

        // Same flow as the active route, but with the two via points and the CONFIRMED type. The
        // tasks are tracked in separate fields, so the two route types never cancel each other.
        mCheckCacheConfirmedBookingTask = CheckRouteCache.perform(origin, via1, via2, destination, GetGoogleRoute.RouteType.CONFIRMED);
    }

    /**
     * Skips the cache check and goes straight to the network. It is called from
     * handleCheckRouteCache on a miss.
     */
    public void sendInternalGetGoogleActiveBooking(LatLng origin, LatLng destination) {
        mGetGoogleActiveBookingTask = GetGoogleRoute.perform(origin, null, null, destination, GetGoogleRoute.RouteType.ACTIVE_BOOKING, settingsController.getAndroidDirectionsAPIKey());
    }

    public void sendInternalGetGoogleConfirmedBooking(LatLng origin, LatLng via1, LatLng via2, LatLng destination) {
        mGetGoogleConfirmedBookingTask = GetGoogleRoute.perform(origin, via1, via2, destination, GetGoogleRoute.RouteType.CONFIRMED, settingsController.getAndroidDirectionsAPIKey());
    }

    /**
     * Dispatches on route type. A cache hit is announced at once, while a miss starts the matching
     * network fetch with the original points.
     */
    @Subscribe
    public void handleCheckRouteCache(CheckRouteCache checkRouteCache) {
        if (checkRouteCache.routeType == GetGoogleRoute.RouteType.ACTIVE_BOOKING) {
            if (checkRouteCache.isSuccess()) {
                new EVENT_GET_GOOGLE_ROUTE_RESPONSE(checkRouteCache.result);
            } else {
                sendInternalGetGoogleActiveBooking(checkRouteCache.origin, checkRouteCache.destination);
            }
        } else if (checkRouteCache.routeType == GetGoogleRoute.RouteType.CONFIRMED) {
            if (checkRouteCache.isSuccess()) {
                new EVENT_GET_GOOGLE_ROUTE_RESPONSE(checkRouteCache.result);
            } else {
                sendInternalGetGoogleConfirmedBooking(checkRouteCache.origin, checkRouteCache.via1, checkRouteCache.via2, checkRouteCache.destination);
            }
        }
    }

    @Subscribe
    public void handleGetGoogleRoute(GetGoogleRoute getGoogleRoute) {
        // Only successful fetches are handled. Each is added to the cache, so the next identical
        // request is answered by CheckRouteCache, and then announced. Other states send nothing.
        if (getGoogleRoute.getRouteType() == GetGoogleRoute.RouteType.ACTIVE_BOOKING) {
            if (getGoogleRoute.state == Tasks.State.SUCCESS) {
                Route route = new com.ralvirex.premiumapp3.services.data.Route(getGoogleRoute);
                CheckRouteCache.addToCache(route);
                new EVENT_GET_GOOGLE_ROUTE_RESPONSE(route);
            }
        } else if (getGoogleRoute.getRouteType() == GetGoogleRoute.RouteType.CONFIRMED) {
            if (getGoogleRoute.state == Tasks.State.SUCCESS) {
                Route route = new com.ralvirex.premiumapp3.services.data.Route(getGoogleRoute);
                CheckRouteCache.addToCache(route);
                new EVENT_GET_GOOGLE_ROUTE_RESPONSE(route);
            }
        }
    }

    //endregion

    //region Point Snap to Road

    public void sendGetPointSnapToRoad(ArrayList<LatLng> points, float heading, String callSign) {
        // A null or empty point list returns before the pending task is cancelled, so the earlier
        // request still completes.
        if (points == null || points.isEmpty()) {
            return;
        }
        if (mGetPointSnapToRoadTask != null) {
            mGetPointSnapToRoadTask.cancel(true);
        }
        mGetPointSnapToRoadTask = GetPointSnapToRoad.perform(points, heading, callSign, settingsController.getAndroidDirectionsAPIKey());
    }

    @Subscribe
    public void handleGetPointSnapToRoad(GetPointSnapToRoad getPointSnapToRoad) {
        switch (getPointSnapToRoad.state) {
            case CANCELLED:
                break;
            case TIMEOUT:
            case FAILED:
                // On failure the raw points are sent back unsnapped with the same heading and call
                // sign, so the listener still receives the positions.
                new EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE(new LinkedList<>(getPointSnapToRoad.getPath()), getPointSnapToRoad.getHeading(), getPointSnapToRoad.getCallSign());
                break;
            case SUCCESS:
                // Only the snapped points are sent, without the endpoint padding used for booking
                // routes.
                LinkedList<LatLng> snappedPoints = new LinkedList<>();
                for (GetSnapToRoadResult result : getPointSnapToRoad.payload) {
                    snappedPoints.add(result.getPoint());
                }
                new EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE(snappedPoints, getPointSnapToRoad.getHeading(), getPointSnapToRoad.getCallSign());
                break;
            default:
                break;
        }

    }

    //endregion

    //region Journey Rating

    public void sendJourneyRating(int bookingId, int rating, String comment) {
        RateJourney.perform(bookingId, rating, comment);
    }

    @Subscribe
    public void handleRateJourney(RateJourney rateJourney) {
        switch (rateJourney.state) {
            case CANCELLED:
                break;
            case FAILED:
            case TIMEOUT:
                new EVENT_BOOKING_RATING_RESPONSE(false);
                break;
            case SUCCESS:
                // The cached booking gets the rating only after the server accepts it; the list is
                // not saved here.
                BookingContent bookingContent = getBooking(rateJourney.getBookingId());
                bookingContent.setVendorRating(rateJourney.getRating());
                new EVENT_BOOKING_RATING_RESPONSE(true);
                break;
            default:
                break;
        }
    }

    //endregion

    //region Release Booking

    public void sendBookingReleaseRequest(int bookingId) {
        ReleaseBooking.perform(bookingId);
    }

    @Subscribe
    public void handleReleaseBooking(ReleaseBooking releaseBooking) {
        // Only success is reported; other states send no event.
        if (releaseBooking.state == Tasks.State.SUCCESS) {
            new EVENT_RELEASE_BOOKING_RESPONSE();
        }
    }

    //endregion

    //endregion

    //region Booking List Controller

    private ArrayList<BookingContent> mBookingContentList;

    /**
     * Returns true if the lists differ in size, or if any new booking has no same-id entry in the
     * current list or has an unequal one. Order is ignored. Example: with current [1,2], the new
     * list [2,1] with equal contents gives false, while [1,3] gives true because 3 is not found.
     */
    public boolean isUpdateOfBookingListRequired(List<BookingContent> newBookingList, List<BookingContent> currentBookingList) {
        if (currentBookingList.size() != newBookingList.size()) {
            return true;
        }
        for (BookingContent newBookingItem : newBookingList) {
            int id = newBookingItem.getBookingId();
            boolean found = false;
            for (BookingContent item : currentBookingList) {
                if (id == item.getBookingId()) {
                    found = true;
                    if (!item.equals(newBookingItem)) {
                        return true;
                    }
                }
            }
            if (!found) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the cache if needed and re-sorts it in place on every call. The returned list is the
     * live cache, so changes made through it affect what is saved later.
     */
    public List<BookingContent> getBookingList() {
        loadBookings();
        sortBookingList();
        return mBookingContentList;
    }

    private void loadBookings() {
        // Preferences are read only when nothing is cached, such as at first use or after clear().
        // A missing saved list becomes an empty one, so the field is never left null here.
        if (mBookingContentList == null) {
            mBookingContentList = preferencesController.loadBookingList();
            if (mBookingContentList == null) {
                mBookingContentList = new ArrayList<>();
            }
        }
    }

    private void sortBookingList() {
        // Nulls sort last. Statuses are grouped as active, upcoming and previous. Within a group,
        // equal pickup times tie, two upcoming bookings go earliest first, and any other pair goes
        // latest first. Example: two same-group bookings that are not both upcoming, picked up at
        // 09:00 and 11:00, are ordered 11:00 then 09:00.
        Collections.sort(mBookingContentList, (lhs, rhs) -> {

            // Ordering by status : Active (1)
            //                      Upcoming (2)
            //                      Previous (3)
            // Then by pickup date : upcoming bookings earliest first,
            //                       other bookings latest first

            if ((lhs == null) && (rhs == null)) return 0;
            if (lhs == null) return 1;
            if (rhs == null) return -1;

            int lhsStatus; //1 = Active, 2 = Upcoming, 3 = Previous
            int rhsStatus; //1 = Active, 2 = Upcoming, 3 = Previous

            switch (lhs.getBookingStatus()) {
                case Dispatched:
                case VehicleArrived:
                case PassengerOnBoard:
                    lhsStatus = 1;
                    break;
                case BookedNotActive:
                case BookedActive:
                case Confirmed:
                    lhsStatus = 2;
                    break;
                case Unknown:
                case Completed:
                case Any:
                default:
                    lhsStatus = 3;
                    break;
            }

            switch (rhs.getBookingStatus()) {
                case Dispatched:
                case VehicleArrived:
                case PassengerOnBoard:
                    rhsStatus = 1;
                    break;
                case BookedNotActive:
                case BookedActive:
                case Confirmed:
                    rhsStatus = 2;
                    break;
                case Unknown:
                case Completed:
                case Any:
                default:
                    rhsStatus = 3;
                    break;
            }

            if (lhsStatus == rhsStatus) {  //if statuses are the same
                if (lhs.getUTCPickupDate().equals(rhs.getUTCPickupDate())) {
                    return 0;
                }
                if (lhs.isUpcoming() && rhs.isUpcoming()) {
                    return (lhs.getUTCPickupDate().after(rhs.getUTCPickupDate()) ? 1 : -1);
                } else {
                    return (lhs.getUTCPickupDate().before(rhs.getUTCPickupDate()) ? 1 : -1);
                }
            } else {
                // Different groups: the lower group number comes first.
                return (lhsStatus <= rhsStatus ? -1 : 1);
            }
        });
    }

    /**
     * Counts the non-null items whose isActive is true in the sorted cached list.
     */
    public int getActiveBookingCount() {
        int count = 0;
        List<BookingContent> bookingContentList = getBookingList();
        if (bookingContentList != null) {
            for (BookingContent item : bookingContentList) {
                if (item != null && item.isActive()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Linear search by id over the sorted cache; returns the first match, or null.
     */
    public BookingContent getBooking(int bookingId) {
        List<BookingContent> bookingContentList = getBookingList();
        if (bookingContentList != null) {
            for (BookingContent content : bookingContentList) {
                if (content.getBookingId() == bookingId) {
                    return content;
                }
            }
        }
        return null;
    }

    /**
     * Applies the event to the cache and then announces a list update, even when no booking
     * matched.
     */
    public void updateBookingListCache(AppEvent appEvent) {
        updateCache(appEvent);
        new EVENT_UI_BOOKING_LIST_UPDATED();
    }

    private void updateCache(AppEvent appEvent) {
        int bookingId = appEvent.getBookingId();

        boolean bookingUpdated = false;
        List<BookingContent> bookingContentList = getBookingList();

        // Every item with the event's id is updated, not just the first. The list is saved only if
        // at least one item matched.
        for (BookingContent item : bookingContentList) {
            if (item.getBookingId() == bookingId) {
                bookingUpdated = true;
                item.setBookingState(appEvent);
            }
        }
        if (bookingUpdated) {
            saveBookingList();
        }
    }

    /**
     * The cached object is changed in place; this method does not call saveBookingList.
     */
    public void cancelAndUpdateBookingListCache(int bookingId) {
        BookingContent bookingContent = getBooking(bookingId);
        if (bookingContent != null) {
            bookingContent.setBookingCancelled();
        }
    }

    /**
     * Returns the first active booking in sorted order, where active-status bookings come before
     * the others, or null.
     */
    public BookingContent getLatestActiveBooking() {
        List<BookingContent> bookingContentList = getBookingList();
        if (bookingContentList != null) {
            for (BookingContent content : bookingContentList) {
                if ((content != null) && (content.isActive())) {
                    return content;
                }
            }
        }
        return null;
    }

    //Call this on new data update
    public void updateBookingList(List<BookingContent> bookingList) {
        // Loads first so the cache exists, then replaces its contents in place rather than
        // swapping the list, and saves the result.
        loadBookings();
        mBookingContentList.clear();
        mBookingContentList.addAll(bookingList);
        preferencesController.saveBookingList(mBookingContentList);
    }

    public void saveBookingList() {
        loadBookings();
        preferencesController.saveBookingList(mBookingContentList);
    }

    /**
     * Returns the first Completed booking in sorted order. Previous-group bookings that are not
     * both upcoming sort latest pickup first.
     */
    public BookingContent getLatestCompletedBooking() {
        List<BookingContent> bookingContentList = getBookingList();
        if (bookingContentList != null) {
            for (BookingContent bookingItem : bookingContentList) {
                if (bookingItem.getBookingStatus() == BookingStatus.Completed) {
                    return bookingItem;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first booking in sorted order that either shows the place-booking view or is an
     * ASAP booking showing confirmation.
     */
    public BookingContent getASAPUpcomingBooking() {
        List<BookingContent> bookingContentList = getBookingList();

        if (bookingContentList != null) {
            for (BookingContent bookingItem : bookingContentList) {
                if (showPlaceBooking(bookingItem) || ((!bookingItem.isPreBook()) && showBookingConfirmation(bookingItem))) {
                    return bookingItem;
                }
            }
        }
        return null;
    }

    /**
     * Builds a new list of the bookings whose isCurrent is true, in sorted order, and leaves the
     * cache unchanged.
     */
    public List<BookingContent> getCurrentBookings() {
        List<BookingContent> bookingContentList = getBookingList();
        List<BookingContent> newBookingContentList = new ArrayList<>();

        if (bookingContentList != null) {
            for (BookingContent bookingItem : bookingContentList) {
                if (bookingItem.isCurrent())
                    newBookingContentList.add(bookingItem);
            }
        }
        return newBookingContentList;
    }

    //endregion

    //Add booking to list
    public void addBooking(BookingContent booking) {
        // Records the booking id and reference as Bugsee attributes before the list changes.
        Bugsee.setAttribute("Booking ID", booking.getBookingId());
        Bugsee.setAttribute("Booking Ref", booking.getAuthorizationReference());
        loadBookings();
        //if booking exists then remove it (stops duplications)
        BookingContent remove = getBooking(booking.getBookingId());
        if (remove != null) {
            mBookingContentList.remove(remove);
        }
        // Appended at the end; the next getBookingList call sorts it into place.
        mBookingContentList.add(booking);

        preferencesController.saveBookingList(mBookingContentList);
        new EVENT_UI_BOOKING_LIST_UPDATED();
    }

    public boolean showPlaceBooking(BookingContent content) {
        BookingStatus bookingStatus = content.getBookingStatus();

        //This case is to handle an ASAP booking that the backend is showing as confirmed
        if ((!content.isPreBook()) && (settingsController.isShowBookingConfirmationOnAsapBookings())) {
            if (bookingStatus == BookingStatus.Confirmed) {
                return false;
            }
        }

        // Only ASAP bookings can show the place-booking view; pre-booked ones always return false.
        if (!content.isPreBook()) {
            boolean isHasNotBeenPicked;
            final Calendar now = Calendar.getInstance();
            try {
                // If the pickup date cannot be compared, the booking is treated as already picked
                // up.
                isHasNotBeenPicked = now.before(content.getUTCPickupDate());
            } catch (Exception e) {
                isHasNotBeenPicked = false;
            }

            switch (bookingStatus) {
                case Any:
                case Unknown:
                    // An Unknown or Any status counts only while the pickup time is still ahead.
                    return isHasNotBeenPicked;
                case Confirmed:
                case BookedActive:
                case BookedNotActive:
                    return true;
                default:
                case Completed:
                case Dispatched:
                case VehicleArrived:
                case PassengerOnBoard:
                    return false;
            }
        } else
            return false;
    }

    public boolean showBookingConfirmation(BookingContent content) {
        BookingStatus bookingStatus = content.getBookingStatus();

        //This case is to handle an ASAP booking that the backend is showing as confirmed
        if ((!content.isPreBook()) && (settingsController.isShowBookingConfirmationOnAsapBookings())) {
            if (bookingStatus == BookingStatus.Confirmed) {
                return true;
            }
        }

        // Mirrors showPlaceBooking for pre-booked bookings. Booked or confirmed statuses return
        // true, Unknown or Any return true only before the pickup time, and later statuses return
        // false.
        if (content.isPreBook()) {
            boolean isHasNotBeenPicked;
            final Calendar now = Calendar.getInstance();
            try {
                isHasNotBeenPicked = now.before(content.getUTCPickupDate());
            } catch (Exception e) {
                isHasNotBeenPicked = false;
            }

            switch (bookingStatus) {
                case Any:
                case Unknown:
                    return isHasNotBeenPicked;
                case Confirmed:
                case BookedActive:
                case BookedNotActive:
                    return true;
                default:
                case Completed:
                case PassengerOnBoard:
                case VehicleArrived:
                case Dispatched:
                    return false;
            }
        } else
            return false;
    }

    public boolean showBookingDetails(BookingContent content) {
        // True when neither of the other two views applies, as with dispatched or completed
        // bookings.
        return (!showBookingConfirmation(content) && !showPlaceBooking(content));
    }

    public void clear() {
        // Drops only the in-memory list. The saved copy stays, and the next read reloads it from
        // preferences.
        mBookingContentList = null;
    }

}
