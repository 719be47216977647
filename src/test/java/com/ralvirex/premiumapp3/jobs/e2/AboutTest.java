/*
 * Opens the about screen from the drawer with backend settings injected as system properties, then
 * taps each contact and legal link and checks the intent it starts. The phone link gives a tel URI
 * and the e-mail link a chooser around a SENDTO intent. The web and social links give plain VIEW
 * intents, checked by the link helper. The cities list is fed from the injected list setting, and
 * the credits list is checked for library and license entries.
 */
package com.ralvirex.premiumapp3.jobs.e2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment;
import com.ralvirex.premiumapp3.ui.fragments.CitiesListFragment;
import com.ralvirex.premiumapp3.ui.fragments.CreditsListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Job 38: the about screen's contact links, the cities and credits lists, terms and privacy. */
public class AboutTest extends AppTest {
    @Test
    public void opensEachLink() throws Exception {
        // Each setting value names its type before the colon; all are set before the account signs
        // in, ahead of the app's launch.
        System.setProperty("backend.pref.Facebook", "String:https://social.example/cabs");
        System.setProperty("backend.pref.Twitter", "String:https://chirp.example/cabs");
        System.setProperty("backend.pref.NationalApp", "Boolean:true");
        // Each city entry is a name and a county joined by a bar; the list screen is expected to
        // show both parts.
        System.setProperty("backend.pref.NationalAppCitiesList", "List:[\"Harlow|Essex\",\"Leeds|West Yorkshire\"]");
        Account a = Account.signedIn("Pat");
        a.app.tap(R.id.navigationIconLayout);
        // The drawer gets 600 ms of frames to open before its row is tapped.
        a.app.frames(600).tap(R.id.aboutCompanyLayout);
        a.app.frames(800).untilScreen(AboutFragment.class).untilShown("Example Cabs");
        // The shadow application queues each started activity, and getNextStartedActivity removes
        // the oldest one, so each tap below is followed by exactly one read.
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        a.app.tap(R.id.phone);
        assertEquals("tel:+442079460000", started.getNextStartedActivity().getDataString());
        a.app.tap(R.id.email);
        // E-mail goes through a chooser, so the SENDTO intent is wrapped in EXTRA_INTENT; the
        // scheme-specific part of a mailto URI is the bare address.
        Intent chooser = started.getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("bookings@taxi-api.example", mail.getData().getSchemeSpecificPart());
        link(a, R.id.website, "https://taxi-api.example");
        link(a, R.id.facebook, "https://social.example/cabs");
        link(a, R.id.twitter, "https://chirp.example/cabs");
        link(a, R.id.viewTos, "https://taxi-api.example/terms");
        link(a, R.id.viewPrivacyPolicy, "https://taxi-api.example/privacy");
        // Both the county and the city name of the injected entries must appear on the list.
        a.app.tap(R.id.viewIgo).untilScreen(CitiesListFragment.class).untilShown("West Yorkshire").untilShown("Harlow");
        a.app.back().untilScreen(AboutFragment.class);
        a.app.frames(800).tap(R.id.viewCredits).untilScreen(CreditsListFragment.class).untilShown("NavigoUI")
                .untilShown("Font Awesome").untilShown("SIL Open Font License 1.1").untilShown("Apache License 2.0");
    }

    /**
     * Taps a view and checks that it started a VIEW intent for exactly this URL; the check fails
     * if the tap started nothing.
     */
    private static void link(Account a, int id, String url) {
        a.app.tap(id);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }
}
