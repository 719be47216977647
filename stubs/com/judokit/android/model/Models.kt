// Stand-in for JudoKit's model classes: amount, currency, references, widget type and the 3-D Secure challenge
// handed to the card verification screen.
package com.judokit.android.model

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

enum class PaymentWidgetType { CARD_PAYMENT }

/** ISO 4217 codes accepted for a registration. */
enum class Currency { AED, AUD, CAD, CHF, CZK, DKK, EUR, GBP, HKD, HUF, JPY, NOK, NZD, PLN, QAR, SAR, SEK, SGD, USD, ZAR }

class Amount private constructor(val amount: String, val currency: Currency) {
    class Builder {
        private var amount: String? = null
        private var currency: Currency? = null

        fun setAmount(value: String?) = apply { amount = value }
        fun setCurrency(value: Currency?) = apply { currency = value }

        fun build() = Amount(requireNotNull(amount) { "amount is required" }, requireNotNull(currency) { "currency is required" })
    }
}

/** The payment reference is made here, one per built reference. */
class Reference private constructor(val consumerReference: String, val paymentReference: String, val metaData: Bundle?) {
    class Builder {
        private var consumerReference: String? = null

        fun setConsumerReference(value: String?) = apply { consumerReference = value }

        fun build() = Reference(requireNotNull(consumerReference) { "consumerReference is required" }, UUID.randomUUID().toString(), null)
    }
}

class CardVerificationModel(val receiptId: String, val acsUrl: String, val md: String, val paReq: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(receiptId)
        dest.writeString(acsUrl)
        dest.writeString(md)
        dest.writeString(paReq)
    }

    companion object CREATOR : Parcelable.Creator<CardVerificationModel> {
        override fun createFromParcel(source: Parcel) =
            CardVerificationModel(source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<CardVerificationModel>(size)
    }
}
