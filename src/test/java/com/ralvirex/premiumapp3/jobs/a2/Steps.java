package com.ralvirex.premiumapp3.jobs.a2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;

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

    /** Runs the app while the window draws frames (the drawer slides in on draw). */
    static AppDriver frames(AppDriver app, long millis) {
        View root = app.root();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 20) {
            app.run(20);
            root.draw(new Canvas(bitmap));
        }
        return app;
    }

    /** Opens the drawer with the burger button and taps the view with this id. */
    static AppDriver drawer(AppDriver app, int id) {
        app.tap(R.id.navigationIconLayout);
        frames(app, 600);
        app.tap(id);
        return frames(app, 800);
    }
}
