package com.ralvirex.premiumapp3.jobs.a2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;

import java.util.function.BooleanSupplier;

/** Shared steps of section A2's tests. */
final class Steps {
    private Steps() {
    }

    /** Launches the app with the location permission granted, so no explanation dialog covers the home screen. */
    static AppDriver launch() throws Exception {
        AppDriver.grantLocation();
        return AppDriver.launch();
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
        app.frames(600);
        app.tap(id);
        return app.frames(800);
    }
}
