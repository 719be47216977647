package com.ralvirex.premiumapp3.jobs.e;

import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment;

import org.junit.Test;

/** Job 33: the drawer's name bar opens the profile, which shows the account's name and e-mail. */
public class ProfileTest extends AppTest {
    @Test
    public void showsTheProfile() throws Exception {
        Steps s = Steps.signedIn("Pat");
        s.drawer("Pat Tester");
        s.app.untilScreen(UserProfileFragment.class).untilShown(s.email);
        assertTrue(s.app.visibleTexts().toString(), s.app.visibleTexts().contains("Pat"));
    }
}
