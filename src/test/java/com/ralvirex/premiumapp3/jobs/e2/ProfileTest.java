package com.ralvirex.premiumapp3.jobs.e2;

import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment;

import org.junit.Test;

/** Job 33: the drawer's name bar opens the profile, which shows the account's name and e-mail. */
public class ProfileTest extends AppTest {
    @Test
    public void showsTheProfile() throws Exception {
        Account a = Account.signedIn("Pat");
        a.app.drawer("Pat Tester");
        a.app.untilScreen(UserProfileFragment.class).untilShown(a.email);
        assertTrue(a.app.visibleTexts().toString(), a.app.visibleTexts().contains("Pat"));
    }
}
