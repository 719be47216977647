package com.ralvirex.premiumapp3.feed;

import android.location.Location;
import android.os.AsyncTask;

import com.ralvirex.premiumapp3.services.data.Route;
import com.ralvirex.premiumapp3.utils.Bus;
import com.ralvirex.premiumapp3.utils.GeoUtility;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Check if a route in the static cache matches the
 * current request, returning the cached route if it is.
 */
public class CheckRouteCache extends BaseClass
{
    /**
     * The tolerance of the cached route and the requested route in meters
     */
    private static final int TOLERANCE = 15;

    /**
     * This set is backed by a LinkedHashMap in insertion order and holds at most 50 routes. Adding
     * the 51st drops the oldest one. Re-adding an equal route keeps its old position. The set
     * itself is not synchronized, so every access must hold lock.
     */
    private static final Set<Route> routeCache = Collections.newSetFromMap(new LinkedHashMap<Route, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Route, Boolean> eldest) {
            return this.size() > 50;
        }
    });

    /**
     * Guards routeCache for both adding and lookup.
     */
    private static final Object lock = new Object();

    public final LatLng origin;
    public final LatLng via1;
    public final LatLng via2;
    public final LatLng destination;
    public final GetGoogleRoute.RouteType routeType;

    public final Route result;

    private CheckRouteCache(
            final LatLng origin,
            final LatLng via1,
            final LatLng via2,
            final LatLng destination,
            final GetGoogleRoute.RouteType routeType,
            final Route result
    )
    {
        this.origin = origin;
        this.via1 = via1;
        this.via2 = via2;
        this.destination = destination;
        this.routeType = routeType;
        this.result = result;
    }

    /**
     * The lookup runs off the main thread. The result is then posted as an event together with the
     * requested points, so receivers can match it to their request. A null result means no match.
     */
    public static AsyncTask<Void, Void, Route> perform(
            final LatLng origin,
            final LatLng via1,
            final LatLng via2,
            final LatLng destination,
            final GetGoogleRoute.RouteType routeType
    )
    {
        return new Tasks.BackgroundTask<Route>() {
            @Override
            protected Route doInBackground(final Void... nothing)
            {
                // The returned route is a new object, so callers may change it without touching
                // the cached entry's list.
                return checkRouteCache(
                    origin,
                    via1,
                    via2,
                    destination,
                    routeType
                );
            }

            @Override
            protected void onPostExecute(final Route result)
            {
                Bus.postEvent(new CheckRouteCache(
                    origin,
                    via1,
                    via2,
                    destination,
                    routeType,
                    result
                ));
            }
        }.execute();
    }

    /**
     * Routes are stored as given. Matching reads only their points, overview path, bounds and
     * duration.
     */
    public static void addToCache(final Route route) {
        synchronized (lock)
        {
            routeCache.add(route);
        }
    }

    @Override
    public boolean isSuccess()
    {
        return result != null;
    }

    /**
     * Returns one of four things: a zero-length route when every point is the origin; a copy of a
     * cached route carrying the requested points; a cropped cached route; or null. Routes are
     * scanned oldest first, and the first one that fits wins.
     */
    private static Route checkRouteCache(
        final LatLng origin,
        final LatLng via1,
        final LatLng via2,
        final LatLng destination,
        final GetGoogleRoute.RouteType routeType
    )
    {
        // Only look in the cache when some point differs from the origin
        if ((via1 != null && !GeoUtility.isSame(origin, via1)) ||
            (via2 != null && !GeoUtility.isSame(origin, via2)) ||
                !GeoUtility.isSame(origin, destination)
        )
        {
            // Only one thread should be able to access the cache at a time
            synchronized (lock)
            {
                // Check for any route that matches the requested route
                for (Route cachedRoute : routeCache)
                {
                    // All null states must match in order to cache
                    if ((cachedRoute.origin != null) == (origin != null) &&
                        (cachedRoute.via1 != null) == (via1 != null) &&
                        (cachedRoute.via2 != null) == (via2 != null) &&
                        (cachedRoute.destination != null) == (destination != null)
                    )
                    {
                        // The null-state check above guarantees that each cached point used below
                        // is non-null whenever the requested one is.
                        final LatLng cachedOrigin = cachedRoute.origin;
                        final LatLng cachedVia1 = cachedRoute.via1;
                        final LatLng cachedVia2 = cachedRoute.via2;
                        final LatLng cachedDestination = cachedRoute.destination;

                        // Distances between each point
                        final float[] distanceOrigin = new float[1];
                        // Each distance stays 0 when its point is absent, so an absent point
                        // always passes the tolerance tests below.
                        final float[] distanceVia1 = new float[1];
                        final float[] distanceVia2 = new float[1];
                        final float[] distanceDestination = new float[1];

                        // Get the distance between the origins
                        if (origin != null)
                        {
                            Location.distanceBetween(origin.latitude, origin.longitude, cachedOrigin.latitude, cachedOrigin.longitude, distanceOrigin);
                        }

                        if (via1 != null)
                        {
                            Location.distanceBetween(via1.latitude, via1.longitude, cachedVia1.latitude, cachedVia1.longitude, distanceVia1);
                        }

                        if (via2 != null)
                        {
                            Location.distanceBetween(via2.latitude, via2.longitude, cachedVia2.latitude, cachedVia2.longitude, distanceVia2);
                        }

                        // Get the distance between the destinations
                        if (destination != null)
                        {
                            Location.distanceBetween(destination.latitude, destination.longitude, cachedDestination.latitude, cachedDestination.longitude, distanceDestination);
                        }

                        // Get the original path
                        final ArrayList<LatLng> cachedPath = cachedRoute.overviewRoute;

                        // Whole route matches cached route with tolerance
                        if ((via1 !=null && via2 != null))
                        {
                            // With two vias every point may be off by up to 30 m (TOLERANCE * 2),
                            // double the limit used for shorter routes.
                            if (distanceOrigin[0] < (TOLERANCE * 2) &&
                                distanceVia1[0] < (TOLERANCE * 2) &&
                                distanceVia2[0] < (TOLERANCE * 2) &&
                                distanceDestination[0] < (TOLERANCE * 2)
                            )
                            {
                                // The bounds object is shared with the cached route; only the path
                                // list is copied.
                                final Route newRoute = new Route();
                                newRoute.origin = origin;
                                newRoute.via1 = via1;
                                newRoute.via2 = via2;
                                newRoute.destination = destination;
                                newRoute.overviewRoute = new ArrayList<>(cachedPath); // Copy
                                newRoute.bounds = cachedRoute.bounds;
                                newRoute.durationInSeconds = cachedRoute.durationInSeconds;
                                newRoute.routeType = routeType;
                                return newRoute;
                            }
                        }
                        // Whole route matches cached route with second tolerance
                        else if (via1 != null)
                        {
                            // With one via, each of the three points must be within 15 m.
                            if (distanceOrigin[0] < TOLERANCE &&
                                distanceVia1[0] < TOLERANCE &&
                                distanceDestination[0] < TOLERANCE)
                            {
                                final Route newRoute = new Route();
                                newRoute.origin = origin;
                                newRoute.via1 = via1;
                                newRoute.via2 = null;
                                newRoute.destination = destination;
                                newRoute.overviewRoute = new ArrayList<>(cachedPath); // Copy
                                newRoute.durationInSeconds = cachedRoute.durationInSeconds;
                                newRoute.bounds = cachedRoute.bounds;
                                newRoute.routeType = routeType;
                                return newRoute;
                            }
                        }
                        else if (via2 == null)
                        {
                            // Whole route matches cached route
                            if (distanceOrigin[0] < TOLERANCE &&
                                distanceDestination[0] < TOLERANCE)
                            {
                                final Route newRoute = new Route();
                                newRoute.origin = origin;
                                newRoute.via1 = null;
                                newRoute.via2 = null;
                                newRoute.destination = destination;
                                newRoute.overviewRoute = new ArrayList<>(cachedPath); // Copy
                                newRoute.durationInSeconds = cachedRoute.durationInSeconds;
                                newRoute.bounds = cachedRoute.bounds;
                                newRoute.routeType = routeType;
                                return newRoute;
                            }
                            // Start of the route matches cached route
                            else if (distanceOrigin[0] < TOLERANCE &&
                                    PolyUtil.isLocationOnPath(destination, cachedPath, true, TOLERANCE)
                            )
                            {
                                // The origin matches and the destination lies within 15 m of the
                                // cached path. The path is kept from the origin up to the
                                // destination. This partial match is tried only for routes without
                                // vias.
                                return cropRoute(origin, destination, cachedRoute, true, routeType);
                            }
                            // End of the route matches cached route
                            else if (distanceDestination[0] < TOLERANCE &&
                                    PolyUtil.isLocationOnPath(origin, cachedPath, true, TOLERANCE)
                            )
                            {
                                // The destination matches and the origin lies on the cached path.
                                // The path is kept from the origin onward.
                                return cropRoute(origin, destination, cachedRoute, false, routeType);
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // All points are at the origin, so return an empty route
            final LatLngBounds routeBounds = new LatLngBounds(origin, origin);
            // The path is empty, the bounds collapse to the origin and the duration is 0. This
            // route is not added to the cache here.
            final Route route = new Route();
            route.origin = origin;
            route.via1 = via1;
            route.via2 = via2;
            route.destination = destination;
            route.overviewRoute = new ArrayList<>();
            route.bounds = routeBounds;
            route.durationInSeconds = 0;
            route.routeType = routeType;
            return route;
        }
        // Reached when no cached route fits within tolerance or cropping failed.
        return null;
    }

    /**
     * Crop a route to the given destination
     * @param origin The origin to route from
     * @param destination The destination to modify
     * @param route The previous route
     * @param start If to trim from the start or end
     * @return Route
     */
    private static Route cropRoute(
            final LatLng origin,
            final LatLng destination,
            final Route route,
            final boolean start,
            final GetGoogleRoute.RouteType routeType
    )
    {
        // Any exception during cropping gives null, the same as a cache miss.
        try
        {
            // Distance of the closest point found so far
            float distanceToDestinationTemp = -1;
            // This is a working copy, so reversing and clearing never touch the cached route's
            // list.
            final List<LatLng> overviewRoutePath = new ArrayList<>(route.overviewRoute);

            // The point the cached path is cut at
            final LatLng reference;
            // In both modes the part of the list before the cut point is removed. With start, the
            // path is reversed first, so the part past the destination is the part removed.
            if (start)
            {
                reference = destination;

                // Reverse it so we can do reverse checks with some of the logic below
                Collections.reverse(overviewRoutePath);
            }
            else
            {
                reference = origin;
            }

            // Finds the path point nearest the reference. The first point is always taken as the
            // starting best.
            LatLng point = null;
            for (LatLng potential : overviewRoutePath)
            {
                // distanceBetween writes the distance at [0] and bearings at [1] and [2] when the
                // array is long enough.
                final float distanceToReference[] = new float[3];

                Location.distanceBetween(
                        potential.latitude,
                        potential.longitude,
                        reference.latitude,
                        reference.longitude,
                        distanceToReference
                );

                if (distanceToReference[0] < distanceToDestinationTemp ||
                        point == null)
                {
                    distanceToDestinationTemp = distanceToReference[0];
                    point = potential;
                }

                // Give up after we reach a point more than 1km from the
                // reference once a close point has been found
                if (distanceToDestinationTemp < TOLERANCE * 2 &&
                        distanceToReference[0] > 1000)
                {
                    break;
                }
            }

            if (point != null)
            {
                final int currentProgress = overviewRoutePath.indexOf(point);

                /*
                 Cannot cut into less than two points
                 (or even it's possible to cut into only one point, it'll be a weird path).
                 Most cases are satisfied it to give proper geo modification cutting the path
                */
                if (currentProgress >= overviewRoutePath.size() - 2)
                {
                    overviewRoutePath.clear();
                }
                else if (currentProgress > 2)
                {
                    // Both neighbours exist, because the index is above 2 and below size - 2.
                    final LatLng prevProgressPoint = overviewRoutePath.get(currentProgress - 1);
                    final LatLng nextProgressPoint = overviewRoutePath.get(currentProgress + 1);

                    final float[] distanceDestinationToPreviousTemp = new float[3];
                    final float[] distanceDestinationToNextTemp = new float[3];
                    final float[] distancePointToPreviousTemp = new float[3];
                    final float[] distancePointToNextTemp = new float[3];

                    // Check the distances, which is closer
                    Location.distanceBetween(
                            reference.latitude,
                            reference.longitude,
                            prevProgressPoint.latitude,
                            prevProgressPoint.longitude,
                            distanceDestinationToPreviousTemp
                    );

                    Location.distanceBetween(
                            reference.latitude,
                            reference.longitude,
                            nextProgressPoint.latitude,
                            nextProgressPoint.longitude,
                            distanceDestinationToNextTemp
                    );

                    Location.distanceBetween(
                            point.latitude,
                            point.longitude,
                            prevProgressPoint.latitude,
                            prevProgressPoint.longitude,
                            distancePointToPreviousTemp
                    );

                    Location.distanceBetween(
                            point.latitude,
                            point.longitude,
                            nextProgressPoint.latitude,
                            nextProgressPoint.longitude,
                            distancePointToNextTemp
                    );

                    // Chop according to the shortest distance
                    // i.e. to clean behind the destination or almost reaching the destination
                    if (distanceDestinationToPreviousTemp[0] < distancePointToPreviousTemp[0])
                    {
                        // Remove all the passed points. Don't remove previous to destination
                        overviewRoutePath.subList(0, currentProgress - 1).clear();
                    }
                    else if (distanceDestinationToNextTemp[0] < distancePointToNextTemp[0])
                    {
                        // Remove all the passed points
                        overviewRoutePath.subList(0, currentProgress).clear();
                    }
                    else
                    {
                        // Don't remove previous to destination
                        overviewRoutePath.subList(0, currentProgress - 1).clear();
                    }
                }

                // Since we cannot tell actual route duration by just looking geographically, we only can
                // guess the duration of this route by some ratio on how much path is taken/remaining.
                final double cutPathDistane = pathDistance(overviewRoutePath);
                final double initialPathDistance = pathDistance(route.overviewRoute);

                // Duration is scaled by the share of path length that remains. For example, 600 s
                // over 4000 m cut to 1000 m gives 150 s. A zero-length full path gives NaN, which
                // the cast turns into 0.
                final long approximatedDuration = (long) (route.durationInSeconds * (cutPathDistane / initialPathDistance));

                // Also calculate a close bound that wraps the modified path
                final LatLngBounds.Builder approxBounds = new LatLngBounds.Builder();
                for (LatLng latLng : overviewRoutePath)
                {
                    approxBounds.include(latLng);
                }
                // Including origin and destination keeps the bounds non-empty even when the path
                // was cleared.
                approxBounds.include(origin);
                approxBounds.include(destination);

                // Put it back in the correct order again if need be
                if (start)
                {
                    // Put it back in the correct order again
                    Collections.reverse(overviewRoutePath);
                }

                final Route newRoute = new Route();
                newRoute.origin = origin;
                newRoute.via1 = null;
                newRoute.via2= null;
                newRoute.destination = destination;
                newRoute.overviewRoute = new ArrayList<>(overviewRoutePath);
                newRoute.bounds = approxBounds.build();
                newRoute.durationInSeconds = approximatedDuration;
                newRoute.routeType = routeType;
                return newRoute;
            }
            // Reached only when the cached path has no points. The cached route is returned
            // unchanged, with its own origin and destination.
            return route;
        }
        catch (Exception ignored)
        {
            return null;
        }
    }

    /**
     * Calculate a distance of the given route
     * @param overviewRoutePath The path to calculate the distance for
     * @return double Distance value for the path
     */
    private static double pathDistance(final List<LatLng> overviewRoutePath)
    {
        // The sum of segment lengths in meters. Fewer than two points give 0.
        double totalDistance = 0;
        for (int i=0; i < overviewRoutePath.size() - 1; i++)
        {
            final LatLng currentPoint = overviewRoutePath.get(i);
            final LatLng nextPoint = overviewRoutePath.get(i + 1);
            final float [] distance = new float[1];
            Location.distanceBetween(
                    currentPoint.latitude,
                    currentPoint.longitude,
                    nextPoint.latitude,
                    nextPoint.longitude,
                    distance
            );
            totalDistance += distance[0];
        }
        return totalDistance;
    }
}
