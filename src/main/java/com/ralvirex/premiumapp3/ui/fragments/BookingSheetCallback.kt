/*
 * Reacts to a booking-details bottom sheet changing state and sliding by posting map and
 * action-bar events, running fragment transitions, showing or hiding buttons and animating the
 * sheet's translationY. Collapsing slides the sheet back to 0, while dragging and expanding slide
 * it down by its own height. One ValueAnimator is kept between calls, so each new animation
 * cancels the one still running. Both callbacks first check the fragment's _binding, so events
 * that arrive after the view is gone change nothing.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.services.LocationController
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BookingSheetCallback(private val fragment: BookingDetailsFragment) :
    BottomSheetBehavior.BottomSheetCallback() {
    /**
     * Holds the last started translation animation, null until the first state change, so the next
     * state can cancel it before replacing it.
     */
    private var valueAnimator: ValueAnimator? = null

    override fun onStateChanged(view: View, newState: Int) {
        fragment.let { f ->
            if (f._binding != null) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        EVENT_SHOW_MAP(true, false, false)
                        f.setupAnimations()
                        // Requires the fragment's booking to be set whenever the sheet collapses,
                        // as the !! throws otherwise.
                        val booking = f.booking!!
                        EVENT_SET_ACTION_BAR_TITLE(
                            false,
                            EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE
                        )
                        if (booking.bookingStatus == BookingStatus.Dispatched) {
                            f.binding.cancel1.show()
                        }
                        if (booking.isCurrent) {
                            f.binding.shareBookingBtn1.show()
                            valueAnimator?.cancel()
                            // Animates from the current translationY rather than a fixed start, so
                            // a slide-out that is still running reverses from where it stopped
                            // instead of jumping.
                            valueAnimator = ValueAnimator.ofFloat(
                                f.binding.bottomSheet.translationY,
                                0F
                            ).apply {
                                duration = 150
                                addUpdateListener {
                                    // The binding can be cleared during the 150 ms run, so each
                                    // frame checks again before writing to the view.
                                    if (f._binding != null) {
                                        f.binding.bottomSheet.translationY = it.animatedValue as Float
                                    }
                                }
                            }
                            valueAnimator!!.start()
                        }
                        // The location button is only touched when isCentreOnTaxi is false, so in
                        // that mode these states leave its visibility as it was.
                        if (!LocationController.isCentreOnTaxi)
                            f.binding.myLocation.show()
                    }

                    BottomSheetBehavior.STATE_DRAGGING -> {
                        EVENT_SHOW_MAP(true, false, false)
                        f.setupAnimations()
                        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
                        f.binding.cancel1.hide()
                        valueAnimator?.cancel()
                        // Moves the sheet down by its full height from its current offset, e.g. a
                        // 600 px sheet at translationY 0 animates 0 to 600.
                        valueAnimator = ValueAnimator.ofFloat(
                            f.binding.bottomSheet.translationY,
                            f.binding.bottomSheet.height.toFloat()
                        ).apply {
                            duration = 150
                            addUpdateListener {
                                if (f._binding != null) {
                                    f.binding.bottomSheet.translationY = it.animatedValue as Float
                                }
                            }
                        }
                        valueAnimator!!.start()
                        f.binding.shareBookingBtn1.hide()
                        if (!LocationController.isCentreOnTaxi)
                            f.binding.myLocation.hide()
                    }

                    BottomSheetBehavior.STATE_EXPANDED -> {
                        EVENT_SHOW_MAP(false, false, false)
                        f.expandedTransitions()
                        val booking = f.booking!!
                        EVENT_SET_ACTION_BAR_TITLE(
                            false,
                            EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE
                        )
                        f.binding.cancel1.hide()
                        valueAnimator?.cancel()
                        // Same 150 ms slide-down as in the dragging state, cancelling any collapse
                        // animation still in progress.
                        valueAnimator = ValueAnimator.ofFloat(
                            f.binding.bottomSheet.translationY,
                            f.binding.bottomSheet.height.toFloat()
                        ).apply {
                            duration = 150
                            addUpdateListener {
                                if (f._binding != null) {
                                    f.binding.bottomSheet.translationY = it.animatedValue as Float
                                }
                            }
                        }
                        valueAnimator!!.start()
                        f.binding.shareBookingBtn1.hide()
                        if (!LocationController.isCentreOnTaxi)
                            f.binding.myLocation.hide()

                        // The rating animation runs only for a positive vendorRating, so a rating
                        // of zero skips it.
                        if (booking.vendorRating > 0) {
                            f.startAnimation(booking.vendorRating)
                        }
                    }
                }
            }
        }
    }

    override fun onSlide(view: View, slideOffset: Float) {
        fragment.let { f ->
            if (f._binding != null) {
                // Fade the screen background in as the sheet slides up
                val color = ContextCompat.getColor(f.requireContext(), R.color.background)
                // Alpha follows slideOffset, so the background is transparent at 0 and opaque at
                // 1, and an offset of 0.5 gives 127 because toInt truncates 127.5.
                f.binding.bookingDetailsScreen.setBackgroundColor(Color.argb(
                    (255 * slideOffset).toInt(),
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color)
                ))
            }
        }
    }
}
