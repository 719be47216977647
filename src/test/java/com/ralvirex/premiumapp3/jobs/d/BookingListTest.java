/*
 * Seeds three bookings for one user on the backend: two later rides, and a ride now that is
 * cancelled at once. It then checks which tab of the list shows each booking, adds a fourth
 * booking behind the app's back, and triggers pull to refresh by hand so that the new booking
 * appears and can be opened.
 */
package com.ralvirex.premiumapp3.jobs.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment;

import java.lang.reflect.Field;

import org.junit.Test;

/** Job 25: the booking list from the home banner, its upcoming and completed tabs, pull to refresh, opening a booking. */
public class BookingListTest extends AppTest {
    @Test
    public void listsUpcomingAndCompletedAndOpensABooking() throws Exception {
        String email = Trips.user("Lia");
        Trips.later(email, 24);
        Trips.later(email, 48);
        // Trips.now books from King's Cross Station, so after this cancel that text should appear
        // only under the second tab.
        int cancelled = Trips.now(email).get("BookingId").getAsInt();
        Backend.call("AppCancelBooking", "token", Trips.token(email), "bookingId", cancelled);

        AppDriver app = Trips.signInAndOpenBanner(email).untilScreen(BookingListFragment.class).untilShown("British Museum");
        // Both later rides go from the British Museum, so the first tab shows two matching rows
        // and none for the cancelled King's Cross ride.
        assertEquals(2, rows(app, "British Museum"));
        assertEquals(0, rows(app, "King's Cross"));

        TabLayout tabs = app.view(R.id.tabManager);
        tabs.getTabAt(1).select();
        app.run(300).untilShown("King's Cross Station");
        assertTrue(app.view(R.id.cancelledBadge).isShown());
        assertEquals(0, rows(app, "British Museum"));

        // pull to refresh picks up a booking made elsewhere
        tabs.getTabAt(0).select();
        // Two hours ahead is 7,200,000 ms, so this is another pre-booking that belongs in the
        // first tab.
        Trips.book(email, "Tate Modern", Trips.TATE, "The O2", Trips.O2, System.currentTimeMillis() + 2 * 3_600_000L);
        SwipeRefreshLayout refresher = app.view(R.id.refresher);
        // setRefreshing(true) only shows the spinner and never calls the listener, so the private
        // mListener field is read by reflection and its onRefresh is called directly, as a pull
        // gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresher.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresher)).onRefresh();
        app.untilShown("Tate Modern");
        // The app itself must clear the spinner once the reload has finished.
        assertTrue(!refresher.isRefreshing());

        app.tapText("Tate Modern").untilScreen(BookingConfirmationFragment.class);
    }

    /**
     * Counts the visible texts that contain the string, so two views of one row that both hold it
     * would count twice.
     */
    private static int rows(AppDriver app, String text) {
        return (int) app.visibleTexts().stream().filter(t -> t.contains(text)).count();
    }
}
