package com.ralvirex.premiumapp3.jobs.f;

import static org.junit.Assert.assertNull;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;

import org.junit.Test;

/** Job 44: the no-internet snackbar once a request fails and the ping can't reach its host; cleared by a success. */
public class NoInternetTest extends AppTest {
    private static final String SNACKBAR = "No internet connection";

    @Test
    public void showsTheSnackbarWhileTheBackendIsDownAndClearsItWhenARequestSucceeds() throws Exception {
        AppDriver app = AppDriver.launch();
        app.signIn(Backend.register("Kim", "secret12"), "secret12");
        app.run(2_000);
        assertNull(app.findText(SNACKBAR));

        backend.BackendProcess.stop();
        app.until("the no-internet snackbar", 60_000, () -> app.findText(SNACKBAR) != null);

        // The stand-in keeps its accounts in memory: the same first registration gives the same user id again, so
        // the app's token is good once more.
        backend.BackendProcess.start();
        Backend.register("Kim", "secret12");
        app.until("the snackbar cleared", 60_000, () -> app.findText(SNACKBAR) == null);
    }
}
