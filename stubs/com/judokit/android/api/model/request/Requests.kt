// Stand-in for JudoKit's request models: the billing address and the register-card request.
package com.judokit.android.api.model.request

import com.judokit.android.PrimaryAccountDetails

class Address private constructor(val postCode: String?, val billingCountry: String?) {
    class Builder {
        private var postCode: String? = null
        private var billingCountry: String? = null

        fun setPostCode(value: String?) = apply { postCode = value }
        fun setBillingCountry(value: String?) = apply { billingCountry = value }

        fun build() = Address(postCode, billingCountry)
    }
}

class RegisterCardRequest private constructor(
    val uniqueRequest: Boolean,
    val yourPaymentReference: String?,
    val currency: String?,
    val judoId: String?,
    val yourConsumerReference: String?,
    val yourPaymentMetaData: Map<String, String>?,
    val address: Address?,
    val cardNumber: String?,
    val expiryDate: String?,
    val cv2: String?,
    val primaryAccountDetails: PrimaryAccountDetails?,
    val amount: String?
) {
    class Builder {
        private var uniqueRequest = false
        private var yourPaymentReference: String? = null
        private var currency: String? = null
        private var judoId: String? = null
        private var yourConsumerReference: String? = null
        private var yourPaymentMetaData: Map<String, String>? = null
        private var address: Address? = null
        private var cardNumber: String? = null
        private var expiryDate: String? = null
        private var cv2: String? = null
        private var primaryAccountDetails: PrimaryAccountDetails? = null
        private var amount: String? = null

        fun setUniqueRequest(value: Boolean) = apply { uniqueRequest = value }
        fun setYourPaymentReference(value: String?) = apply { yourPaymentReference = value }
        fun setCurrency(value: String?) = apply { currency = value }
        fun setJudoId(value: String?) = apply { judoId = value }
        fun setYourConsumerReference(value: String?) = apply { yourConsumerReference = value }
        fun setYourPaymentMetaData(value: Map<String, String>?) = apply { yourPaymentMetaData = value }
        fun setAddress(value: Address?) = apply { address = value }
        fun setCardNumber(value: String?) = apply { cardNumber = value }
        fun setExpiryDate(value: String?) = apply { expiryDate = value }
        fun setCv2(value: String?) = apply { cv2 = value }
        fun setPrimaryAccountDetails(value: PrimaryAccountDetails?) = apply { primaryAccountDetails = value }
        fun setAmount(value: String?) = apply { amount = value }

        fun build() = RegisterCardRequest(
            uniqueRequest, yourPaymentReference, currency, judoId, yourConsumerReference, yourPaymentMetaData,
            address, cardNumber, expiryDate, cv2, primaryAccountDetails, amount
        )
    }
}
