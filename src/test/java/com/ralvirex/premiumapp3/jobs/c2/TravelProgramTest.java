/*
 * Books a ride on a company's travel account through the travel-program flow. Trip signs in a new
 * user at the company domain and searches a journey. The test picks the account as payment,
 * confirms, chooses a program and answers its questions. The first answers are refused with a
 * toast. Corrected answers then place the booking, and the test checks its payType on the backend
 * and the program the controller holds.
 */
package com.ralvirex.premiumapp3.jobs.c2;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.services.BookingController;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentFragment;
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramFragment;
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramQuestionsFragment;

import org.junit.Test;

/** Job 24: on the company's travel account, a program is chosen and its answers checked by the backend, then booked. */
public class TravelProgramTest extends AppTest {
    @Test
    public void booksOnATravelProgramOnceTheAnswersPass() throws Exception {
        Trip trip = Trip.signIn("acme.example").to("Waterloo Station", "British Museum");
        AppDriver app = trip.app;
        app.tap(R.id.paymentLayout).untilScreen(SelectPaymentFragment.class).tapText("Acme Corporate");
        app.untilScreen(BookingFragment.class).untilShown("on account").untilShown("£");

        app.tap(R.id.placeBookingLayoutConfirm).untilScreen(TravelProgramFragment.class).untilShown("Late working");
        app.tapText("Business travel").untilScreen(TravelProgramQuestionsFragment.class).untilShown("Cost centre");
        // "CC-12" is expected to fail the backend's check. Later only the regex field is retyped,
        // as "CC-1234", and the exact answer "apollo" is kept.
        app.type(R.id.cardRegex, "CC-12").type(R.id.cardExact, "apollo").tap(R.id.travelProgramConfirm);
        String invalid = app.activity.getString(R.string.invalid_answers_message);
        // No toast may be shown yet, so the null check comes before contains. The wait polls for
        // up to 10 s.
        app.until("the refusal", 10_000, () -> app.toast() != null && app.toast().contains(invalid));

        app.type(R.id.cardRegex, "CC-1234").tap(R.id.travelProgramConfirm);
        // placed() waits for the place-booking screen and polls the backend for up to 20 s, so the
        // booking exists before payType is read.
        assertEquals(6, trip.placed().get("payType").getAsInt());
        assertEquals(501, BookingController.bookingController().getTravelProgram().getTravelProgramId());
    }
}
