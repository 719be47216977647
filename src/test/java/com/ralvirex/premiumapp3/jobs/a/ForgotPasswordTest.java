/*
 * Covers the password reset flow. An e-mail typed on the landing page carries into the reset
 * screen. An unused address and a malformed one each bring their own error toast. A registered
 * address reaches the confirmation screen, which shows that address and leads back to the landing
 * page.
 */
package com.ralvirex.premiumapp3.jobs.a;

import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.registration.ForgotPasswordFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.SentResetFragment;

import org.junit.Test;

/** Job 4: the password reset e-mail, after an invalid address and one no account uses; then back to the landing page. */
public class ForgotPasswordTest extends AppTest {
    @Test
    public void sendsTheResetEmail() throws Exception {
        AppDriver app = Steps.launch(true);
        String email = Backend.register("Eve", "secret12");
        app.untilScreen(LandingPageFragment.class).type(R.id.landingEmail, "nobody@example.com").tap(R.id.forgottenPassword)
                .untilScreen(ForgotPasswordFragment.class);
        assertTrue(app.texts(app.view(R.id.forgotEmail)).contains("nobody@example.com"));
        app.tap(R.id.forgotPasswordConfirm);
        Steps.expectToast(app, R.string.password_reset_no_account);

        // This address has no @, so it brings the format error rather than the no-account one.
        app.type(R.id.forgotEmail, "eve.example.com").tap(R.id.forgotPasswordConfirm);
        Steps.expectToast(app, R.string.error_email);
        app.type(R.id.forgotEmail, email).tap(R.id.forgotPasswordConfirm).untilScreen(SentResetFragment.class);
        // The visible texts are joined so the e-mail may sit inside a longer sentence; the list
        // itself is printed on failure.
        assertTrue(app.visibleTexts().toString(), String.join(" ", app.visibleTexts()).contains(email));
        app.tap(R.id.sentResetConfirm).untilScreen(LandingPageFragment.class);
    }
}
