package com.ralvirex.premiumapp3.jobs.e2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the account jobs: a signed-in user, the drawer, and the profile screen. */
final class Account {
    static final String PASSWORD = "secret12";
    String email;
    AppDriver app;

    static Account signedIn(String firstName) throws Exception {
        Account a = new Account();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        a.app = AppDriver.launch();
        a.email = Backend.register(firstName, PASSWORD);
        a.app.signIn(a.email, PASSWORD).run(1_000);
        return a;
    }

    /** Runs the app while the window draws frames (the drawer slides in on draw). */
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

    /** Types into the fields and taps the confirm button, then lets the reply arrive. */
    AppDriver fill(int confirm, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            app.type((Integer) idText[i], (String) idText[i + 1]);
        }
        return app.tap(confirm).run(1_500);
    }
}
