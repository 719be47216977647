package com.ralvirex.premiumapp3.jobs.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdateFragment;

import org.junit.Test;

/**
 * Job 7: a sign-in the backend refuses because the app's version is older than its minimum shows the update screen;
 * update opens the store listing (no in-app update without a Play Store), close ends the app.
 */
public class VersionUpdateTest extends AppTest {
    @Test
    public void showsTheUpdateScreen() throws Exception {
        System.setProperty("backend.minAppVersion", "99.0");
        Steps.storedLogin("Hal", "secret12");
        AppDriver app = Steps.launch(true);
        app.untilScreen(VersionUpdateFragment.class).run(1_000).tap(R.id.updateBtn);
        Intent store = shadowOf(app.activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.taxi-api.example/apps/premiumapp3", store.getDataString());
        app.tap(R.id.close);
        assertTrue(app.activity.isFinishing());
    }
}
