/*
 * Runs a best-offer search for a promotion code and turns its outcome into a promo response event.
 * internalGetBestOfferRequest starts the search and drops any earlier one, and the result comes
 * back over the bus to handelSearchBestOfferPapp. A rejected or failed search clears the booking
 * controller's promo code and posts a message from string resources, while an accepted one posts a
 * null message.
 */
package com.ralvirex.premiumapp3.services

import android.os.AsyncTask

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_PROMO_RESPONSE
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp
import com.ralvirex.premiumapp3.services.data.JourneyDetails
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks

import org.greenrobot.eventbus.Subscribe

object PromotionController {
    private val bookingController by lazy { BookingController.bookingController() }

    var promoCode: String? = null

    /**
     * Holds only the latest search task, so a new request can cancel the previous one.
     */
    private var mSearchBestOfferTask: AsyncTask<Void, Void, Tasks.Result<SearchBestOfferPapp>>? = null

    /**
     * Subscribes the object to the bus once, when the object is first initialised, so the handler
     * below can receive results.
     */
    init {
        Bus.registerSubscriber(this)
    }

    fun internalGetBestOfferRequest(journeyDetails: JourneyDetails) {
        // Cancels any search still held before starting the next, so at most one task is kept.
        mSearchBestOfferTask?.cancel(true)

        mSearchBestOfferTask = SearchBestOfferPapp.perform(journeyDetails)
    }

    @Subscribe
    fun handelSearchBestOfferPapp(searchBestOfferPapp: SearchBestOfferPapp) {
        // Only results flagged as promotion lookups are handled; all others return with no effect.
        if (!searchBestOfferPapp.isPromotion) return

        val context = ApplicationInstance.context

        when (searchBestOfferPapp.state) {
            Tasks.State.SUCCESS -> {
                // A null or blank failure reason means the code was accepted, e.g. an empty reason
                // gives isValid true and message stays null.
                val isValid = searchBestOfferPapp.payload.content.failureReason.isNullOrBlank()
                var message: String? = null

                if (!isValid) {
                    bookingController.promoCode = null

                    // Failure codes reported by the server for a rejected promotion
                    message = when (searchBestOfferPapp.payload.content.failureCode.toInt()) {
                        70 -> context.getString(R.string.booking_screen_promotions_invalid_message)
                        118 -> context.getString(R.string.booking_screen_promotions_invalid_area)
                        120 -> context.getString(R.string.booking_screen_promotions_invalid_igo)
                        116 -> context.getString(R.string.booking_screen_promotions_invalid_datetime)
                        119 -> context.getString(R.string.booking_screen_promotions_invalid_accounts)
                        117 -> context.getString(R.string.booking_screen_promotions_invalid_used)
                        115 -> context.getString(R.string.booking_screen_promotions_invalid_ended)
                        else -> context.getString(R.string.booking_screen_promotions_unable_message)
                    }
                }

                EVENT_SEARCH_PROMO_RESPONSE(message, isValid)
            }

            // A failed or timed-out search is treated like an unknown rejection: the code is
            // cleared and the generic message is posted.
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                bookingController.promoCode = null
                EVENT_SEARCH_PROMO_RESPONSE(context.getString(R.string.booking_screen_promotions_unable_message), false)
            }

            else -> {
                // Nothing to do
            }
        }
    }
}
