// Stand-in for JudoKit's CardVerificationWebView: a plain View standing for the issuer's 3-D Secure page. No page
// is loaded; the stand-in access control server approves each challenge, answering with the md and paReq it was
// given. It reports OnPageStarted, OnPageLoaded, then OnAuthorizationComplete on the main looper.
package com.judokit.android.ui.cardverification.components

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.judokit.android.api.model.response.CardVerificationResult
import com.judokit.android.ui.cardverification.WebViewCallback
import com.judokit.android.ui.cardverification.model.WebViewAction

class CardVerificationWebView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var callback: WebViewCallback? = null

    fun setView(callback: WebViewCallback) {
        this.callback = callback
    }

    @Suppress("UNUSED_PARAMETER")
    fun authorize(acsUrl: String, md: String, paReq: String, receiptId: String) {
        val handler = Handler(Looper.getMainLooper())
        handler.post { callback?.send(WebViewAction.OnPageStarted) }
        handler.post { callback?.send(WebViewAction.OnPageLoaded) }
        handler.post { callback?.send(WebViewAction.OnAuthorizationComplete(receiptId, CardVerificationResult(md, paReq))) }
    }
}
