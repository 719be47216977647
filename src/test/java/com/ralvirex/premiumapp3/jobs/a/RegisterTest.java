/*
 * Registers a new account through every sign-up screen, provoking each screen's error toast before
 * giving valid input, then checks what the backend stored. The telephone, code, name, credentials,
 * contract, card and profile image screens follow in that order, each one awaited with
 * untilScreen. The profile picture comes from a fake gallery app registered with Robolectric's
 * package manager, and the final assertions read the account back by its e-mail.
 */
package com.ralvirex.premiumapp3.jobs.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.AddSageCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.NameFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.ProfileImageFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.SignUpContractFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.SignUpCredentialsFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * Job 3: registering as the backend's settings choose (SMS validation, Custom card provider), with the harmless
 * mistakes each step checks for, a wrong code, a resent code, and a gallery picture as the profile image.
 */
public class RegisterTest extends AppTest {
    @Test
    public void registersStepByStep() throws Exception {
        AppDriver app = Steps.launch(true);
        app.untilShown("Sign up").tap(R.id.signUp).untilScreen(TelephoneFragment.class);
        assertFalse(app.view(R.id.telephoneConfirm).isEnabled());
        app.type(R.id.telephone, "12ab").tap(R.id.telephoneConfirm);
        Steps.expectToast(app, R.string.error_telephone);

        Steps.selectCountry(app, "+353");
        // nanoTime modulo ten million adds up to seven digits; for example, 1234567 gives
        // +353871234567, and substring(4) drops +353, so 0871234567 is typed in national form.
        String phone = "+35387" + System.nanoTime() % 10_000_000;
        app.type(R.id.telephone, "0" + phone.substring(4)).tap(R.id.telephoneConfirm).untilScreen(ValidationCodeFragment.class);
        app.until("the code", 10_000, () -> Steps.code(phone) != null);
        String first = Steps.code(phone);
        // The first code is kept because resend stays disabled until its timer ends, which the
        // wait allows up to 65 s. The new code must then differ from the first.
        assertFalse(app.view(R.id.resendCode).isEnabled());
        app.until("the resend timer", 65_000, () -> app.view(R.id.resendCode).isEnabled());
        app.tap(R.id.resendCode).until("a new code", 10_000, () -> !first.equals(Steps.code(phone)));
        // The superseded first code is typed to show it is refused once a newer one has been sent.
        app.type(R.id.validationCode, first).tap(R.id.validationCodeConfirm);
        Steps.expectToast(app, R.string.error_validation_code);
        app.type(R.id.validationCode, Steps.code(phone)).tap(R.id.validationCodeConfirm).untilScreen(NameFragment.class);

        // A digit in the first name brings the name error; the last name stays typed, so only the
        // first name is retyped.
        app.type(R.id.nameFirstName, "Di4").type(R.id.nameLastName, "Tester").tap(R.id.nameConfirm);
        Steps.expectToast(app, R.string.error_name);
        app.type(R.id.nameFirstName, "Di").tap(R.id.nameConfirm).untilScreen(SignUpCredentialsFragment.class);

        String email = "di" + System.nanoTime() % 1_000_000 + "@example.com";
        app.type(R.id.credentialsEmail, email).type(R.id.credentialsPassword, "password").tap(R.id.credentialsConfirm);
        Steps.expectToast(app, R.string.error_password_invalid);
        app.type(R.id.credentialsPassword, "secret12").tap(R.id.credentialsConfirm).untilScreen(SignUpContractFragment.class);

        // With only the terms switch on, confirm stays disabled; the privacy switch is needed too.
        app.tap(R.id.tosSwitch);
        assertFalse(app.view(R.id.contractConfirm).isEnabled());
        app.tap(R.id.privacySwitch).tap(R.id.contractConfirm).untilScreen(AddSageCardFragment.class);
        app.tap(R.id.cardSkip).untilScreen(ProfileImageFragment.class);

        // Registering one activity for ACTION_GET_CONTENT on images makes the package manager
        // resolve a single gallery app. That is why the bottom sheet is expected to list exactly
        // one option.
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ResolveInfo app2 = new ResolveInfo();
        app2.activityInfo = new ActivityInfo();
        app2.activityInfo.packageName = "com.example.gallery";
        app2.activityInfo.name = "com.example.gallery.Pick";
        app2.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        app2.activityInfo.applicationInfo.packageName = "com.example.gallery";
        app2.nonLocalizedLabel = "Gallery";
        shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(gallery, app2);
        app.tap(R.id.profileAddImage);
        DialogFragment sheet = (DialogFragment) app.activity.getSupportFragmentManager().findFragmentByTag("CameraBottomSheetDialogFragment");
        ViewGroup options = sheet.getDialog().findViewById(R.id.options);
        assertEquals(1, options.getChildCount());
        app.tap(options.getChildAt(0));
        // The result is delivered against the same intent the app started, so Robolectric routes
        // it to that request. The content URI gets a registered stream holding the 40 by 40 PNG,
        // so the app can read it.
        Intent pick = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        Uri picture = Uri.parse("content://com.example.gallery/picture.png");
        shadowOf(app.activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(Steps.png()));
        shadowOf(app.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        app.run(500).tap(R.id.profileImageConfirm).untilScreen(CurrentLocationFragment.class);

        // The upload is polled after the main screen shows, since hasImage may still be false at
        // that point.
        app.until("the upload", 10_000, () -> user(email).get("hasImage").getAsBoolean());
        JsonObject user = user(email);
        assertEquals(phone, user.get("telephone").getAsString());
        assertEquals("Di", user.get("firstName").getAsString());
        assertEquals(Backend.md5("secret12"), user.get("md5").getAsString());
        assertNotEquals(first, Steps.code(phone));
    }

    /**
     * Wraps Backend.user's checked exception in an AssertionError, so the lookup can run inside an
     * until lambda.
     */
    private static JsonObject user(String email) {
        try {
            return Backend.user(email);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
