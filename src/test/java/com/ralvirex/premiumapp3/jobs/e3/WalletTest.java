package com.ralvirex.premiumapp3.jobs.e3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonElement;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;

import org.junit.Test;

/**
 * Job 31: the drawer's wallet lists the user's payment methods; a swipe to the right makes one the default, a swipe
 * to the left removes a card after the user confirms, while cash has no remove swipe.
 */
public class WalletTest extends AppTest {
    @Test
    public void setsTheDefaultAndRemovesACard() throws Exception {
        Wallet w = Wallet.open();
        w.app.untilShown("Cash");
        assertEquals(View.VISIBLE, w.row("3436").findViewById(R.id.txtDefault).getVisibility());

        w.swipe("Cash", 1);
        w.app.until("cash as the default", 10_000, () -> w.row("Cash").findViewById(R.id.txtDefault).getVisibility() == View.VISIBLE);
        assertTrue(w.methods().toString(), isDefault(w, 1));

        w.swipe("Cash", -1);
        assertNull(w.app.findText("Do you want to remove this payment method?"));
        assertEquals(2, w.methods().size());

        w.swipe("3436", -1);
        w.app.untilShown("Do you want to remove this payment method?");
        w.app.tap(R.id.confirmButton);
        w.app.until("the card gone", 10_000, () -> w.app.findText("3436") == null);
        w.app.frames(1_000);
        assertEquals(1, w.methods().size());
        // with only cash left, the wallet still offers adding a card
        assertEquals(View.VISIBLE, w.app.view(R.id.selectPaymentConfirm).getVisibility());
    }

    private static boolean isDefault(Wallet w, int type) throws Exception {
        for (JsonElement m : w.methods())
            if (m.getAsJsonObject().get("type").getAsInt() == type) return m.getAsJsonObject().get("isDefault").getAsBoolean();
        return false;
    }
}
