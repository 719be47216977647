package com.ralvirex.premiumapp3.jobs.a;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment;

import org.junit.Test;

/** Job 5's rule: "Forgotten email?" shows only where telephones are validated by SMS; here they are by e-mail. */
public class ForgotEmailHiddenTest extends AppTest {
    @Test
    public void landingPageHasNoForgottenEmailWithoutSms() throws Exception {
        System.setProperty("backend.pref.TelephoneNumberValidationType", "String:Email");
        AppDriver app = Steps.launch(true);
        app.untilScreen(LandingPageFragment.class).run(500);
        assertTrue(app.view(R.id.forgottenPassword).isShown());
        assertFalse(app.view(R.id.forgottenEmail).isShown());
    }
}
