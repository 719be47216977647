/*
 * Walks the forgotten-email flow. The telephone screen first rejects a number no account uses,
 * then takes the registered account's number. The backend's code is read and typed, and the
 * recovered e-mail is shown. Its login button returns to the landing page with the e-mail filled
 * in, where the password completes a sign-in.
 */
package com.ralvirex.premiumapp3.jobs.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.ForgotEmailDisplayFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment;

import org.junit.Test;

/** Job 5: the e-mail recovered by telephone and validation code, after a number no account uses; then a sign-in with it. */
public class ForgotEmailTest extends AppTest {
    @Test
    public void recoversTheEmailAndSignsIn() throws Exception {
        AppDriver app = Steps.launch(true);
        String email = Backend.register("Flo", "secret12");
        String phone = Backend.user(email).get("telephone").getAsString();
        app.untilScreen(LandingPageFragment.class).tap(R.id.forgottenEmail).untilScreen(TelephoneFragment.class);
        Steps.selectCountry(app, "+44");
        app.type(R.id.telephone, "07700000000").tap(R.id.telephoneConfirm);
        Steps.expectToast(app, R.string.error_telephone_unlinked);

        // Backend.register makes numbers as +447700 plus an id, so substring(3) drops +44; for
        // +447700123451 this types 07700123451.
        app.type(R.id.telephone, "0" + phone.substring(3)).tap(R.id.telephoneConfirm).untilScreen(ValidationCodeFragment.class);
        // The code is polled until the backend holds one; Steps.code turns any lookup failure into
        // null.
        app.until("the code", 10_000, () -> Steps.code(phone) != null);
        app.type(R.id.validationCode, Steps.code(phone)).tap(R.id.validationCodeConfirm).untilScreen(ForgotEmailDisplayFragment.class);
        assertEquals(email, ((TextView) app.view(R.id.forgotEmailDisplayEmail)).getText().toString());

        app.tap(R.id.forgotEmailDisplayLogin).untilScreen(LandingPageFragment.class);
        // The landing e-mail field must already hold the recovered address, so only the password
        // is typed.
        assertTrue(app.texts(app.view(R.id.landingEmail)).contains(email));
        app.type(R.id.landingPassword, "secret12").tap(R.id.landingPageConfirm).untilScreen(CurrentLocationFragment.class);
    }
}
