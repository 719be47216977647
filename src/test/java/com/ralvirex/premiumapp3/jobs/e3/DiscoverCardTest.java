/*
 * Checks that the JudoPay card form enables its confirm button for a 2230-prefixed Mastercard
 * number and for a Discover number, then saves the Discover card and waits for the wallet to list
 * it.
 */
package com.ralvirex.premiumapp3.jobs.e3;

import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.AddJudoCardFragment;

import org.junit.Test;

/**
 * Job 31, JudoPay: the card form takes a Mastercard of the 2-series beyond 2229 and a Discover card, and the
 * Discover card is saved and listed in the wallet.
 */
public class DiscoverCardTest extends AppTest {
    @Test
    public void addsADiscoverCard() throws Exception {
        // The merchant id, token and secret are all given, so the registration can go through.
        System.setProperty("backend.pref.CreditCardProvider", "String:JudoPay");
        System.setProperty("backend.pref.JudoId", "String:100-200-300");
        System.setProperty("backend.pref.JudoToken", "String:judo-token");
        System.setProperty("backend.pref.JudoSecret", "String:judo-secret");
        Wallet w = Wallet.open();
        w.app.tap(R.id.selectPaymentConfirm).untilScreen(AddJudoCardFragment.class);
        // Expiry and CVV are filled first, so the enabled state checked below depends only on the
        // card number.
        w.app.type(R.id.expiryDate, "12/30");
        w.app.type(R.id.cvv, "123");
        w.app.type(R.id.cardNumber, "2230 0000 0000 0008");
        assertTrue("a 2230 Mastercard is taken", w.app.view(R.id.addCardConfirm).isEnabled());
        w.app.type(R.id.cardNumber, "6011 1111 1111 1117");
        assertTrue("a Discover card is taken", w.app.view(R.id.addCardConfirm).isEnabled());
        // The wallet shows the new card by its last four digits.
        w.app.tap(R.id.addCardConfirm).untilScreen(SelectPaymentFragment.class).untilShown("1117");
    }
}
