package com.ralvirex.premiumapp3.jobs.a2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of section A2's tests. */
final class Steps {
    private Steps() {
    }

    /** Launches the app with the location permission granted, so no explanation dialog covers the home screen. */
    static AppDriver launch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return AppDriver.launch();
    }

    /** Runs the app while the window draws frames (the drawer slides in and view animations run on draw). */
    static AppDriver frames(AppDriver app, long millis) {
        BooleanSupplier draw = drawn(app, () -> false);
        for (long t = 0; t < millis; t += 20) {
            app.run(20);
            draw.getAsBoolean();
        }
        return app;
    }

    /** The condition, checked after the window draws a frame; for AppDriver.until. */
    static BooleanSupplier drawn(AppDriver app, BooleanSupplier condition) {
        View root = app.root();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        return () -> {
            root.draw(new Canvas(bitmap));
            return condition.getAsBoolean();
        };
    }

    /** Opens the drawer with the burger button and taps the view with this id. */
    static AppDriver drawer(AppDriver app, int id) {
        app.tap(R.id.navigationIconLayout);
        frames(app, 600);
        app.tap(id);
        return frames(app, 800);
    }
}
