package com.ralvirex.premiumapp3.jobs.a;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment;

import org.junit.Test;

/** Job 8: Play Core's update check at start fails quietly on a device without the Play Store and blocks nothing. */
public class InAppUpdateCheckTest extends AppTest {
    @Test
    public void startsWithoutAnUpdate() throws Exception {
        AppDriver app = Steps.launch(true);
        app.untilScreen(LandingPageFragment.class).run(2_000);
        assertNull(shadowOf(app.activity).getNextStartedActivityForResult());
    }
}
