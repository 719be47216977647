// Stand-in for JudoKit's card-payment API service. Nothing goes over the network: each call is answered in this
// process, through a retrofit2.Call whose enqueue calls back at once.
// Registration checks the credentials (API token and secret must not be blank) and the card: the number must have
// 12 to 19 digits and pass the Luhn check, the expiry ("MM/YY", "MMYY" or "MM/YYYY") must not be before the current
// month, and the CV2 must have 3 or 4 digits; otherwise the answer is a Failure. A valid card gets a Receipt made
// from the request (consumer token, kept per consumer reference; new card token; last four digits; end date;
// currency; created now).
// 3-D Secure rule: a card number ending in an even digit requires 3-D Secure. Its receipt carries md/paReq and waits
// (in memory) for complete3dSecure, which succeeds only when the answer repeats that md and paReq (what the stand-in
// CardVerificationWebView answers); the receipt then comes back without the challenge.
package com.judokit.android.api

import com.judokit.android.Judo
import com.judokit.android.api.model.request.RegisterCardRequest
import com.judokit.android.api.model.response.CardDetails
import com.judokit.android.api.model.response.CardVerificationResult
import com.judokit.android.api.model.response.Consumer
import com.judokit.android.api.model.response.JudoApiCallResult
import com.judokit.android.api.model.response.Receipt
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.security.SecureRandom
import java.util.Calendar
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class JudoApiService internal constructor(private val judo: Judo) {

    fun registerCard(request: RegisterCardRequest): Call<JudoApiCallResult<Receipt>> = LocalCall { register(request) }

    fun complete3dSecure(receiptId: String, cardVerificationResult: CardVerificationResult): Call<JudoApiCallResult<Receipt>> =
        LocalCall {
            val pending = awaiting3ds.remove(receiptId)
            when {
                pending == null -> JudoApiCallResult.Failure("No 3-D Secure check is outstanding for receipt $receiptId")
                cardVerificationResult.md != pending.md || cardVerificationResult.paRes != pending.paReq ->
                    JudoApiCallResult.Failure("3-D Secure authentication failed")
                else -> JudoApiCallResult.Success(pending.copy(acsUrl = null, md = null, paReq = null))
            }
        }

    private fun register(request: RegisterCardRequest): JudoApiCallResult<Receipt> {
        if (judo.authorization.apiToken.isBlank() || judo.authorization.apiSecret.isBlank()) {
            return JudoApiCallResult.Failure("Unauthorized: API token and secret are required")
        }
        val number = request.cardNumber.orEmpty()
        if (number.length !in 12..19 || !number.all(Char::isDigit) || !passesLuhn(number)) {
            return JudoApiCallResult.Failure("Invalid card number")
        }
        val endDate = endDate(request.expiryDate.orEmpty()) ?: return JudoApiCallResult.Failure("Invalid or expired expiry date")
        if (request.cv2.orEmpty().let { it.length !in 3..4 || !it.all(Char::isDigit) }) {
            return JudoApiCallResult.Failure("Invalid CV2")
        }
        val consumerToken = consumerTokens.getOrPut(request.yourConsumerReference.orEmpty()) { randomHex(16) }
        val receipt = Receipt(
            receiptId = (1..18).joinToString("") { random.nextInt(10).toString() },
            currency = request.currency,
            consumer = Consumer(consumerToken, request.yourConsumerReference),
            cardDetails = CardDetails(randomHex(16), number.takeLast(4), endDate, cardType(number)),
            createdAt = Date()
        )
        if ((number.last() - '0') % 2 != 0) return JudoApiCallResult.Success(receipt)
        val challenge = receipt.copy(acsUrl = "about:blank", md = randomHex(16), paReq = randomHex(32))
        awaiting3ds[challenge.receiptId] = challenge
        return JudoApiCallResult.Success(challenge)
    }

    private companion object {
        val random = SecureRandom()
        val consumerTokens = ConcurrentHashMap<String, String>()
        val awaiting3ds = ConcurrentHashMap<String, Receipt>()

        fun randomHex(bytes: Int) = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

        fun passesLuhn(number: String) = number.reversed().mapIndexed { i, c ->
            val d = (c - '0') * (if (i % 2 == 1) 2 else 1)
            if (d > 9) d - 9 else d
        }.sum() % 10 == 0

        /** "MMYY" for a month that has not yet ended, else null. */
        fun endDate(expiry: String): String? {
            val digits = expiry.filter(Char::isDigit)
            if (digits.length != 4 && digits.length != 6) return null
            val month = digits.substring(0, 2).toInt()
            val year = digits.substring(2).toInt().let { if (digits.length == 4) 2000 + it else it }
            val now = Calendar.getInstance()
            if (month !in 1..12 || year * 12 + month < now[Calendar.YEAR] * 12 + now[Calendar.MONTH] + 1) return null
            return digits.substring(0, 2) + (year % 100).toString().padStart(2, '0')
        }

        fun cardType(number: String): Int {
            val two = number.take(2).toInt()
            val four = number.take(4).toInt()
            return when {
                number.startsWith("4") -> 1
                two in 51..55 || four in 2221..2720 -> 2
                two == 34 || two == 37 -> 8
                else -> 0
            }
        }
    }
}

/** A Call answered in this process by [answer]; it never makes an HTTP request. */
private class LocalCall<T : Any>(private val answer: () -> T) : Call<T> {
    @Volatile private var executed = false
    @Volatile private var canceled = false

    override fun execute(): Response<T> {
        markExecuted()
        if (canceled) throw IOException("Canceled")
        return Response.success(answer())
    }

    override fun enqueue(callback: Callback<T>) {
        markExecuted()
        if (canceled) callback.onFailure(this, IOException("Canceled"))
        else callback.onResponse(this, Response.success(answer()))
    }

    @Synchronized
    private fun markExecuted() {
        check(!executed) { "Already executed." }
        executed = true
    }

    override fun isExecuted() = executed
    override fun cancel() { canceled = true }
    override fun isCanceled() = canceled
    override fun clone(): Call<T> = LocalCall(answer)
    override fun request(): Request = throw UnsupportedOperationException("answered in process; there is no HTTP request")
    override fun timeout(): Timeout = Timeout.NONE
}
