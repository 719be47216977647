// Stand-in for JudoKit's WebViewCallback: receives the card verification view's progress.
package com.judokit.android.ui.cardverification

import com.judokit.android.ui.cardverification.model.WebViewAction

interface WebViewCallback {
    fun send(action: WebViewAction)
}
