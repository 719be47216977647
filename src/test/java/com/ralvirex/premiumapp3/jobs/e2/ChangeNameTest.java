/*
 * Changes the first name and then the last name through their profile forms, checking each
 * rejection toast: the unchanged name, a name with a digit, and a wrong password. A last pass
 * types a wrong password and recreates the activity while the check runs. It then expects the form
 * to still be current and the stored name to be unchanged.
 */
package com.ralvirex.premiumapp3.jobs.e2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeFirstNameFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeLastNameFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment;

import org.junit.Test;

/** Job 34: first and last name change from the profile, checked against the name rule and the password. */
public class ChangeNameTest extends AppTest {
    @Test
    public void changesFirstAndLastName() throws Exception {
        Account a = Account.signedIn("Pat");
        a.app.drawer("Pat Tester");
        a.app.untilScreen(UserProfileFragment.class).tap(R.id.firstName).untilScreen(ChangeFirstNameFragment.class);
        a.fill(R.id.changeFirstNameConfirm, R.id.changeFirstName, "Pat", R.id.firstNamePassword, Account.PASSWORD);
        assertTrue(a.app.toast().startsWith("This is already your name"));
        // The password stays typed from the previous fill; only the name field is replaced.
        a.fill(R.id.changeFirstNameConfirm, R.id.changeFirstName, "Sam2");
        assertTrue(a.app.toast().startsWith("Please enter a single name"));
        // The spaces around the name are deliberate: the profile later shows Sam Tester, so the
        // saved name has them trimmed.
        a.fill(R.id.changeFirstNameConfirm, R.id.changeFirstName, " Sam ", R.id.firstNamePassword, "wrong1");
        assertTrue(a.app.toast().startsWith("Incorrect password"));
        // The name field still holds " Sam " from the last try, so retyping the password alone
        // resubmits that name.
        a.fill(R.id.changeFirstNameConfirm, R.id.firstNamePassword, Account.PASSWORD);
        a.app.untilScreen(UserProfileFragment.class).untilShown("Sam Tester");
        a.app.frames(1_000).tap(R.id.lastName).untilScreen(ChangeLastNameFragment.class);
        a.fill(R.id.changeLastNameConfirm, R.id.changeLastName, "Jones", R.id.lastNamePassword, Account.PASSWORD);
        a.app.untilScreen(UserProfileFragment.class).untilShown("Sam Jones");
        JsonObject user = Backend.user(a.email);
        assertEquals("Sam", user.get("firstName").getAsString());
        assertEquals("Jones", user.get("lastName").getAsString());
        // A wrong password, then the screen turns (the activity is recreated) while the password is being checked.
        a.app.frames(1_000).tap(R.id.firstName).untilScreen(ChangeFirstNameFragment.class);
        // Typed and tapped directly, without fill, so the recreate comes before any run lets the
        // reply arrive.
        a.app.type(R.id.changeFirstName, "Max").type(R.id.firstNamePassword, "wrong1").tap(R.id.changeFirstNameConfirm);
        a.app.controller.recreate();
        a.app.run(1_500);
        // The new activity is read through the controller; the failed check must leave the
        // first-name form current rather than returning to the profile.
        assertTrue(a.app.controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ChangeFirstNameFragment);
        // The wrong password must not have saved Max.
        assertEquals("Sam", Backend.user(a.email).get("firstName").getAsString());
    }
}
