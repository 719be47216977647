/*
 * Holds a computed route copied from a GetGoogleRoute result: origin, optional vias, destination,
 * the list of path points, bounds, travel time in seconds and route type. It passes between
 * Android components as a Parcelable. The Parcel constructor must read values in exactly the order
 * writeToParcel writes them, so reordering one side without the other corrupts every later value.
 */
package com.ralvirex.premiumapp3.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.feed.GetGoogleRoute;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public class Route implements Parcelable {

    public LatLng origin;
    public LatLng via1;
    public LatLng via2;
    public LatLng destination;
    public ArrayList<LatLng> overviewRoute;

    public LatLngBounds bounds;
    public long durationInSeconds;

    public GetGoogleRoute.RouteType routeType;

    /**
     * Leaves every reference field null and the duration at 0; bounds must be set before the
     * bounds getters are called.
     */
    public Route() {}

    public Route(GetGoogleRoute getGoogleRoute) {
        origin = getGoogleRoute.getOrigin();
        via1 = getGoogleRoute.getVia1();
        via2 = getGoogleRoute.getVia2();
        destination = getGoogleRoute.getDestination();
        // The point list is copied into a new ArrayList, so adding or removing points here does
        // not change the source's list; the LatLng elements themselves are shared.
        overviewRoute = new ArrayList<>(getGoogleRoute.getRoute());
        bounds = getGoogleRoute.getBounds();
        durationInSeconds = getGoogleRoute.getDurationInSeconds();
        routeType = getGoogleRoute.getRouteType();
    }

    public Route(Parcel in) {
        this.origin = (LatLng) in.readParcelable(LatLng.class.getClassLoader());
        this.via1 = (LatLng) in.readParcelable(LatLng.class.getClassLoader());
        this.via2 = (LatLng) in.readParcelable(LatLng.class.getClassLoader());
        this.destination = (LatLng) in.readParcelable(LatLng.class.getClassLoader());
        // The bounds come after the four points and before the duration, matching writeToParcel.
        this.bounds = in.readParcelable(LatLngBounds.class.getClassLoader());
        this.durationInSeconds = in.readLong();
        this.overviewRoute = in.createTypedArrayList(LatLng.CREATOR);
        // The route type travels as a Serializable and is cast back to the enum type.
        this.routeType = (GetGoogleRoute.RouteType) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.origin, flags);
        dest.writeParcelable(this.via1, flags);
        dest.writeParcelable(this.via2, flags);
        dest.writeParcelable(this.destination, flags);
        dest.writeParcelable(this.bounds, flags);
        dest.writeLong(this.durationInSeconds);
        dest.writeTypedList(this.overviewRoute);
        dest.writeSerializable(this.routeType);
    }

    public LatLng getVisibleBoundsNorthEast() {
        // Throws a NullPointerException if bounds was never set, as after the no-argument
        // constructor.
        return bounds.northeast;
    }

    public LatLng getVisibleBoundsSouthWest() {
        return bounds.southwest;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this creator to rebuild a Route, and it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Route> CREATOR = new Parcelable.Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel source) {
            return new Route(source);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
}
