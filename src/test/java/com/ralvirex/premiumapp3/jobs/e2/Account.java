package com.ralvirex.premiumapp3.jobs.e2;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;

/** Shared steps of the account jobs: a signed-in user and the profile screen's forms. */
final class Account {
    static final String PASSWORD = "secret12";
    String email;
    AppDriver app;

    static Account signedIn(String firstName) throws Exception {
        Account a = new Account();
        AppDriver.grantLocation();
        a.app = AppDriver.launch();
        a.email = Backend.register(firstName, PASSWORD);
        a.app.signIn(a.email, PASSWORD).run(1_000);
        return a;
    }

    /** Types into the fields and taps the confirm button, then lets the reply arrive. */
    AppDriver fill(int confirm, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            app.type((Integer) idText[i], (String) idText[i + 1]);
        }
        return app.tap(confirm).run(1_500);
    }
}
