package com.ralvirex.premiumapp3.jobs.e;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the account jobs: a signed-in user on the home screen, and the drawer's rows. */
final class Steps {
    static final String PASSWORD = "secret12";
    String email;
    AppDriver app;

    static Steps signedIn(String firstName) throws Exception {
        Steps s = new Steps();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        s.app = AppDriver.launch();
        s.email = Backend.register(firstName, PASSWORD);
        s.app.signIn(s.email, PASSWORD).run(1_000);
        return s;
    }

    /** Runs the app while the window draws frames, as a screen does (the drawer slides in on draw). */
    AppDriver frames(long millis) {
        View root = app.root();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 20) {
            app.run(20);
            root.draw(new Canvas(bitmap));
        }
        return app;
    }

    /** Opens the drawer with the burger button and taps the row or view holding the text. */
    AppDriver drawer(String text) {
        app.tap(R.id.navigationIconLayout);
        frames(600);
        app.tapText(text);
        return frames(800);
    }
}
