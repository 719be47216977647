/*
 * Exercises the stops editor, opened from the destination field's add-stop icon. The editor starts
 * with three rows and confirm disabled, and a second stop can be added but no third. A synthesized
 * finger drag on a row's move handle reorders rows, and the remove icon drops one. After
 * confirming, BookingController must hold the stops in their new order. A second pass removes the
 * remaining stop and waits for the route's duration to drop below the one-stop value. The list is
 * found afresh on each use by a depth-first search of the current screen's views.
 */
package com.ralvirex.premiumapp3.jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.services.BookingController;
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.AddViaFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Job 14: add two stops (no third), reorder them by dragging, remove one, then confirm the journey. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViaTest extends AppTest {
    @Test
    public void addsReordersAndRemovesStops() throws Exception {
        AppDriver.grantLocation();
        AppDriver.locate(51.5080, -0.1281, 10);
        AppDriver app = AppDriver.launch();
        app.signIn(Backend.register("Ann", "secret12"), "secret12");
        app.untilShown("Trafalgar Square").tap(R.id.whereContainer);
        app.tap(app.view(R.id.addDestination).findViewById(R.id.addViaIcon)).untilScreen(AddViaFragment.class);
        // Three rows at first; tapping row 2's add icon below makes four.
        assertEquals(3, rows(app).getChildCount());
        // Confirm stays disabled while the new stop row is empty.
        assertFalse(app.view(R.id.viaTopFrame).findViewById(R.id.confirm).isEnabled());

        pick(app, 2, "Tower of", "Tower Hill");
        pick(app, 1, "Waterloo", "Waterloo Road");
        app.tap(rows(app).getChildAt(2).findViewById(R.id.addViaIcon));
        // Once there are four rows, the last row's add icon is gone, which is how the limit of two
        // stops shows.
        assertEquals(View.GONE, rows(app).getChildAt(3).findViewById(R.id.addViaIcon).getVisibility());
        // The new empty row 2 receives the British Museum search.
        pick(app, 2, "British Mus", "Great Russell Street");

        // Dragging row 2 onto row 1 moves British Museum above Waterloo.
        drag(app, rows(app), 2, 1);
        assertEquals("British Museum", rowText(rows(app), 1));
        // Row 2 now holds Waterloo; removing it leaves three rows, so Via1 is British Museum, Via2
        // is null and the destination is Tower of London.
        app.tap(rows(app).getChildAt(2).findViewById(R.id.removeViaIcon));
        assertEquals(3, rows(app).getChildCount());
        app.tap(app.view(R.id.viaTopFrame).findViewById(R.id.confirm)).untilScreen(BookingFragment.class);
        BookingController booking = BookingController.bookingController();
        assertTrue(booking.getVia1().getAddressText().startsWith("British Museum"));
        assertNull(booking.getVia2());
        assertTrue(booking.getDestination().getAddressText().startsWith("Tower of London"));

        // the stop removed from the booking screen: the arrive-by route follows the confirmed stops
        app.until("the route's duration", 20_000, () -> booking.getSelectedJourneyDuration() != null && booking.getSelectedJourneyDuration() > 0);
        // The one-stop duration, kept so the later wait can demand a strictly smaller positive
        // value.
        long withStop = booking.getSelectedJourneyDuration();
        app.tap(app.view(R.id.pickupMarkerAddress).findViewById(R.id.marker)).untilScreen(AddViaFragment.class);
        // Row 1 is the British Museum stop; removing it leaves no stops, so the route should get
        // shorter.
        app.tap(rows(app).getChildAt(1).findViewById(R.id.removeViaIcon)).run(500);
        app.tap(app.view(R.id.viaTopFrame).findViewById(R.id.confirm)).untilScreen(BookingFragment.class);
        app.until("the shorter route's duration", 20_000, () -> {
            Long minutes = booking.getSelectedJourneyDuration();
            return minutes != null && minutes > 0 && minutes < withStop;
        });
    }

    private static RecyclerView rows(AppDriver app) {
        // Looked up on every call rather than cached, because pick and the confirm steps switch
        // screens between uses.
        return find(app.screen().requireView());
    }

    private static void pick(AppDriver app, int row, String text, String result) {
        app.tap(rows(app).getChildAt(row).findViewById(R.id.txtAddress)).untilScreen(AddAddressFragment.class);
        // The half-second run after returning to AddViaFragment gives the list time to rebind
        // before the next row is read.
        app.type(R.id.editAddress, text).untilShown(result).tapText(result).untilScreen(AddViaFragment.class).run(500);
    }

    private static String rowText(RecyclerView rows, int row) {
        // Keeps the text before the first comma, e.g. "British Museum, Great Russell Street"
        // becomes "British Museum".
        return ((TextView) rows.getChildAt(row).findViewById(R.id.txtAddress)).getText().toString().split(",")[0];
    }

    /** Presses a row's move handle and drags it onto another row, as a finger does. */
    private static void drag(AppDriver app, RecyclerView rows, int from, int to) {
        View handle = rows.getChildAt(from).findViewById(R.id.moveIcon);
        int[] origin = new int[2];
        int[] at = new int[2];
        rows.getLocationInWindow(origin);
        handle.getLocationInWindow(at);
        // The touch point is the handle's centre in the RecyclerView's own coordinates: the
        // handle's window position minus the list's, plus half the handle's size.
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        // Overshoots by 20%: target rows 150 px apart give dy = 180, so the finger ends past the
        // target row's top rather than on it.
        float dy = (rows.getChildAt(to).getTop() - rows.getChildAt(from).getTop()) * 1.2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart in event time, each a tenth of dy further, with 40 ms of app time
        // run after each so the drag proceeds gradually.
        for (int i = 1; i <= 10; i++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
            app.run(40);
        }
        // The finger lifts at the full offset at t+300, after the last move at t+200; the
        // one-second run lets the drop finish.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        app.run(1_000);
    }

    /**
     * Depth-first search in child order: the first RecyclerView reached wins, and null means none
     * was found.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
