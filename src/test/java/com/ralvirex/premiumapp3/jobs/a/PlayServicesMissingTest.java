package com.ralvirex.premiumapp3.jobs.a;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: on a device without Google Play services, start-up ends with Google's error dialog, and no landing page. */
public class PlayServicesMissingTest extends AppTest {
    @Test
    public void showsTheGoogleDialog() throws Exception {
        AppDriver app = Steps.launch(false);
        app.until("the Google dialog", 30_000, () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        app.run(2_000);
        assertNull(app.screen());
    }
}
