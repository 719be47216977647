/*
 * Tries the password form with a mismatched confirmation, the unchanged password, a weak one and a
 * wrong old password, checking each toast, then submits valid input. Success is judged by the MD5
 * the backend stores for the user matching the hash of the new password.
 */
package com.ralvirex.premiumapp3.jobs.e2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangePasswordFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment;

import org.junit.Test;

/** Job 36: password change from the profile: confirmation, change, strength rule and the old password checked. */
public class ChangePasswordTest extends AppTest {
    @Test
    public void changesPassword() throws Exception {
        Account a = Account.signedIn("Pat");
        a.app.drawer("Pat Tester");
        a.app.untilScreen(UserProfileFragment.class).tap(R.id.password).untilScreen(ChangePasswordFragment.class);
        a.fill(R.id.changePasswordConfirm, R.id.oldPassword, Account.PASSWORD, R.id.newPassword, "better34",
                R.id.confirmPassword, "better35");
        assertTrue(a.app.toast().startsWith("Passwords"));
        // The old password is still filled from the first try, so only the new and confirm fields
        // change.
        a.fill(R.id.changePasswordConfirm, R.id.newPassword, Account.PASSWORD, R.id.confirmPassword, Account.PASSWORD);
        assertTrue(a.app.toast().startsWith("The new password is the same"));
        // Seven letters with no digit must be rejected as too weak.
        a.fill(R.id.changePasswordConfirm, R.id.newPassword, "abcdefg", R.id.confirmPassword, "abcdefg");
        assertTrue(a.app.toast().startsWith("Password too weak"));
        a.fill(R.id.changePasswordConfirm, R.id.oldPassword, "wrong1", R.id.newPassword, "better34",
                R.id.confirmPassword, "better34");
        assertTrue(a.app.toast().startsWith("Incorrect password"));
        // The new and confirm fields still hold better34 from the previous try; only the old
        // password is corrected.
        a.fill(R.id.changePasswordConfirm, R.id.oldPassword, Account.PASSWORD);
        a.app.untilScreen(UserProfileFragment.class);
        assertEquals(Backend.md5("better34"), Backend.user(a.email).get("md5").getAsString());
    }
}
