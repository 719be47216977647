package com.ralvirex.premiumapp3.jobs.e3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.registration.AddJudoCardFragment;

import org.junit.Test;

/**
 * Job 31, JudoPay declines the registration (the settings give the merchant id but no API credentials): the user
 * sees the declined toast on the card form and nothing is saved.
 */
public class DeclinedCardTest extends AppTest {
    @Test
    public void showsTheDeclinedToast() throws Exception {
        System.setProperty("backend.pref.CreditCardProvider", "String:JudoPay");
        System.setProperty("backend.pref.JudoId", "String:100-200-300");
        Wallet w = Wallet.open();
        w.app.tap(R.id.selectPaymentConfirm).untilScreen(AddJudoCardFragment.class);
        w.app.type(R.id.cardNumber, "4111 1111 1111 1111");
        w.app.type(R.id.expiryDate, "12/30");
        w.app.type(R.id.cvv, "123");
        w.app.tap(R.id.addCardConfirm).until("the declined toast", 10_000, () -> w.app.toast() != null);
        assertTrue(w.app.toast(), w.app.toast().startsWith("Card declined"));
        assertTrue(w.app.screen() instanceof AddJudoCardFragment);
        assertEquals(2, w.methods().size());
    }
}
