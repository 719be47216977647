/*
 * Signs a new account in, then uses sign-out from the drawer. The landing page must return, the
 * backend's device tokens must drop from one to zero, and the stored login must be cleared.
 */
package com.ralvirex.premiumapp3.jobs.a2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment;

import org.junit.Test;

/** Job 6: signing out from the drawer returns to the landing page, unregisters the device and forgets the login. */
public class SignOutTest extends AppTest {
    @Test
    public void signsOut() throws Exception {
        AppDriver app = Steps.launch();
        String email = Backend.register("Sol", "secret12");
        app.signIn(email, "secret12").run(1_000);
        assertEquals(1, Backend.user(email).getAsJsonArray("deviceTokens").size());
        Steps.drawer(app, R.id.btnSignOut).untilScreen(LandingPageFragment.class);
        assertEquals(0, Backend.user(email).getAsJsonArray("deviceTokens").size());
        SharedPreferences login = app.activity.getSharedPreferences("AUTOLOGIN_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        // Concatenation turns a missing key's null into the text "null", so the result is the
        // empty string only when both keys are present and empty.
        assertEquals("", login.getString("AUTOLOGIN_USERNAME_KEY", null) + login.getString("AUTOLOGIN_PASSWORD_KEY", null));
    }
}
