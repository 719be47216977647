/*
 * Holds start-up on the splash screen through a slow backend, then presses back and expects the
 * activity to finish.
 */
package com.ralvirex.premiumapp3.jobs.a2;

import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.ui.fragments.SplashScreenFragment;

import org.junit.Test;

/** Job 10: back on the splash screen closes the app. */
public class SplashBackTest extends AppTest {
    @Test
    public void backFinishes() throws Exception {
        // This is set before launch, and 600000 ms keeps the backend slow for ten minutes.
        System.setProperty("backend.slowStartMillis", "600000");
        AppDriver app = Steps.launch();
        app.untilScreen(SplashScreenFragment.class).back();
        assertTrue(app.activity.isFinishing());
    }
}
