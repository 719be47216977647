package com.ralvirex.premiumapp3.jobs.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Spinner;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.adapters.CountryFlagAdapter;

import java.io.ByteArrayOutputStream;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of section A's tests. */
final class Steps {
    private Steps() {
    }

    /**
     * Launches the app. Robolectric attaches the window without telling its views they became visible, as Android
     * does once the window shows; the intro animation waits for that before it plays, so it is told here.
     */
    static AppDriver launch(boolean playServices) throws Exception {
        AppDriver app = AppDriver.launch(playServices);
        app.view(R.id.startingAnimation).onVisibilityAggregated(true);
        return app;
    }

    /** Waits for the drop-down toast with the given title. */
    static void expectToast(AppDriver app, int title) {
        String text = app.activity.getString(title);
        app.until("the toast '" + text + "'", 10_000, () -> app.toast() != null && app.toast().contains(text));
        app.run(6_000);
    }

    /** Chooses the country with this dial code on the telephone screen. */
    static void selectCountry(AppDriver app, String dialCode) {
        Spinner country = app.view(R.id.country);
        for (int i = 0; i < country.getCount(); i++) {
            if (dialCode.equals(((CountryFlagAdapter.Entry) country.getItemAtPosition(i)).getName())) country.setSelection(i);
        }
        app.run(200);
    }

    /** The validation code last sent to the number, or null. */
    static String code(String phone) {
        try {
            return Backend.code(phone);
        } catch (Exception e) {
            return null;
        }
    }

    /** A small PNG picture. */
    static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A new account, its credentials stored on the device the way the app stores them after a sign-in. */
    static String storedLogin(String firstName, String password) throws Exception {
        backend.BackendProcess.start();
        String email = Backend.register(firstName, password);
        RuntimeEnvironment.getApplication().getSharedPreferences("AUTOLOGIN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("AUTOLOGIN_USERNAME_KEY", email).putString("AUTOLOGIN_PASSWORD_KEY", Backend.md5(password)).commit();
        return email;
    }
}
