// Stand-in for Google Play services maps: Polyline, a line kept in its GoogleMap's list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> map;
    final PolylineOptions options;

    /** Made by GoogleMap.addPolyline; remove() takes it out of map. */
    public Polyline(List<Polyline> map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }
}
