/*
 * Gson-mapped response feed for confirming an email validation code. perform puts the phone number
 * and code into a Bundle under the companion keys and hands it to Tasks.Builder, which sends it to
 * the configured URL and returns the running AsyncTask. Once parsed, the payload is read by
 * isSuccess and isIncorrectCode to tell success apart from a rejected code.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ConfirmValidationCodeForEmailResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Feed to confirm email validation code.
 */
class ConfirmValidationCodeForEmail : BaseClass() {

    @JvmField
    @SerializedName("ConfirmValidationCodeForEmailResult")
    var payload: ConfirmValidationCodeForEmailResult? = null

    override val isSuccess: Boolean
        get() {
            // Success depends only on content being present, not on the info status string.
            return payload?.content != null
        }

    fun isIncorrectCode(): Boolean {
        var result = false
        // The messages list is checked for null and emptiness first so that indexing [0] cannot
        // fail; only the first message is inspected.
        if (payload?.info?.status == "ERROR" && payload?.info?.messages != null && !payload?.info?.messages!!.isEmpty()) {
            val model = payload?.info?.messages!![0]
            // Only error code "error001" under an ERROR status counts as an incorrect code; any
            // other error returns false.
            if (model?.code == "error001") {
                result = true
            }
        }
        return result
    }

    companion object {
        const val PHONE_NUMBER = "telephone"
        const val CODE = "code"

        /**
         * Send a request to confirm verification code.
         *
         * @param phoneNumber The phone number that the code has been sent to.
         * @param code        The received verification code.
         */
        @JvmStatic
        fun perform(phoneNumber: String?, code: String?): AsyncTask<Void, Void, Tasks.Result<ConfirmValidationCodeForEmail>> {
            // The Bundle keys are the companion constants, so the request body always carries
            // "telephone" and "code" entries, which may hold null values.
            val params = Bundle()
            params.putString(ConfirmValidationCodeForEmail.Companion.PHONE_NUMBER, phoneNumber)
            params.putString(ConfirmValidationCodeForEmail.Companion.CODE, code)
            return Tasks.Builder<ConfirmValidationCodeForEmail>(ConfirmValidationCodeForEmail::class.java).setUrl(AppGlobals.confirmValidationCodeForEmail).setBody(params).execute()
        }
    }
}
