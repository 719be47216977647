/*
 * Works through the profile's e-mail and telephone forms with a signed-in account and a second
 * registered account. The e-mail form is tried with a malformed address, then with the other
 * account's address, before a fresh address is accepted and shown. The telephone form needs the
 * password and leads to a code screen. That screen rejects a wrong code and accepts the backend's
 * code for the number. The final checks read the stored user under the new e-mail.
 */
package com.ralvirex.premiumapp3.jobs.e2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeTelephoneFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeValidationCodeFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment;

import org.junit.Test;

/** Job 35: e-mail change (saved at once, SMS being the settings' validation) and telephone change with its SMS code. */
public class ChangeContactTest extends AppTest {
    @Test
    public void changesEmailAndTelephone() throws Exception {
        Account a = Account.signedIn("Pat");
        // A second account whose e-mail is already taken, used to trigger the duplicate-address
        // error.
        String other = Backend.register("Kim", Account.PASSWORD);
        a.app.drawer("Pat Tester");
        a.app.untilScreen(UserProfileFragment.class).tap(R.id.email).untilScreen(ChangeEmailFragment.class);
        a.fill(R.id.changeEmailConfirm, R.id.changeEmail, "pat.example", R.id.emailPassword, Account.PASSWORD);
        assertTrue(a.app.toast().startsWith("Invalid email address"));
        // fill types only the fields it is given, so the password from the previous try stays in
        // its field.
        a.fill(R.id.changeEmailConfirm, R.id.changeEmail, other);
        assertTrue(a.app.toast().startsWith("This email address is already registered"));
        // Prefixing the current address keeps it well-formed and unique to this account.
        String email = "new." + a.email;
        a.fill(R.id.changeEmailConfirm, R.id.changeEmail, email);
        a.app.untilScreen(UserProfileFragment.class).untilShown(email);
        a.app.frames(1_000).tap(R.id.phone).untilScreen(ChangeTelephoneFragment.class);
        a.app.type(R.id.telephone, "07700900123");
        // The number alone must not enable confirm; the password field is still empty here.
        assertFalse("confirm enabled with no password", a.app.view(R.id.changeTelephoneConfirm).isEnabled());
        a.fill(R.id.changeTelephoneConfirm, R.id.telephone, "07700900123", R.id.telephonePassword, Account.PASSWORD);
        // The number is read from the code screen's arguments, not from the typed text, and that
        // value drives the message, the code lookup and the final checks.
        String phone = a.app.untilScreen(ChangeValidationCodeFragment.class).screen().requireArguments().getString("telephone");
        a.app.untilShown("Enter the code we sent to " + phone);
        // Any code other than the backend's must give the Wrong code toast.
        a.fill(R.id.validationCodeConfirm, R.id.validationCode, "0000");
        assertTrue(a.app.toast().startsWith("Wrong code"));
        a.fill(R.id.validationCodeConfirm, R.id.validationCode, Backend.code(phone));
        a.app.untilScreen(UserProfileFragment.class).untilShown(phone);
        // The name must still be shown after both contact changes.
        assertTrue(a.app.visibleTexts().toString(), a.app.visibleTexts().contains("Pat Tester"));
        JsonObject user = Backend.user(email);
        assertEquals(phone, user.get("telephone").getAsString());
        assertEquals("Pat", user.get("firstName").getAsString());
    }
}
