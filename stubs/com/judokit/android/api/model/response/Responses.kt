// Stand-in for JudoKit's response models: the call result, the receipt of a card registration and the 3-D Secure
// answer.
package com.judokit.android.api.model.response

import com.judokit.android.model.CardVerificationModel
import java.util.Date

sealed class JudoApiCallResult<out T> {
    data class Success<T>(val data: T?) : JudoApiCallResult<T>()
    data class Failure(val error: String?) : JudoApiCallResult<Nothing>()
}

/** acsUrl, md and paReq are set only while a 3-D Secure check is outstanding. */
data class Receipt(
    val receiptId: String,
    val currency: String?,
    val consumer: Consumer,
    val cardDetails: CardDetails,
    val createdAt: Date,
    val acsUrl: String? = null,
    val md: String? = null,
    val paReq: String? = null
) {
    fun is3dSecureRequired() = acsUrl != null && md != null && paReq != null
}

data class Consumer(val consumerToken: String, val yourConsumerReference: String?)

/** endDate is "MMYY". type: 1 Visa, 2 Mastercard, 8 American Express, 0 other. */
data class CardDetails(val token: String, val lastFour: String, val endDate: String, val type: Int)

/** The access control server's answer: the merchant data it was given and its authentication response. */
data class CardVerificationResult(val md: String, val paRes: String)

fun Receipt.toCardVerificationModel() = CardVerificationModel(
    receiptId,
    requireNotNull(acsUrl) { "no 3-D Secure check is outstanding" },
    md!!,
    paReq!!
)
