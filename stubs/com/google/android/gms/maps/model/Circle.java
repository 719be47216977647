// Stand-in for Google Play services maps: Circle, a circle kept by its GoogleMap.
package com.google.android.gms.maps.model;

public final class Circle {
    final CircleOptions options;

    /** Made by GoogleMap.addCircle. */
    public Circle(CircleOptions options) {
        this.options = options;
    }
}
