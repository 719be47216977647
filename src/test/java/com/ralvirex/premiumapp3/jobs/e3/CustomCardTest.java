/*
 * Drives the custom provider's card form from the wallet and checks, step by step, when its
 * confirm button is enabled. After the card is added, the test searches the backend's payment
 * methods for the saved card's description. It relies on the shared Wallet steps, which sign in a
 * user who already holds a card.
 */
package com.ralvirex.premiumapp3.jobs.e3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.AddSageCardFragment;

import org.junit.Test;

/**
 * Job 31, custom provider: the wallet's add button opens the custom card form with the optional fields the settings
 * name (name and postcode); the confirm button waits for a supported card that passes the Luhn check, an expiry not
 * past and every shown field; the card is saved and the wallet lists it.
 */
public class CustomCardTest extends AppTest {
    @Test
    public void addsACardWithTheFieldsTheSettingsAskFor() throws Exception {
        // Set before Wallet.open launches the app, so the unsupported-card error on the form is
        // this message.
        System.setProperty("backend.pref.CustomUnsupportedCreditCardTypeMessage", "String:We can't take this card");
        Wallet w = Wallet.open();
        w.app.tap(R.id.selectPaymentConfirm).untilScreen(AddSageCardFragment.class);
        assertTrue(w.app.view(R.id.firstName).isShown() && w.app.view(R.id.lastName).isShown() && w.app.view(R.id.postcode).isShown());
        assertFalse(w.app.view(R.id.firstAddress).isShown() || w.app.view(R.id.state).isShown() || w.app.view(R.id.country).isShown());
        assertNull("no label of a hidden field", w.app.findText("Start date"));
        assertNull("no label of a hidden field", w.app.findText("Issue number"));

        w.app.type(R.id.firstName, "Wes");
        w.app.type(R.id.postcode, "SE1 7PB");
        w.app.type(R.id.expiryDate, "12/30");
        w.app.type(R.id.cvv, "123");
        // A number the form marks with the configured unsupported-card error.
        w.app.type(R.id.cardNumber, "3530 1113 3330 0000");
        assertEquals("We can't take this card", String.valueOf(((EditText) w.app.view(R.id.cardNumber)).getError()));
        // Differs from the accepted number only in its last digit, so it fails the Luhn check and
        // confirm stays disabled.
        w.app.type(R.id.cardNumber, "5555 5555 5555 4440");
        assertFalse(w.app.view(R.id.addCardConfirm).isEnabled());
        // Passes the Luhn check, yet confirm stays disabled because the shown last name is still
        // empty.
        w.app.type(R.id.cardNumber, "5555 5555 5555 4444");
        assertFalse(w.app.view(R.id.addCardConfirm).isEnabled());
        w.app.type(R.id.lastName, "Tester");
        // A past expiry keeps confirm disabled even with every shown field filled; the next line
        // restores the valid one.
        w.app.type(R.id.expiryDate, "01/20");
        assertFalse(w.app.view(R.id.addCardConfirm).isEnabled());
        w.app.type(R.id.expiryDate, "12/30");

        w.app.tap(R.id.addCardConfirm).untilScreen(SelectPaymentFragment.class).untilShown("4444");
        JsonObject card = null;
        // Entries without lastFour, such as cash, are skipped; card stays null if no saved method
        // ends in 4444.
        for (JsonElement m : w.methods())
            if (m.getAsJsonObject().has("lastFour") && "4444".equals(m.getAsJsonObject().get("lastFour").getAsString())) card = m.getAsJsonObject();
        assertEquals("Mastercard ending 4444", card.get("description").getAsString());
    }
}
