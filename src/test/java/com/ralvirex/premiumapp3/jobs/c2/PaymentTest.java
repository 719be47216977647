/*
 * Saves a card for the new account through the backend, and the booking screen then shows it by
 * its last four digits. Cash is chosen on the payment screen, after which the card must no longer
 * show. The booking placed afterwards must carry payType 1.
 */
package com.ralvirex.premiumapp3.jobs.c2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentFragment;

import org.junit.Test;

/** Job 20: the booking's payment method is changed from the default card to cash, re-quoted and booked. */
public class PaymentTest extends AppTest {
    @Test
    public void paysThisBookingInCash() throws Exception {
        Trip trip = Trip.signIn(null, email -> {
            // The card is saved with a backend token for the same email and password that the
            // account was registered with.
            String token = Backend.token(email, "secret12");
            Backend.call("SaveJudoPayCreditCardUsingToken", "token", token, "creditCardNumber", "4976000000003436",
                    "judoType", 1, "creditCardToken", "tok", "expirationMonth", "12", "expirationYear", "30");
        }).to("Waterloo Station", "British Museum");
        AppDriver app = trip.app;
        assertTrue(app.visibleTexts().toString(), app.findText("3436") != null);

        // The payment list shows the saved card as "…3436".
        app.tap(R.id.paymentLayout).untilScreen(SelectPaymentFragment.class).untilShown("…3436");
        app.tapText("Cash").untilScreen(BookingFragment.class).untilShown("£");
        assertTrue(app.findText("3436") == null);
        // After the switch to Cash, the booked payType must be 1.
        assertEquals(1, trip.book().get("payType").getAsInt());
    }
}
