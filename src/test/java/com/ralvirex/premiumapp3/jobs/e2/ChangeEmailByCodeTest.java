/*
 * Runs the same profile flow with the validation setting switched to e-mail, so the roles swap.
 * The new address goes through the code screen, using the code the backend holds for that address,
 * while the telephone change returns straight to the profile. The stored user is then looked up
 * under the new address.
 */
package com.ralvirex.premiumapp3.jobs.e2;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeTelephoneFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeValidationCodeFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment;

import org.junit.Test;

/** Job 35 where the settings validate by e-mail: the new e-mail takes a code, the telephone is saved at once. */
public class ChangeEmailByCodeTest extends AppTest {
    @Test
    public void changesEmailWithItsCode() throws Exception {
        System.setProperty("backend.pref.TelephoneNumberValidationType", "String:Email");
        Account a = Account.signedIn("Pat");
        a.app.drawer("Pat Tester");
        a.app.untilScreen(UserProfileFragment.class).tap(R.id.email).untilScreen(ChangeEmailFragment.class);
        String email = "new." + a.email;
        a.fill(R.id.changeEmailConfirm, R.id.changeEmail, email, R.id.emailPassword, Account.PASSWORD);
        a.app.untilScreen(ChangeValidationCodeFragment.class);
        // The code is fetched for the new address, not the old one.
        a.fill(R.id.validationCodeConfirm, R.id.validationCode, Backend.code(email));
        a.app.untilScreen(UserProfileFragment.class).untilShown(email);
        a.app.frames(1_000).tap(R.id.phone).untilScreen(ChangeTelephoneFragment.class);
        a.fill(R.id.changeTelephoneConfirm, R.id.telephone, "07700900124", R.id.telephonePassword, Account.PASSWORD);
        // Only the digits after the leading zero are awaited, so the wait holds whatever prefix
        // form the profile shows.
        a.app.untilScreen(UserProfileFragment.class).untilShown("7700900124");
        JsonObject user = Backend.user(email);
        assertEquals("Pat", user.get("firstName").getAsString());
        // The exact text on screen must equal the stored telephone.
        assertEquals(a.app.findText("7700900124").getText().toString(), user.get("telephone").getAsString());
    }
}
