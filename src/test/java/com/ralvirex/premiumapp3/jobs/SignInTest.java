/*
 * Drives the landing page through three attempts: a malformed e-mail, then a registered e-mail
 * with a wrong password, then the right password. Each error toast is checked, and the final
 * sign-in must reach the main screen and leave exactly one device token on the backend.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import org.junit.Test;

/** Job 2: sign in with e-mail and password on the landing page; the error toasts for a bad e-mail or password. */
public class SignInTest extends AppTest {
    @Test
    public void signsInAfterABadEmailAndAWrongPassword() throws Exception {
        AppDriver app = AppDriver.launch();
        String email = Backend.register("Ann", "secret12");

        app.untilShown("Sign up");
        app.type(R.id.landingEmail, "not-an-email").type(R.id.landingPassword, "secret12").tap(R.id.landingPageConfirm);
        // Any toast ends this wait; the assertion then checks its text and prints the toast as the
        // failure message.
        app.until("the bad e-mail toast", 5_000, () -> app.toast() != null);
        assertTrue(app.toast(), app.toast().contains(app.activity.getString(R.string.error_email)));

        app.run(6_000).type(R.id.landingEmail, email).type(R.id.landingPassword, "wrong123").tap(R.id.landingPageConfirm);
        // This wait matches the password error's own text, so a toast from the earlier attempt
        // can't satisfy it.
        app.until("the wrong password toast", 15_000, () -> app.toast() != null
                && app.toast().contains(app.activity.getString(R.string.error_email_password)));

        app.run(6_000).signIn(email, "secret12");
        assertTrue(app.screen() instanceof CurrentLocationFragment);
        assertEquals(1, Backend.user(email).getAsJsonArray("deviceTokens").size());
    }

}
