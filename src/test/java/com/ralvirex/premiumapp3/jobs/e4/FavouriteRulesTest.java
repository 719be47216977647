package com.ralvirex.premiumapp3.jobs.e4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Job 32's rules: with 25 named favourites no more can be added, and Home can't be put within 100 m of a
 * favourite.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavouriteRulesTest extends AppTest {
    @Test
    public void refusesATwentySixthFavouriteAndASecondOneAtTheSamePlace() throws Exception {
        AppDriver app = AppDriver.launch();
        String email = Backend.register("Ann", Favs.PASSWORD);
        String token = Backend.token(email, Favs.PASSWORD);
        // the gym is some 45 m from Tate Modern: the search still lists Tate Modern, as no favourite is there
        Favs.save(token, "Custom", "Gym", "Gym, Bankside", 51.5080, -0.0994);
        for (int i = 1; i < 25; i++) {
            Favs.save(token, "Custom", "Place " + i, "Place " + i, 51.40 + i * 0.01, -0.30);
        }
        Favs.at(51.5080, -0.1281);
        app.signIn(email, Favs.PASSWORD).run(1_000);

        app.drawer("Favourites");
        app.untilScreen(FavouritesListFragment.class).untilShown("Gym");
        app.tap(R.id.addFavourite);
        app.until("the toast", 5_000, () -> app.toast() != null);
        assertTrue(app.toast(), app.toast().startsWith("Too many favourites"));
        assertTrue(FavouritesListFragment.class.isInstance(app.screen()));

        app.tapText("Home").untilScreen(AddFavouriteAddressFragment.class);
        app.type(R.id.editAddress, "Tate").untilShown("Bankside");
        app.tapText("Bankside").until("the toast", 5_000, () -> app.toast() != null && app.toast().startsWith("Favourite not saved"));
        app.run(1_000);
        assertTrue(AddFavouriteAddressFragment.class.isInstance(app.screen()));
        assertEquals(25, Favs.held(email).size());
    }
}
