/*
 * Stores a registered account's credentials before launching. Start-up must then sign in and reach
 * the main screen without ever showing the landing page, leaving one device token on the backend.
 */
package com.ralvirex.premiumapp3.jobs.a;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment;

import org.junit.Test;

/** Job 1: the stored e-mail and password hash sign in at start, straight to the main screen. */
public class AutoSignInTest extends AppTest {
    @Test
    public void signsInWithStoredCredentials() throws Exception {
        String email = Steps.storedLogin("Bea", "secret12");
        AppDriver app = Steps.launch(true);
        app.until("the main screen", 30_000, () -> {
            // Throwing inside the wait fails the test at once if the landing page appears, instead
            // of waiting out the full 30 s.
            if (app.screen() instanceof LandingPageFragment) throw new AssertionError("landing page shown");
            return app.screen() instanceof CurrentLocationFragment;
        });
        assertEquals(1, Backend.user(email).getAsJsonArray("deviceTokens").size());
    }
}
