package com.ralvirex.premiumapp3.jobs.c3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.services.PlaceBookingController;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;

/**
 * Job 17 paid by a card that needs 3-D Secure (backend.threeDSecure): the bank's page asks for the code sent to the
 * cardholder; a wrong code fails the payment and the booking isn't made, the right one books the ride. The host's
 * WebView loads nothing, so the test is the browser: it posts each page's form and tells the app's WebViewClient
 * which page started next.
 */
public class ThreeDSecureTest extends AppTest {
    @Test
    public void booksOnlyWhenTheCardholderPasses() throws Exception {
        System.setProperty("backend.threeDSecure", "true");
        Trip trip = Trip.signIn(Trip::card).to("Waterloo Station", "British Museum");

        payAtTheBank(trip, "wrong");
        trip.dialog("Payment failed").dialogTap(R.id.confirmButton).untilScreen(BookingFragment.class);
        assertEquals("CANCELLED", trip.booking().get("status").getAsString());

        payAtTheBank(trip, null);
        trip.app.untilShown("Hold on tight, Cara");
        assertEquals("CONFIRMED", trip.booking().get("status").getAsString());
        trip.app.until("the tracking screen", 40_000, () -> trip.app.screen() instanceof BookingDetailsFragment);
        assertEquals(2, trip.booking().get("payType").getAsInt());
    }

    /** Places the card booking and answers the bank's page with the code (null: the one sent to the cardholder). */
    private static void payAtTheBank(Trip trip, String code) throws Exception {
        trip.app.until("a quote to book", 20_000, () -> trip.app.view(R.id.placeBookingLayoutConfirm).isEnabled());
        trip.placeWithSecurityCode();
        PlaceBookingController booking = PlaceBookingController.placeBookingController();
        trip.app.until("the bank's page", 20_000, () -> booking.getState() == PlaceBookingController.BookingState.ThreeDSecurePage);

        String challenge = post(booking.getThreeDSecureURL(), new String(booking.getThreeDSecurePostData(), StandardCharsets.UTF_8));
        String phone = Backend.user(trip.email).get("telephone").getAsString();
        String[] acs = submit(challenge, "Code=" + (code != null ? code : Backend.code(phone)));
        String[] end = submit(acs[1], "");
        assertTrue(end[0], end[0].contains("termurl"));
        WebView web = trip.app.view(R.id.wv3DSecurePage);
        web.getWebViewClient().onPageStarted(web, end[0], null);
    }

    /** Posts a page's form with its hidden fields and the given ones, as a browser does; returns {its action, the reply}. */
    private static String[] submit(String page, String fields) throws Exception {
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        assertTrue(page, action.find());
        StringBuilder body = new StringBuilder(fields);
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            body.append(body.length() > 0 ? "&" : "").append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), StandardCharsets.UTF_8));
        }
        return new String[]{action.group(1), post(action.group(1), body.toString())};
    }

    private static String post(String url, String form) throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(form, MediaType.get("application/x-www-form-urlencoded"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
