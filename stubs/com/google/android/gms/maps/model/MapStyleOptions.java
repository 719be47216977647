// Stand-in for Google Play services maps: MapStyleOptions, styling JSON for a map.
package com.google.android.gms.maps.model;

public final class MapStyleOptions {
    final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }
}
