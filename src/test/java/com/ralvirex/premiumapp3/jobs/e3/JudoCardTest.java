/*
 * Adds a card through the JudoPay form with AVS switched on, records which screens open while the
 * card is confirmed, and checks that 3-D Secure verification appeared on the way back to the
 * wallet. The backend must then hold two cards.
 */
package com.ralvirex.premiumapp3.jobs.e3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.AddJudoCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.CardVerificationFragment;

import java.util.List;

import org.junit.Test;

/**
 * Job 31, JudoPay: the wallet's add button opens the JudoPay card form (with postcode and country, as AVS is on);
 * the card, whose issuer asks for 3-D Secure, is verified and saved, and the wallet lists it.
 */
public class JudoCardTest extends AppTest {
    @Test
    public void addsACardThroughThreeDSecure() throws Exception {
        System.setProperty("backend.pref.CreditCardProvider", "String:JudoPay");
        System.setProperty("backend.pref.JudoId", "String:100-200-300");
        System.setProperty("backend.pref.JudoToken", "String:judo-token");
        System.setProperty("backend.pref.JudoSecret", "String:judo-secret");
        // With AVS on, the form shows postcode and country and needs the postcode before confirm
        // is enabled.
        System.setProperty("backend.pref.JudoAVSEnabled", "Boolean:true");
        Wallet w = Wallet.open();
        w.app.tap(R.id.selectPaymentConfirm).untilScreen(AddJudoCardFragment.class);
        w.app.type(R.id.cardNumber, "4242 4242 4242 4242");
        w.app.type(R.id.expiryDate, "12/30");
        w.app.type(R.id.cvv, "123");
        assertTrue(w.app.view(R.id.country).isShown());
        // Number, expiry and CVV alone are not enough while the postcode is empty.
        assertTrue(!w.app.view(R.id.addCardConfirm).isEnabled());
        w.app.type(R.id.postcode, "SE1 7PB");
        // Registered before the tap, so the verification screen is recorded even if it passes too
        // fast to be seen on top.
        List<Class<?>> shown = w.shown();
        w.app.tap(R.id.addCardConfirm).untilScreen(SelectPaymentFragment.class).untilShown("4242");
        assertTrue(shown.toString(), shown.contains(CardVerificationFragment.class));
        int cards = 0;
        for (JsonElement m : w.methods())
            if (m.getAsJsonObject().get("type").getAsInt() == 2) cards++;
        assertEquals(2, cards);
    }
}
