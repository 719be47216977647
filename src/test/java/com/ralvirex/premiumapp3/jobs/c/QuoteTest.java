package com.ralvirex.premiumapp3.jobs.c;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.VehicleDetailsFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 16: the quote for a journey searched on the home screen, a change of vehicle type by its tab and by a swipe of
 * the car slider with their re-quotes, and the chosen vehicle's details opened from its car and closed by back.
 */
public class QuoteTest extends AppTest {
    @Test
    public void quotesTheJourneyAndRequotesForAnotherVehicleType() throws Exception {
        // a user who has let the app know the location: no permission dialog over the screens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppDriver app = Journey.signIn().to("Waterloo Station", "British Museum").app;
        String saloon = app.findText("£").getText().toString();
        assertTrue(app.visibleTexts().contains("Request Saloon"));
        app.tapText("Executive").untilShown("Request Executive").until("the Executive quote", 15_000,
                () -> app.visibleTexts().stream().anyMatch(t -> t.startsWith("£") && !t.equals(saloon)));
        String executive = quote(app);

        ViewPager slider = app.view(R.id.carSlider);
        settle(app, slider);
        swipeLeft(app, slider);
        settle(app, slider);
        app.untilShown("Request MPV").until("the MPV quote", 15_000, () -> quote(app) != null && !quote(app).equals(executive));
        String mpv = quote(app);

        app.tap(page(slider));
        app.untilScreen(VehicleDetailsFragment.class).untilShown("Up to 6 passengers");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(List.of("MPV", mpv)));
        assertTrue(String.join(" ", app.texts(app.view(R.id.passengerLayout))).endsWith("Passengers: 6"));
        assertTrue(String.join(" ", app.texts(app.view(R.id.luggageLayout))).endsWith("Luggage: 5"));
        app.back().untilScreen(BookingFragment.class).untilShown("Request MPV").until("the MPV quote back", 10_000, () -> mpv.equals(quote(app)));
    }

    /** The quote on the car slider's shown page, or null while it loads. */
    private static String quote(AppDriver app) {
        return app.texts(page(app.view(R.id.carSlider))).stream().filter(t -> t.startsWith("£")).findFirst().orElse(null);
    }

    /** The shown page of the car slider. */
    private static View page(ViewPager slider) {
        for (int i = 0; i < slider.getChildCount(); i++) {
            View p = slider.getChildAt(i);
            if (p.getLeft() - slider.getScrollX() == 0) {
                return p.findViewById(R.id.cardSelector);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Lets the slider's scroll run to its page, as the frames of a display do (the app's window draws no frames here). */
    private static void settle(AppDriver app, ViewPager slider) {
        app.until("the car slider to settle", 5_000, () -> {
            slider.computeScroll();
            return slider.getScrollX() == slider.getCurrentItem() * (slider.getWidth() + slider.getPageMargin());
        });
    }

    /** A finger's swipe from right to left across the slider, as the window hands it on. */
    private static void swipeLeft(AppDriver app, View v) {
        long down = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f, w = v.getWidth();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
        for (int i = 1; i <= 6; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, w * (0.8f - 0.1f * i), y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + 70, MotionEvent.ACTION_UP, w * 0.2f, y, 0));
        app.run(500);
    }
}
