package com.ralvirex.premiumapp3.jobs.c2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment;
import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment;

import org.junit.Test;

/** Job 21: an ended promo code is refused with its message, a valid one is accepted and kept when the field is cleared; a note for the driver; booked. */
public class PromoNoteTest extends AppTest {
    @Test
    public void booksWithAPromoCodeAndANote() throws Exception {
        Trip trip = Trip.signIn(null).to("Waterloo Station", "British Museum");
        AppDriver app = trip.app;
        app.tap(R.id.promoLayout).untilScreen(PromotionFragment.class);
        assertFalse(app.view(R.id.promoConfirm).isEnabled());
        app.type(R.id.promo, "WINTER15").tap(R.id.promoConfirm);
        app.until("the refusal", 10_000, () -> app.toast() != null && app.toast().contains("This promotion has ended."));
        app.type(R.id.promo, "WELCOME10").tap(R.id.promoConfirm).untilShown("Promo code added");
        app.tap(R.id.confirmIcon).untilScreen(BookingFragment.class).untilShown("£");
        // clearing the field and pressing the keyboard's Done key sends no search, so the booking keeps its code
        app.tap(R.id.promoLayout).untilScreen(PromotionFragment.class).tap(R.id.promoClear);
        ((TextView) app.view(R.id.promo)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull("a blank code was searched", app.run(2_000).findText("Promo code added"));
        app.back().untilScreen(BookingFragment.class).untilShown("£");

        app.tap(R.id.noteLayout).untilScreen(DriverNoteFragment.class);
        // a note over the 250 the screen counts is cut at 250 characters
        String note = "Ring the bell" + ".".repeat(257);
        app.type(R.id.driverNote, note).untilShown("250/250").tap(R.id.noteConfirm).untilScreen(BookingFragment.class).untilShown("£");
        JsonObject booking = trip.book();
        assertEquals("WELCOME10", booking.get("promo").getAsString());
        assertEquals(note.substring(0, 250), booking.get("note").getAsString());
    }
}
