package com.ralvirex.premiumapp3.jobs.c;

import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;

import org.junit.Test;

/** Job 16: the quote for a journey searched on the home screen, and a change of vehicle type with its re-quote. */
public class QuoteTest extends AppTest {
    @Test
    public void quotesTheJourneyAndRequotesForAnotherVehicleType() throws Exception {
        AppDriver app = Journey.signIn(null).to("Waterloo Station", "British Museum").app;
        String saloon = app.findText("£").getText().toString();
        assertTrue(app.visibleTexts().contains("Request Saloon"));
        app.tapText("Executive").untilShown("Request Executive").until("the Executive quote", 15_000,
                () -> app.visibleTexts().stream().anyMatch(t -> t.startsWith("£") && !t.equals(saloon)));
    }
}
