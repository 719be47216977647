/*
 * Takes favourites through their whole life from the drawer's favourites list, comparing the
 * backend's list from Favs.held after each step. Home is picked from the address search and saved
 * at once, while a named favourite also passes the name screen. The named one is renamed, moved by
 * dragging the map, and deleted; Work is then set from the map and deleted, and finally Home.
 */
package com.ralvirex.premiumapp3.jobs.e4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteNameFragment;
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment;
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment;
import com.ralvirex.premiumapp3.ui.fragments.LocationPickerFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Job 32: from the drawer's favourites, add Home and a named favourite, rename it, move it on the map and delete it;
 * add Work on the map and delete it; the list and the backend follow each step.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavouritesTest extends AppTest {
    @Test
    public void addsRenamesMovesAndDeletesFavourites() throws Exception {
        // The device's place is set before launch, so the app starts with it.
        Favs.at(51.5080, -0.1281);
        AppDriver app = AppDriver.launch();
        String email = Backend.register("Ann", Favs.PASSWORD);
        app.signIn(email, Favs.PASSWORD).run(1_000);

        app.drawer("Favourites");
        // "Add a favourite" appears while the new user has no favourites.
        app.untilScreen(FavouritesListFragment.class).untilShown("Add a favourite");
        app.tapText("Home").untilScreen(AddFavouriteAddressFragment.class);
        app.type(R.id.editAddress, "Waterloo").untilShown("Waterloo Road");
        // Picking an address for Home saves it without asking for a name and returns to the list.
        app.tapText("Waterloo Road").untilScreen(FavouritesListFragment.class).untilShown("Waterloo Station");
        // Each entry reads category:name:text, as Favs.held builds it.
        assertEquals(List.of("Home:Home:Waterloo Station, Waterloo Road, SE1 8SW"), Favs.held(email));

        app.tap(R.id.addFavourite).untilScreen(AddFavouriteAddressFragment.class);
        app.type(R.id.editAddress, "Tate").untilShown("Bankside");
        app.tapText("Bankside").untilScreen(AddFavouriteNameFragment.class);
        app.type(R.id.favouriteName, "G");
        // A one-letter name keeps the confirm button disabled.
        assertFalse(app.view(R.id.favouriteNameConfirm).isEnabled());
        app.type(R.id.favouriteName, "Gym");
        app.tap(R.id.favouriteNameConfirm).untilScreen(FavouritesListFragment.class).untilShown("Tate Modern");
        // Index 1, as Home stays first in the backend's list.
        assertEquals("Custom:Gym:Tate Modern, Bankside, SE1 9TG", Favs.held(email).get(1));

        app.tapText("Gym").untilScreen(EditFavouriteFragment.class);
        app.type(R.id.name, "Climbing gym").tap(R.id.saveFavourite).untilScreen(FavouritesListFragment.class).untilShown("Climbing gym");
        assertEquals("Custom:Climbing gym:Tate Modern, Bankside, SE1 9TG", Favs.held(email).get(1));

        // Editing the address goes through the address search screen, whose pin button opens the
        // map picker.
        app.tapText("Climbing gym").untilScreen(EditFavouriteFragment.class).tap(R.id.addressLayout).untilScreen(AddFavouriteAddressFragment.class);
        app.tap(R.id.locationPinLayout).untilScreen(LocationPickerFragment.class).untilShown("Confirm favourite");
        // Drags the map to these coordinates; the address under the pin is filled in later, hence
        // the wait that follows.
        app.drag(51.5413, -0.1466);
        app.until("the address at the pin", 10_000, () -> app.<TextView>view(R.id.txtAddress).getText().toString().contains("Camden Market"));
        app.tap(R.id.locationPickerConfirm).untilScreen(FavouritesListFragment.class).untilShown("Camden Market");
        // Only the start is compared, since the address text goes on past the place and street.
        assertTrue(Favs.held(email).get(1), Favs.held(email).get(1).startsWith("Custom:Climbing gym:Camden Market, Camden Lock Place"));

        app.tapText("Climbing gym").untilScreen(EditFavouriteFragment.class).tap(R.id.delete).untilShown("Do you want to remove");
        // The confirm button is looked up inside the dialog's view, not across the whole screen.
        app.tap(app.view(R.id.customMessageDialogFragment).findViewById(R.id.confirmButton));
        app.untilScreen(FavouritesListFragment.class).until("the favourite gone", 10_000, () -> app.findText("Climbing gym") == null);
        // Only Home remains after the delete.
        assertEquals(List.of("Home:Home:Waterloo Station, Waterloo Road, SE1 8SW"), Favs.held(email));
        app.untilShown("Waterloo Station");

        // Work is set straight from the map, with no typed address and no name screen.
        app.tapText("Work").untilScreen(AddFavouriteAddressFragment.class).tap(R.id.locationPinLayout).untilScreen(LocationPickerFragment.class);
        app.drag(51.5413, -0.1466);
        app.until("the address at the pin", 10_000, () -> app.<TextView>view(R.id.txtAddress).getText().toString().contains("Camden Market"));
        app.tap(R.id.locationPickerConfirm).untilScreen(FavouritesListFragment.class).untilShown("Camden Market");
        assertTrue(Favs.held(email).get(1), Favs.held(email).get(1).startsWith("Work:Work:Camden Market, Camden Lock Place"));

        // Remove is tapped as soon as the dialog starts to fade in; the next dialog still shows
        app.tapText("Camden Market").untilScreen(EditFavouriteFragment.class).view(R.id.delete).performClick();
        // Confirms the dialog opened by the direct click above.
        app.tap(app.view(R.id.customMessageDialogFragment).findViewById(R.id.confirmButton));
        app.untilScreen(FavouritesListFragment.class).until("Work gone", 10_000, () -> app.findText("Camden Market") == null);
        app.tapText("Waterloo Station").untilScreen(EditFavouriteFragment.class).tap(R.id.delete);
        // This time the tap waits until the dialog has faded fully in.
        app.until("the next dialog shown", 5_000, () -> app.view(R.id.customMessageDialogFragment).getAlpha() == 1);
        app.tap(app.view(R.id.customMessageDialogFragment).findViewById(R.id.confirmButton));
        app.untilScreen(FavouritesListFragment.class).until("Home gone", 10_000, () -> app.findText("Waterloo Station") == null);
        // The backend holds no favourites at the end.
        assertEquals(List.of(), Favs.held(email));
    }
}
