/*
 * Prepares a user with Home and Gym favourites saved through the backend and a device at Home's
 * coordinates, then signs in. The test fills the Work row from the home search, checks that the
 * backend holds it as the third favourite, then goes back and picks Gym from the favourites list
 * as the destination of a booking.
 */
package com.ralvirex.premiumapp3.jobs.e4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Job 32: a user at home fills the empty Work row of the home search, then opens "My favourites" from the home
 * screen's suggestions and chooses one as the destination of a booking.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChooseFavouriteTest extends AppTest {
    @Test
    public void addsWorkFromTheSearchThenChoosesAFavouriteForABooking() throws Exception {
        AppDriver app = AppDriver.launch();
        String email = Backend.register("Ann", Favs.PASSWORD);
        String token = Backend.token(email, Favs.PASSWORD);
        Favs.save(token, "Home", "Home", "Trafalgar Square, Charing Cross, WC2N 5DN", 51.5080, -0.1281);
        Favs.save(token, "Custom", "Gym", "Tate Modern, Bankside, SE1 9TG", 51.5076, -0.0994);
        Favs.at(51.5080, -0.1281);
        // The "My favourites" suggestion on the home screen shows that the sign-in has finished.
        app.signIn(email, Favs.PASSWORD).untilShown("My favourites");

        app.tap(R.id.whereContainer).run(1_000);
        // tapIn climbs from the matching text to its nearest clickable ancestor, since the text
        // view itself may not take taps.
        Favs.tapIn(app, R.id.destinationRecyclerView, "Work").untilScreen(AddFavouriteAddressFragment.class);
        app.type(R.id.editAddress, "Tower of").untilShown("Tower Hill");
        app.tapText("Tower Hill").untilScreen(CurrentLocationFragment.class).untilShown("Tower of London");
        // Index 2, because the two favourites saved above come first in the backend's list.
        assertEquals("Work:Work:Tower of London, Tower Hill, EC3N 4AB", Favs.held(email).get(2));

        // After going back, the second suggestion slot must show "My favourites" before its item
        // is tapped.
        app.back().until("the suggestions", 10_000, () -> app.texts(app.view(R.id.suggestion2)).contains("My favourites"));
        app.tap(app.view(R.id.suggestion2).findViewById(R.id.addressItemView)).untilScreen(FavouritesListFragment.class);
        app.untilShown("Gym").tapText("Gym").untilScreen(BookingFragment.class).untilShown("Request");
        assertNotNull(app.findText("Home"));
        assertNotNull(app.findText("Gym"));
    }
}
