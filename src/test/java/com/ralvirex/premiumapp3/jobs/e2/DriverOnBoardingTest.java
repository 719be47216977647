/*
 * Three settings turn on the drawer's driver on-boarding row and give its label and URL; the test
 * picks the row by that label and expects a VIEW intent for the URL.
 */
package com.ralvirex.premiumapp3.jobs.e2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvirex.premiumapp3.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 39: the settings enable the drawer's driver on-boarding row, under their own label, opening their page. */
public class DriverOnBoardingTest extends AppTest {
    @Test
    public void opensTheOnBoardingPage() throws Exception {
        System.setProperty("backend.pref.DriverOnboardingEnabled", "Boolean:true");
        System.setProperty("backend.pref.DriverOnboardingURL", "String:https://drive.taxi-api.example/join");
        System.setProperty("backend.pref.DriverOnboardingText", "String:Drive with us");
        Account a = Account.signedIn("Pat");
        a.app.drawer("Drive with us");
        // Reads the oldest queued start, so the check relies on nothing else having been started
        // since launch.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://drive.taxi-api.example/join", view.getDataString());
    }
}
