// Stand-in for Google Play services maps: VisibleRegion, the map view's corners as map points.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    /** Top-left corner of the view. */
    public final LatLng farLeft;
    /** Bottom-right corner of the view. */
    public final LatLng nearRight;

    public VisibleRegion(LatLng farLeft, LatLng nearRight) {
        this.farLeft = farLeft;
        this.nearRight = nearRight;
    }
}
