// Stand-in for Google Play services maps: GoogleMap, with no renderer. It keeps the camera, padding,
// markers and shapes in memory, moves the camera at once (moveCamera) or over time (animateCamera),
// tells the camera listeners as the real map does and projects by Web Mercator on the view's size.
package com.google.android.gms.maps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    /** Length of animateCamera(update) (the stand-in's choice). */
    private static final int DEFAULT_ANIMATION_MS = 300;
    /** World width in dp at zoom 0. */
    private static final double TILE_SIZE_DP = 256;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private float minZoomPreference = MIN_ZOOM;
    private float maxZoomPreference = MAX_ZOOM;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private boolean myLocationEnabled;
    private ValueAnimator animation;
    MapStyleOptions style;
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();
    OnCameraMoveStartedListener cameraMoveStartedListener;
    OnCameraMoveListener cameraMoveListener;
    OnCameraIdleListener cameraIdleListener;
    /** Kept for whoever clicks a marker: there are no touches on this map. */
    OnMarkerClickListener markerClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        int width = view.getWidth();
        int height = view.getHeight();
        return new Projection(camera.target,
                paddingLeft + (width - paddingLeft - paddingRight) / 2.0,
                paddingTop + (height - paddingTop - paddingBottom) / 2.0,
                worldSize(camera.zoom), width, height);
    }

    /** The highest zoom the camera can reach now, the max zoom preference included. */
    public float getMaxZoomLevel() {
        return Math.min(MAX_ZOOM, maxZoomPreference);
    }

    public void setMinZoomPreference(float minZoomPreference) {
        this.minZoomPreference = minZoomPreference;
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = maxZoomPreference;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /** Keeps the style; with nothing to render, it is not checked and counts as applied. */
    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        return true;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        stopAnimation();
        camera = resolve(update);
        MAIN.post(() -> {
            moveStarted();
            moved();
            idle(null);
        });
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    /**
     * Moves the camera from where it is to the update's position over durationMs, telling the move
     * listener on each frame. A later move cancels it (callback.onCancel); else it ends with the
     * idle listener and callback.onFinish. Like moveCamera's, the listeners are called from the
     * main thread's queue, in order.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        stopAnimation();
        final CameraPosition from = camera;
        final CameraPosition to = resolve(update);
        // Longitude goes the shorter way round.
        final double east = 360.0 * Projection.wrap(
                Projection.worldX(to.target.longitude) - Projection.worldX(from.target.longitude));
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMs);
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            camera = new CameraPosition(
                    new LatLng(from.target.latitude + (to.target.latitude - from.target.latitude) * f,
                            from.target.longitude + east * f),
                    from.zoom + (to.zoom - from.zoom) * f);
            MAIN.post(this::moved);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
                if (callback != null) MAIN.post(callback::onCancel);
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (cancelled) return;
                animation = null;
                camera = to;
                MAIN.post(() -> idle(callback));
            }
        });
        animation = animator;
        MAIN.post(this::moveStarted);
        animator.start();
    }

    private void stopAnimation() {
        ValueAnimator running = animation;
        animation = null;
        if (running != null) running.cancel();
    }

    private void moveStarted() {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
    }

    private void moved() {
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
    }

    private void idle(CancelableCallback callback) {
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        if (callback != null) callback.onFinish();
    }

    /** The camera an update leads to, its zoom held to the zoom limits. */
    private CameraPosition resolve(CameraUpdate update) {
        LatLng target;
        double zoom;
        if (update.bounds != null) {
            // The bounds fit, by their Mercator centre, the padded view less the update's padding.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet.");
            }
            double width = view.getWidth() - paddingLeft - paddingRight - 2.0 * update.padding;
            double height = view.getHeight() - paddingTop - paddingBottom - 2.0 * update.padding;
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("View size is too small after padding is applied.");
            }
            double west = Projection.worldX(update.bounds.southwest.longitude);
            double east = Projection.worldX(update.bounds.northeast.longitude);
            if (east < west) east += 1.0;
            double north = Projection.worldY(update.bounds.northeast.latitude);
            double south = Projection.worldY(update.bounds.southwest.latitude);
            target = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((west + east) / 2));
            zoom = Math.log(Math.min(width / (east - west), height / (south - north)) / worldSize(0)) / Math.log(2);
        } else {
            target = update.target;
            zoom = update.zoom != null ? update.zoom : camera.zoom;
        }
        float min = Math.max(MIN_ZOOM, minZoomPreference);
        return new CameraPosition(target, (float) Math.max(min, Math.min(getMaxZoomLevel(), zoom)));
    }

    /** World width in pixels at a zoom. */
    private double worldSize(double zoom) {
        return TILE_SIZE_DP * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** The callback runs once, as soon as the map view has been laid out. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        afterLayout(view, callback::onMapLoaded);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        circles.clear();
    }

    /** Posts action to the main thread once view has been laid out. */
    static void afterLayout(View view, Runnable action) {
        if (view.isLaidOut()) {
            MAIN.post(action);
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                v.removeOnLayoutChangeListener(this);
                MAIN.post(action);
            }
        });
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
