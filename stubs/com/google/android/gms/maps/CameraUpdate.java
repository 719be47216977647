// Stand-in for Google Play services maps: CameraUpdate, a camera move that GoogleMap resolves against
// its current camera and view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /** Set for a move to a point; null zoom keeps the current zoom. */
    final LatLng target;
    final Float zoom;
    /** Set for a fit to bounds, with padding in pixels inside the map padding. */
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
