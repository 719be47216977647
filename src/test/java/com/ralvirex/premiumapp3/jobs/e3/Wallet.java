package com.ralvirex.premiumapp3.jobs.e3;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentFragment;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the wallet job: a signed-in user who holds a card, the drawer's wallet, and swipes on its rows. */
final class Wallet {
    static final String PASSWORD = "secret12";
    String email;
    AppDriver app;

    /** Launches the app and signs in a new user who already holds a card (a Visa ending 3436) besides cash. */
    static Wallet open() throws Exception {
        Wallet w = new Wallet();
        AppDriver.grantLocation();
        w.app = AppDriver.launch();
        w.email = Backend.register("Wes", PASSWORD);
        String token = Backend.token(w.email, PASSWORD);
        Backend.call("SaveJudoPayCreditCardUsingToken", "token", token, "creditCardNumber", "4976000000003436",
                "judoType", 1, "creditCardToken", "tok", "expirationMonth", "12", "expirationYear", "30");
        w.app.signIn(w.email, PASSWORD).run(1_000);
        w.app.drawer("Wallet");
        w.app.untilScreen(SelectPaymentFragment.class).untilShown("3436");
        return w;
    }

    /** The list row (its swipe layout) whose texts hold the given text. */
    View row(String text) {
        RecyclerView list = app.view(R.id.paymentRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (String.join(" ", app.texts(child)).contains(text)) return child;
        }
        throw new AssertionError("no row holds '" + text + "' in " + app.visibleTexts());
    }

    /** Swipes the row with a finger across most of its width, to the right (towards=1) or to the left (-1). */
    AppDriver swipe(String text, int towards) {
        View row = row(text);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        float y = at[1] + row.getHeight() / 2f, x0 = at[0] + row.getWidth() / 2f;
        float x1 = x0 + towards * row.getWidth() * 0.45f;
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x0, y);
        for (int i = 1; i <= 10; i++) {
            touch(down, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y);
        }
        touch(down, MotionEvent.ACTION_UP, x1, y);
        return app.frames(1_000);
    }

    private void touch(long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        app.activity.dispatchTouchEvent(e);
        e.recycle();
        app.frames(20);
    }

    /** The screens shown from now on, in order (some pass too fast to be seen on top between two steps). */
    List<Class<?>> shown() {
        List<Class<?>> shown = new ArrayList<>();
        app.activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                shown.add(f.getClass());
            }
        }, false);
        return shown;
    }

    /** The user's payment methods on the backend. */
    JsonArray methods() throws Exception {
        return Backend.user(email).getAsJsonArray("payMethods");
    }
}
