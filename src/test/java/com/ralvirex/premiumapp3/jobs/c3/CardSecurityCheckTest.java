package com.ralvirex.premiumapp3.jobs.c3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;

import org.junit.Test;

/** Job 17 paid by card (CreditCardSecurityCheck CV2): the card's security code is asked for before the booking is placed. */
public class CardSecurityCheckTest extends AppTest {
    @Test
    public void asksForTheSecurityCodeBeforePlacing() throws Exception {
        Trip trip = Trip.signIn(Trip::card).to("Waterloo Station", "British Museum");
        trip.app.tap(R.id.placeBookingLayoutConfirm);
        trip.dialog("Enter the 3-digit security code");

        // a code of the wrong length can't be confirmed
        trip.app.type(R.id.editTextView, "12");
        assertFalse(trip.app.view(R.id.customMessageDialogFragment).findViewById(R.id.confirmButton).isEnabled());

        trip.app.type(R.id.editTextView, "123");
        trip.dialogTap(R.id.confirmButton).untilScreen(PlaceBookingFragment.class);
        trip.app.until("the booking on the backend", 20_000, () -> {
            try {
                return trip.booking() != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(2, trip.booking().get("payType").getAsInt());
    }
}
