package com.ralvirex.premiumapp3.jobs.c3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.jobs.d2.RealViewAnimator;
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
import org.robolectric.annotation.Config;

/**
 * Job 17 paid by a card that needs 3-D Secure (backend.threeDSecure): the bank's page asks for the code sent to the
 * cardholder; a wrong code fails the payment and the booking isn't made, the right one books the ride. The host's
 * WebView loads nothing, so the test is the browser: it posts each page's form, follows a page that submits itself,
 * tells the app's WebViewClient of each page that starts and finishes, and sees the bank's page shown. The loading
 * sheet's TextSwitcher takes several texts here, so Android's own ViewAnimator runs.
 */
@Config(shadows = RealViewAnimator.class)
public class ThreeDSecureTest extends AppTest {
    private static final OkHttpClient BROWSER = new OkHttpClient();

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

        WebView web = trip.app.view(R.id.wv3DSecurePage);
        String[] bank = load(web, booking.getThreeDSecureURL(), new String(booking.getThreeDSecurePostData(), StandardCharsets.UTF_8));
        assertTrue(bank[1], bank[1].contains("name=\"Code\""));
        trip.app.until("the bank's page shown", 5_000, () -> web.isShown() && !trip.app.view(R.id.bottomSheet).isShown());

        String phone = Backend.user(trip.email).get("telephone").getAsString();
        String[] end = submit(web, bank[1], "Code=" + (code != null ? code : Backend.code(phone)));
        assertTrue(end[0], end[0].contains("termurl"));
    }

    /**
     * The browser: posts the form to the URL, telling the app's WebViewClient that the page started and finished, and
     * follows a page that submits itself; returns {the last page's URL, its content}.
     */
    private static String[] load(WebView web, String url, String form) throws Exception {
        web.getWebViewClient().onPageStarted(web, url, null);
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(form, MediaType.get("application/x-www-form-urlencoded"))).build();
        String page;
        try (Response response = BROWSER.newCall(request).execute()) {
            page = response.body().string();
        }
        web.getWebViewClient().onPageFinished(web, url);
        return page.contains("forms[0].submit()") ? submit(web, page, "") : new String[]{url, page};
    }

    /** Submits a page's form with its hidden fields and the given ones, as a browser does. */
    private static String[] submit(WebView web, String page, String fields) throws Exception {
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        assertTrue(page, action.find());
        StringBuilder body = new StringBuilder(fields);
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            body.append(body.length() > 0 ? "&" : "").append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), StandardCharsets.UTF_8));
        }
        return load(web, action.group(1), body.toString());
    }
}
