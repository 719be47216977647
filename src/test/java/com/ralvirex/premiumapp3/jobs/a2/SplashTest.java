package com.ralvirex.premiumapp3.jobs.a2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.services.ServiceController;
import com.ralvirex.premiumapp3.ui.fragments.SplashScreenFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment;

import org.junit.Test;

/**
 * Job 10: a backend that gives no answer within the 5 s start-up timeout brings the splash screen; once it answers,
 * the splash shows the app's tag line and then the landing page.
 */
public class SplashTest extends AppTest {
    private static final String TAG_LINE = "Your ride across London";

    @Test
    public void splashUntilStartedUp() throws Exception {
        System.setProperty("backend.slowStartMillis", "600000");
        AppDriver app = Steps.launch();
        app.untilScreen(SplashScreenFragment.class);
        assertEquals(ServiceController.UIState.BOOTSTRAP, ServiceController.getState());
        app.frames(2_000);
        assertNull(app.findText(TAG_LINE));

        // The held requests fail when the slow backend goes; the app's retries reach a backend that answers.
        backend.BackendProcess.stop();
        System.clearProperty("backend.slowStartMillis");
        backend.BackendProcess.start();
        app.until("the tag line", 30_000, Steps.drawn(app, () -> app.findText(TAG_LINE) != null));
        app.until("the landing page", 10_000, Steps.drawn(app, () -> app.screen() instanceof LandingPageFragment));
    }
}
