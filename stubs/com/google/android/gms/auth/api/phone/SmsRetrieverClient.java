// Stand-in for Google Play services SMS User Consent API: SmsRetrieverClient.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {
    SmsRetrieverClient() {
    }

    /**
     * Starts listening for one message (from senderPhoneNumber, or anyone when null); it succeeds at
     * once, and the message comes as an SMS_RETRIEVED_ACTION broadcast.
     */
    public Task<Void> startSmsUserConsent(String senderPhoneNumber) {
        return Tasks.forResult(null);
    }
}
