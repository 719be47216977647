/*
 * A user who has only cash opens the payment choice from the booking screen and adds a card
 * through the add-card form. The test selects the new card by its last four digits and places the
 * booking with the security code. The booking the backend holds must then carry payType 2.
 */
package com.ralvirex.premiumapp3.jobs.c3;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.AddSageCardFragment;

import org.junit.Test;

/** Jobs 20 and 31: a user who has only cash adds a card from the booking's payment choice and pays the ride with it. */
public class AddCardForBookingTest extends AppTest {
    @Test
    public void addsACardFromThePaymentChoiceAndBooksWithIt() throws Exception {
        Trip trip = Trip.signIn(email -> { }).to("Waterloo Station", "British Museum");
        trip.app.tap(R.id.paymentLayout).untilScreen(SelectPaymentFragment.class).untilShown("Cash");
        // The confirm button is polled for up to 10 s rather than tapped as soon as the screen
        // opens.
        trip.app.until("the add button", 10_000, () -> trip.app.view(R.id.selectPaymentConfirm).isShown());
        trip.app.tap(R.id.selectPaymentConfirm).untilScreen(AddSageCardFragment.class);
        trip.app.type(R.id.firstName, "Cara").type(R.id.lastName, "Tester").type(R.id.postcode, "SE1 7PB")
                .type(R.id.cardNumber, "5555 5555 5555 4444").type(R.id.expiryDate, "12/30").type(R.id.cvv, "123");
        trip.app.tap(R.id.addCardConfirm).untilScreen(SelectPaymentFragment.class);
        // The booking screen must show the chosen card and a fresh quote before the booking is
        // placed.
        trip.app.tapText("4444").untilScreen(BookingFragment.class).untilShown("4444").untilShown("£");

        trip.placeWithSecurityCode().untilShown("Hold on tight, Cara");
        assertEquals(2, trip.booking().get("payType").getAsInt());
    }
}
