// Stand-in for Google Play services maps: Projection, between map points and view pixels, by Web
// Mercator from a snapshot of the camera, padding and view size.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final LatLng target;
    private final double centerX;
    private final double centerY;
    private final double scale;
    private final int width;
    private final int height;

    /**
     * The target shows at (centerX, centerY), the middle of the padded area; scale is the world's
     * width in pixels at the camera's zoom.
     */
    Projection(LatLng target, double centerX, double centerY, double scale, int width, int height) {
        this.target = target;
        this.centerX = centerX;
        this.centerY = centerY;
        this.scale = scale;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = wrap(worldX(location.longitude) - worldX(target.longitude));
        double dy = worldY(location.latitude) - worldY(target.latitude);
        return new Point((int) Math.round(centerX + dx * scale), (int) Math.round(centerY + dy * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = worldX(target.longitude) + (point.x - centerX) / scale;
        double y = worldY(target.latitude) + (point.y - centerY) / scale;
        return new LatLng(latitude(Math.max(0.0, Math.min(1.0, y))), longitude(x));
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(fromScreenLocation(new Point(0, 0)), fromScreenLocation(new Point(width, height)));
    }

    /** World x in [0, 1) from the antimeridian eastwards. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** World y in [0, 1] from the north edge (about 85.05 degrees) southwards. */
    static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double worldX) {
        return worldX * 360.0 - 180.0;
    }

    static double latitude(double worldY) {
        return 90.0 - Math.toDegrees(2 * Math.atan(Math.exp((worldY - 0.5) * 2 * Math.PI)));
    }

    /** Shortest way round: a world x difference into [-0.5, 0.5). */
    static double wrap(double dx) {
        return dx - Math.floor(dx + 0.5);
    }
}
