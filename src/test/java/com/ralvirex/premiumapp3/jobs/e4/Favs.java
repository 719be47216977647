package com.ralvirex.premiumapp3.jobs.e4;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the favourites job: the device at a place, the drawer, and the favourites the backend holds. */
final class Favs {
    static final String PASSWORD = "secret12";

    private Favs() {
    }

    /** Location granted and the device at the given point. */
    static void at(double lat, double lng) {
        AppDriver.grantLocation();
        AppDriver.locate(lat, lng, 10);
    }

    /** Taps the clickable view holding the text inside the container with the given id. */
    static AppDriver tapIn(AppDriver app, int container, String text) {
        app.until("'" + text + "'", 10_000, () -> find(app.view(container), text) != null);
        View v = find(app.view(container), text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        return app.tap(v);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves a favourite through the backend's API as the app does, before the app starts. */
    static void save(String token, String category, String name, String text, double lat, double lng) throws Exception {
        Backend.call("SaveFavourite", "token", token, "favouriteName", name, "address", text, "addressText", text,
                "latitude", String.format(java.util.Locale.UK, "%f", lat), "longitude", String.format(java.util.Locale.UK, "%f", lng),
                "categoryType", category);
    }

    /** The backend's favourites of the user, each as "category:name:text". */
    static List<String> held(String email) throws Exception {
        List<String> out = new ArrayList<>();
        JsonArray list = Backend.user(email).getAsJsonArray("favourites");
        for (JsonElement e : list) {
            JsonObject f = e.getAsJsonObject();
            out.add(f.get("category").getAsString() + ":" + f.get("name").getAsString() + ":" + f.get("text").getAsString());
        }
        return out;
    }
}
