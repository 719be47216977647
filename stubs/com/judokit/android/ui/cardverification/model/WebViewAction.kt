// Stand-in for JudoKit's WebViewAction: the steps the card verification view reports.
package com.judokit.android.ui.cardverification.model

import com.judokit.android.api.model.response.CardVerificationResult

sealed class WebViewAction {
    object OnPageStarted : WebViewAction()
    object OnPageLoaded : WebViewAction()
    data class OnAuthorizationComplete(val receiptId: String, val cardVerificationResult: CardVerificationResult) : WebViewAction()
}
