// Stand-in for Google Play services maps: Polygon, an area kept by its GoogleMap.
package com.google.android.gms.maps.model;

public final class Polygon {
    final PolygonOptions options;

    /** Made by GoogleMap.addPolygon. */
    public Polygon(PolygonOptions options) {
        this.options = options;
    }
}
