/*
 * Shows a prompt that asks the user to rate the driver of a booking, on top of the base fade
 * dialog. show passes in a BookingContent. setupAttributes uses it to fill in the title, and it
 * shows the driver photo from ImageController's cache or requests a download. It then chains five
 * star animations and wires up the taps. onBitmapLoaded picks up a photo that finishes downloading
 * from the event bus. Every way of closing records the booking as prompted before the fade-out
 * starts.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.animation.Animator
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentRateBookingDialogBinding
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment
import com.ralvirex.premiumapp3.utils.AnimatorListener

import org.greenrobot.eventbus.Subscribe

class RateBookingDialogFragment : CustomDialogFragment(), View.OnClickListener {
    private var _binding: FragmentRateBookingDialogBinding? = null
    private var booking: BookingContent? = null

    /**
     * Throws if read before onCreateView or after onDestroy, which is why the callbacks check
     * _binding first.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        _binding = FragmentRateBookingDialogBinding.inflate(inflater, container, false)
        // The base class animates rootView, so showDialog does nothing until this has run.
        rootView = binding.root

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cleared only after super.onDestroy has unregistered from Bus and dropped rootView.
        _binding = null
    }

    override fun setupAttributes(event: Any) {
        // Throws ClassCastException if show was given anything other than a BookingContent.
        booking = event as BookingContent

        binding.mainHolder.visibility = View.VISIBLE

        val driverName: String? = booking!!.vehicleDetails.driverForename

        binding.titleTextView.text = getString(R.string.how_did_do, driverName)
        // Without a call sign, no photo is looked up or downloaded. The image views then keep
        // whatever visibility the layout or an earlier booking left them with.
        if(booking!!.vehicleDetails.vehicleCallSign != null)
        {
            val driverBitmap = ImageController.getDriverBitmap(booking!!.bookingId, booking!!.vehicleDetails.vehicleCallSign)
            if(driverBitmap != null) {
                binding.driverImageLoading.visibility = View.GONE
                binding.driverImage.visibility = View.VISIBLE
                binding.driverImage.setImageBitmap(driverBitmap)
            } else {
                // When the download completes, the result arrives as EVENT_DRIVER_BITMAP_LOADED
                // and is handled in onBitmapLoaded.
                ImageController.downloadDriverImage(booking!!.bookingId, booking!!.vehicleDetails.vehicleCallSign)
            }
        }
        startAnimation()

        binding.confirmButton.setOnClickListener(this)
        binding.close.setOnClickListener(this)
        // Tapping anywhere on the root, not only the close button, dismisses the dialog.
        binding.root.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if(_binding != null) {
            if(v == binding.confirmButton)
            {
                // Both this call and hideDialog depend on setupAttributes having already set
                // booking.
                RateBookingFragment.show(
                    presentationController,
                    booking!!.bookingId
                )
                hideDialog()
            } else if(v == binding.close || v == binding.root)
            {
                hideDialog()
            }
        }
    }

    /**
     * booking must already be set, because it is dereferenced with !!. The id is saved before the
     * fade-out begins.
     */
    override fun hideDialog() {
        // prevent user being prompted more than once!
        preferencesController.saveBookingRatingPrompted(booking!!.bookingId)
        super.hideDialog()
    }

    private fun startAnimation() {
        // Posting runs the stars after setupAttributes returns. The binding check covers a
        // fragment that was destroyed in the meantime.
        Handler().post(Runnable {
            if(_binding != null){
                // When each star ends it starts the next, so they play from star1 to star5. star5
                // has no listener, so the chain stops there.
                binding.star1.addAnimatorListener(object : AnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        if(_binding != null){
                            binding.star2.playAnimation()
                        }
                    }
                })

                binding.star2.addAnimatorListener(object : AnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        if(_binding != null){
                            binding.star3.playAnimation()
                        }
                    }
                })

                binding.star3.addAnimatorListener(object : AnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        if(_binding != null){
                            binding.star4.playAnimation()
                        }
                    }
                })

                binding.star4.addAnimatorListener(object : AnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        if(_binding != null){
                            binding.star5.playAnimation()
                        }
                    }
                })

                binding.star1.playAnimation()
            }
        })
    }

    @Subscribe
    fun onBitmapLoaded(bitmapLoaded: EVENT_DRIVER_BITMAP_LOADED?) {
        // The event's contents aren't read. Instead the cache is queried again for the current
        // booking, and the view changes only if a bitmap is now present and the dialog is shown or
        // about to be.
        if(isShowing() && booking != null) {
            val driverBitmap = ImageController.getDriverBitmap(
                booking!!.bookingId,
                booking!!.vehicleDetails.vehicleCallSign
            )
            if (driverBitmap != null) {
                binding.driverImageLoading.visibility = View.GONE
                binding.driverImage.visibility = View.VISIBLE
                binding.driverImage.setImageBitmap(driverBitmap)
            }
        }
    }
}
