// Stand-in for JudoKit's Judo configuration: the merchant id, amount, references and credentials a card
// registration is made with.
package com.judokit.android

import android.os.Bundle
import com.judokit.android.api.model.BasicAuthorization
import com.judokit.android.api.model.request.Address
import com.judokit.android.model.Amount
import com.judokit.android.model.PaymentWidgetType
import com.judokit.android.model.Reference

class Judo private constructor(
    val paymentWidgetType: PaymentWidgetType,
    val isSandboxed: Boolean,
    val judoId: String,
    val amount: Amount,
    val reference: Reference,
    val authorization: BasicAuthorization
) {
    /** No billing address or primary account details are configured on this stand-in. */
    val address: Address? = null
    val primaryAccountDetails: PrimaryAccountDetails? = null

    class Builder(private val paymentWidgetType: PaymentWidgetType) {
        private var isSandboxed = false
        private var judoId: String? = null
        private var amount: Amount? = null
        private var reference: Reference? = null
        private var authorization: BasicAuthorization? = null

        fun setIsSandboxed(value: Boolean) = apply { isSandboxed = value }
        fun setJudoId(value: String?) = apply { judoId = value }
        fun setAmount(value: Amount?) = apply { amount = value }
        fun setReference(value: Reference?) = apply { reference = value }
        fun setAuthorization(value: BasicAuthorization?) = apply { authorization = value }

        fun build() = Judo(
            paymentWidgetType,
            isSandboxed,
            requireNotNull(judoId) { "judoId is required" },
            requireNotNull(amount) { "amount is required" },
            requireNotNull(reference) { "reference is required" },
            requireNotNull(authorization) { "authorization is required" }
        )
    }
}

class PrimaryAccountDetails

/** Every entry as text; a null value becomes "". */
fun Bundle.toMap(): Map<String, String> = keySet().associateWith { @Suppress("DEPRECATION") get(it)?.toString().orEmpty() }
