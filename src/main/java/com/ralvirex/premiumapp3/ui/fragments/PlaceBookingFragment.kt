/*
 * Shows the progress of placing a booking as a screen with a looping Lottie animation, a status
 * text, a bottom sheet with a cancel action and a WebView for a 3-D Secure bank page. On resume
 * and on each EVENT_PLACE_BOOKING_STATE, handleState reads the shared placeBookingController state
 * and dispatches to one show method. That method sets the text, loops or finishes the animation
 * and fades the web layout, loading layout, bottom sheet and buttons. Error states hide the
 * loading UI and raise a message dialog whose buttons retry through the controller, open another
 * screen, or clear the controllers and pop back. Views are reached only through the binding, which
 * exists between onCreateView and onDestroyView, so animator and handler callbacks check _binding
 * first.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator

import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.airbnb.lottie.LottieDrawable
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PlaceBookingScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_STATE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.PlaceBookingController.BookingState
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Utility

import org.greenrobot.eventbus.Subscribe

import pl.droidsonroids.gif.GifDrawable

/**
 * Acts as its own global-layout listener, which resets the map padding, and its own click
 * listener, which handles the cancel action.
 */
class PlaceBookingFragment : BaseFragment(), ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {
    /**
     * Throws when used before onCreateView or after onDestroyView, so callbacks that can outlive
     * the view test _binding instead.
     */
    internal val binding get() = _binding!!
    private var _binding: PlaceBookingScreenBinding? = null

    /**
     * URL last posted into the WebView, compared with the controller's threeDSecureURL so the same
     * page is not posted twice and page-load events for an older URL are recognised.
     */
    private var currentURL: String? = null
    /**
     * The one fade animator on webLayout, shared by showWebLayout and showLoadingLayout; each
     * cancels the previous one before starting its own, so two fades never fight over the alpha.
     */
    private var fadeAnimation: ObjectAnimator? = null
    /**
     * Chooses which of the two cancel texts comes next; flipped on every run of
     * cancelTextRunnable.
     */
    private var showCancelText1 = false
    /**
     * WebViewClient set on the 3-D Secure WebView; its timeout is restarted each time a new URL is
     * posted.
     */
    private val mClient = PlaceBookingController.WebClient()


    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    private val cancelTextHandler = Handler()
    /**
     * Alternates two texts every 5 seconds while the fragment is visible and the state is
     * TimeToCancel; once either condition fails it does not reschedule, so the cycle ends by
     * itself. The bold span runs from the first newline to the end, so each string must contain a
     * newline: indexOf would return -1 and setSpan rejects a negative start.
     */
    private val cancelTextRunnable = Runnable {
        if (isVisible && placeBookingController.state == BookingState.TimeToCancel) {
            val text1Str = getString(R.string.sorry_about_this)
            val text1Spanned = SpannableString(text1Str)
            text1Spanned.setSpan(StyleSpan(Typeface.BOLD), text1Str.indexOf('\n'), text1Str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val text2Str = getString(R.string.dont_worry)
            val text2Spanned = SpannableString(text2Str)
            text2Spanned.setSpan(StyleSpan(Typeface.BOLD), text2Str.indexOf('\n'), text2Str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Flipping before the choice means the first run, with the flag starting false, shows
            // text1.
            showCancelText1 = !showCancelText1
            binding.loadingText.setText(if (showCancelText1) text1Spanned else text2Spanned)
            // Queues the next toggle in 5 seconds.
            cancelTextUpdate()
        }
    }

    companion object {
        /**
         * The same tag is used to show the fragment and to find it on the back stack.
         */
        val FRAGMENT_TAG: String = PlaceBookingFragment::class.java.simpleName

        /**
         * While waiting, the animation loops over frames 0 to 75; showFoundDriver raises the end
         * to frame 100 so the rest plays once.
         */
        private const val LOOP_MIN_FRAME = 0
        private const val LOOP_MAX_FRAME = 75
        private const val END_FRAME = 100

        fun show(presentationController: PresentationController) {
            presentationController.show(PlaceBookingFragment(), FRAGMENT_TAG)
        }

        /**
         * True while a fragment with this tag is still held by the presentation controller.
         */
        fun isOnBackStack(presentationController: PresentationController): Boolean {
            return presentationController.findFragmentByTag(FRAGMENT_TAG) != null
        }
    }

    /**
     * Enter and reenter slide the bottom sheet up and fade in the loading layout after a 350 ms
     * delay, over 350 ms, decelerating; exit and return reverse this without a delay and
     * accelerate.
     */
    override fun setupAnimations() {
        val enterTransitions = TransitionSet().apply {
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.bottomSheet)
                startDelay = 350
                duration = 350
                interpolator = DecelerateInterpolator()
            })
            addTransition(Fade().apply {
                addTarget(R.id.loadingLayout)
                startDelay = 350
                duration = 350
                interpolator = DecelerateInterpolator()
            })

        }
        enterTransition = enterTransitions
        reenterTransition = enterTransitions

        val exitTransitions = TransitionSet().apply {
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.bottomSheet)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
            addTransition(Fade().apply {
                addTarget(R.id.loadingLayout)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
        }
        exitTransition = exitTransitions
        returnTransition = exitTransitions
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PlaceBookingScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Has to run before _binding is cleared, because binding.root is reached through the
        // non-null getter.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        _binding = null
        // Forgetting the URL makes a recreated WebView receive the page again in
        // loadThreeDSecurePage.
        currentURL = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //initialize
        handleEventInset()

        //WebClient
        binding.wv3DSecurePage.webViewClient = mClient
        // JavaScript is on for the bank page; pinch zoom works, but the on-screen zoom buttons are
        // hidden.
        binding.wv3DSecurePage.settings.let {
            it.javaScriptEnabled = true
            it.builtInZoomControls = true
            it.setSupportZoom(true)
            it.loadWithOverviewMode = true
            it.builtInZoomControls = true
            it.displayZoomControls = false
        }


        binding.cancelIcon.text = RalvirexIcons.Icon.aci_cancel.formattedName
        binding.cancelAction.setOnClickListener(this)

        // loadingText takes in and out animations, so each setText fades the old text out and the
        // new one in.
        binding.loadingText.inAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        binding.loadingText.outAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)

        EVENT_SHOW_MAP(true)

        // Removed again in onDestroyView.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * Runs on every layout pass; while the view exists and is visible it sets the map padding to
     * zero on all four sides.
     */
    override fun onGlobalLayout() {
        if (_binding != null && isVisible) {
            EVENT_UI_UPDATE_MAP_PADDING(0, 0, 0, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Passing null is enough because the state is read from the controller, not from the
        // event; this catches up with state changes made while the fragment was not resumed.
        handleState(null)
    }

    /**
     * Each state maps to one screen. BookingStopped pops a single entry, NoBooking pops back to
     * home, and states not listed do nothing.
     */
    @Subscribe
    fun handleState(booking: EVENT_PLACE_BOOKING_STATE?) {
        when (placeBookingController.state) {
            BookingState.Searching -> showSearching()
            BookingState.CantBookAtm -> showCantBookAtm()
            BookingState.DuplicateBooking -> showDuplicateBooking()
            BookingState.UpdateTimeWaiting -> showUpdateTimeWaiting()
            BookingState.TimeoutTransactionStatus -> showUnsureTransactionStatus()
            BookingState.FailedTransaction -> showFailedTransactionStatus()
            BookingState.ThreeDSecurePage -> loadThreeDSecurePage()
            BookingState.PageLoadStarted -> showPageLoadStarted()
            BookingState.PageLoadFinished -> showPageLoadFinished()
            BookingState.CheckingTransactionStatus -> showCheckingTransactionStatus()
            BookingState.HoldTight -> showHoldTight()
            BookingState.TimeToCancel -> showTimeToCancel()
            BookingState.FoundDriver -> showFoundDriver()
            BookingState.BookingStopped -> presentationController.popBackStack()
            BookingState.NoBooking -> presentationController.popToHomeFragment()
            else -> {
            }
        }
    }

    /**
     * Pads webLayout by the top system inset so the bank page starts below the status bar; it does
     * nothing before the view exists or while no insets are known.
     */
    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        if (_binding != null && presentationController.insets != null) {
            binding.webLayout.setPadding(0, presentationController.insets.systemWindowInsetTop, 0, 0)
        }
    }

    private fun cancelTextUpdate() {
        // Put a delay in place
        cancelTextHandler.removeCallbacks(cancelTextRunnable)
        // Removing before posting keeps at most one run pending, so repeated calls reset the 5
        // second wait instead of stacking toggles.
        cancelTextHandler.postDelayed(cancelTextRunnable, 5000)
    }

    private fun showSearching() {
        val searching = getString(R.string.ride_requested)
        val searchingSS = SpannableString(searching)
        searchingSS.setSpan(StyleSpan(Typeface.BOLD), 0, searching.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.loadingText.setText(searchingSS)

        // The frame range is set before showLoading starts playback, so playback begins inside the
        // loop range.
        setLooping()

        showLoadingLayout()
        showLoading()
        showBottomSheet()
    }

    /**
     * Posts only when the controller's URL differs from the last one posted, sending the
     * controller's POST data and starting the client's timeout. A repeated ThreeDSecurePage state
     * with the same URL only shows the loading page again.
     */
    private fun loadThreeDSecurePage() {
        if (placeBookingController.threeDSecureURL != currentURL) {
            currentURL = placeBookingController.threeDSecureURL
            binding.wv3DSecurePage.postUrl(currentURL, placeBookingController.getThreeDSecurePostData())
            mClient.startTimeout()
        }

        showLoadingPage()
    }

    private fun showFoundDriver() {
        val confirmed = placeBookingController.isBookingConfirmation

        // Lifting the end from 75 to 100 lets the next pass of the infinite loop run into the
        // final frames before it repeats.
        binding.startingAnimation.setMaxFrame(END_FRAME)
        // Clearing old listeners keeps a repeated FoundDriver state from stacking listeners and
        // calling showBooking more than once.
        binding.startingAnimation.removeAllUpdateListeners()
        binding.startingAnimation.removeAllAnimatorListeners()
        // Earlier listeners are removed and one is added on every call. For unconfirmed bookings,
        // the first frame after 29% of the animation sets the found-driver text and hides the
        // cancel button and progress bar.
        // Confirmed bookings get their text set once, below.
        var foundDriverShown = false
        binding.startingAnimation.addAnimatorUpdateListener {
            if (_binding != null) {
                if (!confirmed) {
                    if (!foundDriverShown && it.animatedFraction > 0.29f) {
                        foundDriverShown = true
                        val foundDriver = getString(R.string.we_found_your_driver)
                        val foundDriverSS = SpannableString(foundDriver)
                        foundDriverSS.setSpan(StyleSpan(Typeface.BOLD), 0, foundDriver.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        binding.loadingText.setText(foundDriverSS)
                        hideCancelBtn()
                        hideProgressBar()
                    }
                }
            }
        }

        if (confirmed) {
            val confirmedBooking = getString(R.string.confirmed_booking)
            val confirmedBookingSS = SpannableString(confirmedBooking)
            confirmedBookingSS.setSpan(StyleSpan(Typeface.BOLD), 0, confirmedBooking.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.loadingText.setText(confirmedBookingSS)

            hideCancelBtn()
            hideProgressBar()
        }

        // With animations on, the first repeat after frame 100 marks the end of the full
        // animation; it is cancelled there and the booking is shown, after the success GIF for
        // unconfirmed bookings. With animations off, the booking is shown at once if resumed; if
        // not, the next onResume runs handleState, which comes back here.
        if (Utility.areSystemAnimationsEnabled()) {
            binding.startingAnimation.addAnimatorListener(object : AnimatorListener() {
                override fun onAnimationRepeat(animation: Animator) {
                    // Outside the resumed state nothing happens here; a later onResume re-enters
                    // this method through handleState.
                    if (_binding != null && isResumed) {
                        binding.startingAnimation.cancelAnimation()
                        if (confirmed) {
                            //Delay showing booking by 100 ms
                            Handler().postDelayed({ showBooking() }, 100)
                        } else {
                            // The GIF listener fires when a loop of the GIF completes; it stops
                            // the GIF and shows the booking 100 ms later. If the drawable is not a
                            // GifDrawable, the cast throws and the booking is shown at once.
                            try {
                                binding.successAnimation.visibility = View.VISIBLE
                                val gifDrawable = binding.successAnimation.drawable as GifDrawable
                                gifDrawable.addAnimationListener { //Delay showing booking by 100 ms
                                    Handler().postDelayed({
                                        gifDrawable.stop()
                                        showBooking()
                                    }, 100)
                                }
                                gifDrawable.start()
                            } catch (e: Exception) {
                                showBooking()
                            }
                        }
                    }
                }
            })
        } else if (isResumed) {
            showBooking()
        }

        // Keeps the loading layout, animation and sheet on screen while the final frames play.
        showLoadingLayout()
        showLoading()
        showBottomSheet()
    }

    /**
     * The isPlacingBooking guard lets only the first call act: after clear() a second call from
     * another path does nothing.
     */
    fun showBooking() {
        //If not placing booking. done already
        if (placeBookingController.isPlacingBooking) {
            // Copied into locals before clear(), so the result screen gets these values whatever
            // clear() resets.
            val bookingId = placeBookingController.bookingId
            val bookingConfirmation = placeBookingController.isBookingConfirmation
            val asap = placeBookingController.isBookingAsap

            //Clear the place booking controller
            placeBookingController.clear()

            //Clear the book controller once booking is placed
            bookingController.clear()

            // After the booking controller is cleared, the cached GPS pickup, if any, is set as
            // the pickup again.
            if (addressController.cachedGPSPickup != null) {
                bookingController.setPickup(addressController.cachedGPSPickup)
            }

            //Pop to home screen
            presentationController.popToHomeFragment()

            //call the booking result screen
            presentationController.showPlaceBookingResult(bookingId, bookingConfirmation, asap)
        }
    }

    /**
     * A finished load for a URL other than the one posted is stale, so the controller is asked to
     * reload; for the current URL the WebView is revealed, webLayout fades in and the sheet slides
     * away.
     */
    private fun showPageLoadFinished() {
        if (placeBookingController.threeDSecureURL != currentURL) {
            placeBookingController.reloadThreeDSecurePage()
        } else {
            binding.wv3DSecurePage.visibility = View.VISIBLE
            showWebLayout()
            hideBottomSheet()
        }
    }

    /**
     * Same stale-URL check as showPageLoadFinished; for the current URL the loading screen stays
     * up.
     */
    private fun showPageLoadStarted() {
        if (placeBookingController.threeDSecureURL != currentURL) {
            placeBookingController.reloadThreeDSecurePage()
        } else {
            showLoadingPage()
        }
    }

    private fun showLoadingPage() {
        val takingYouToBank = getString(R.string.loading_ellipsis)
        val takingYouToBankSS = SpannableString(takingYouToBank)
        takingYouToBankSS.setSpan(StyleSpan(Typeface.BOLD), 0, takingYouToBank.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.loadingText.setText(takingYouToBankSS)

        // INVISIBLE rather than GONE keeps the WebView in the layout while its page loads behind
        // the loading layout.
        binding.wv3DSecurePage.visibility = View.INVISIBLE
        showLoadingLayout()
        showBottomSheet()
    }

    private fun showCheckingTransactionStatus() {
        val checking = getString(R.string.hold_on_checking_bank)
        val checkingSS = SpannableString(checking)
        checkingSS.setSpan(StyleSpan(Typeface.BOLD), 0, checking.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.loadingText.setText(checkingSS)

        setLooping()

        showLoadingLayout()
        showLoading()
        showBottomSheet()
    }

    private fun showTimeToCancel() {

        // Removing first keeps a repeated TimeToCancel state from starting a second chain; posting
        // at once shows the first text immediately, then every 5 seconds.
        cancelTextHandler.removeCallbacks(cancelTextRunnable)
        cancelTextHandler.post(cancelTextRunnable)

        setLooping()

        showLoadingLayout()
        showLoading()
        showBottomSheet()
        showCancelBtn()
    }

    private fun showHoldTight() {
        // The profile's first name is formatted into the text, and the bold span again starts at
        // the first newline.
        val text3str = getString(R.string.hold_on_tight, ProfileController.firstName)
        val text3Spanned = SpannableString(text3str)
        text3Spanned.setSpan(StyleSpan(Typeface.BOLD), text3str.indexOf('\n'), text3str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.loadingText.setText(text3Spanned)

        setLooping()


        showLoadingLayout()
        showLoading()
        showBottomSheet()
    }

    private fun showFailedTransactionStatus() {
        // Stops the bank page before the payment-failed dialog; closing the dialog clears the
        // controllers and pops back.
        binding.wv3DSecurePage.stopLoading()

        showLoadingLayout()
        hideLoading()
        hideBottomSheet()

        EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.payment_failed_title, R.string.payment_failed_message, R.string.payment_failed_close, style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON, confirmListener = object : CustomMessageDialogFragment.OnConfirmListener {
            override fun onConfirm(data: String?) {
                popBackStack()
            }
        })
    }

    private fun showUnsureTransactionStatus() {
        // The dialog's single button calls the booking vendor, then clears the controllers and
        // pops back.
        binding.wv3DSecurePage.stopLoading()

        showLoadingLayout()
        hideLoading()
        hideBottomSheet()

        EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.booking_unsure_connection_title, R.string.booking_unsure_connection_message, R.string.booking_unsure_connection_call, style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON, confirmListener = object : CustomMessageDialogFragment.OnConfirmListener {
            override fun onConfirm(data: String?) {
                presentationController.callBookingVendor(null)
                popBackStack()
            }
        })
    }

    private fun showCantBookAtm() {
        // Shows the controller's error message, or the no-cars text when it is null.
        val message = placeBookingController.error
        val errorTitle = getString(R.string.booking_screen_error_dialog_title)
        showLoadingLayout()
        hideLoading()
        hideBottomSheet()

        EVENT_UI_SHOW_MESSAGE_DIALOG(errorTitle, message
                ?: getString(R.string.nocarsavailable_screen_no_cars_available), getString(R.string.booking_screen_dialog_close), style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON, confirmListener = object : CustomMessageDialogFragment.OnConfirmListener {
            override fun onConfirm(data: String?) {
                popBackStack()
            }
        })
    }

    private fun showDuplicateBooking() {
        showLoadingLayout()
        hideLoading()
        hideBottomSheet()

        val title = getString(R.string.nocarsavailable_screen_duplicate_title)
        val content = getString(R.string.nocarsavailable_screen_duplicate)
        val positiveButton = getString(R.string.nocarsavailable_screen_duplicate_yes)
        val negativeButton = getString(R.string.nocarsavailable_screen_duplicate_no)

        // Yes turns off duplicate detection and places the booking again; No opens the booking
        // list. The zeros and empty string fill the dialog's positional arguments.
        EVENT_UI_SHOW_MESSAGE_DIALOG(title, content, positiveButton, negativeButton, CustomMessageDialogFragment.DialogStyle.TWO_BUTTON, CustomMessageDialogFragment.DialogPurpose.QUESTION, 0, 0, 0, "", object : CustomMessageDialogFragment.OnConfirmListener {
            override fun onConfirm(data: String?) {
                placeBookingController.setDetectDuplicateBookings(false)
                placeBookingController.doPlaceBooking()
            }
        }, object : CustomMessageDialogFragment.OnCancelListener {
            override fun onCancel() {
                presentationController.showBookingListScreen()
            }
        })
    }

    private fun showUpdateTimeWaiting() {
        showLoadingLayout()
        hideLoading()
        hideBottomSheet()

        val title = getString(R.string.nocarsavailable_screen_we_are_sorry)
        val content = getETAInMinutesMessage()
        val positiveButton = getString(R.string.nocarsavailable_screen_yes)
        val negativeButton = getString(R.string.nocarsavailable_screen_no)

        // Yes forces an ASAP booking and places it again; No clears the controllers and pops back.
        EVENT_UI_SHOW_MESSAGE_DIALOG(title, content, positiveButton, negativeButton, CustomMessageDialogFragment.DialogStyle.TWO_BUTTON, CustomMessageDialogFragment.DialogPurpose.QUESTION, 0, 0, 0, "", object : CustomMessageDialogFragment.OnConfirmListener {
            override fun onConfirm(data: String?) {
                placeBookingController.setForceASAP(true)
                placeBookingController.doPlaceBooking()
            }
        }, object : CustomMessageDialogFragment.OnCancelListener {
            override fun onCancel() {
                popBackStack()
            }
        })
    }

    private fun hideProgressBar() {
        // Shrinks and fades the progress bar at the same time, using the default animator
        // duration.
        ObjectAnimator.ofFloat(binding.progress, View.SCALE_Y, 1f, 0f).start()
        ObjectAnimator.ofFloat(binding.progress, View.SCALE_X, 1f, 0f).start()
        ObjectAnimator.ofFloat(binding.progress, View.ALPHA, 1f, 0f).start()
    }

    /**
     * Loop the animation between LOOP_MIN_FRAME and LOOP_MAX_FRAME
     */

    private fun setLooping() {
        // Changes the range only when it differs, so a loop already running is left alone; after
        // showFoundDriver raised the end to 100, the next looping state brings it back to 75.
        if (binding.startingAnimation.minFrame != LOOP_MIN_FRAME.toFloat() || binding.startingAnimation.maxFrame != LOOP_MAX_FRAME.toFloat()) {
            binding.startingAnimation.setMinAndMaxFrame(LOOP_MIN_FRAME, LOOP_MAX_FRAME)
        }
    }

    private fun showCancelBtn() {
        // VISIBLE is set when the fade starts so the fade from 0 can be seen; hideCancelBtn sets
        // INVISIBLE only after its fade ends. The visibility checks make repeated calls no-ops.
        if (binding.cancelBtn.visibility != View.VISIBLE) {
            val animator = ObjectAnimator.ofFloat(binding.cancelBtn, View.ALPHA, 0f, 1f)
            animator.addListener(object : AnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    if (_binding != null) binding.cancelBtn.setVisibility(View.VISIBLE)
                }
            })
            animator.start()
        }
    }

    private fun hideCancelBtn() {
        if (binding.cancelBtn.visibility == View.VISIBLE) {
            val animator = ObjectAnimator.ofFloat(binding.cancelBtn, View.ALPHA, 1f, 0f)
            animator.addListener(object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    if (_binding != null) binding.cancelBtn.setVisibility(View.INVISIBLE)
                }
            })
            animator.start()
        }
    }

    private fun showLoading() {
        // Playback starts only when not already animating, so repeated states don't restart it;
        // the infinite repeat is what lets onAnimationRepeat in showFoundDriver fire.
        if (!binding.startingAnimation.isAnimating()) {
            binding.startingAnimation.setRepeatCount(LottieDrawable.INFINITE)
            binding.startingAnimation.playAnimation()
        }

        if (binding.startingAnimation.visibility != View.VISIBLE) {
            // Given a single value, the animator fades from the current alpha to 1.
            val fade = ObjectAnimator.ofFloat(binding.startingAnimation, View.ALPHA, 1f)
            fade.addListener(object : AnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    if (_binding != null) binding.startingAnimation.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (_binding != null) binding.startingAnimation.visibility = View.VISIBLE
                }
            })
            fade.start()
        }
    }

    private fun hideLoading() {
        if (binding.startingAnimation.visibility == View.VISIBLE) {
            // Fades from the current alpha to 0, then removes the animation from the layout with
            // GONE.
            val fade = ObjectAnimator.ofFloat(binding.startingAnimation, View.ALPHA, 0f)
            fade.addListener(object : AnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    if (_binding != null) binding.startingAnimation.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (_binding != null) binding.startingAnimation.visibility = View.GONE
                }
            })
            fade.start()
        }
    }

    private fun showBottomSheet() {
        if (binding.bottomSheet.visibility != View.VISIBLE) {
            // Slides back to translation 0 from wherever the sheet sits; hideBottomSheet moves it
            // down by its own height, so a 600 px sheet ends at translationY 600 and becomes
            // INVISIBLE.
            val animator = ObjectAnimator.ofFloat(binding.bottomSheet, View.TRANSLATION_Y, 0F)
            animator.addListener(object : AnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    if (_binding != null) binding.bottomSheet.visibility = View.VISIBLE
                }
            })
            animator.start()
        }
    }

    private fun hideBottomSheet() {
        if (binding.bottomSheet.visibility == View.VISIBLE) {
            val animator = ObjectAnimator.ofFloat(binding.bottomSheet, View.TRANSLATION_Y, binding.bottomSheet.height.toFloat())
            animator.addListener(object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    if (_binding != null) binding.bottomSheet.visibility = View.INVISIBLE
                }
            })
            animator.start()
        }
    }

    private fun showWebLayout() {
        // Cancelling runs the old animator's end callback first. Coming from showLoadingLayout,
        // that sets webLayout GONE, and the new start callback then makes it VISIBLE again.
        if (fadeAnimation != null) {
            fadeAnimation!!.cancel()
        }

        // Both layouts are visible during the fade; when webLayout reaches alpha 1, the loading
        // layout beneath it is set GONE.
        fadeAnimation = ObjectAnimator.ofFloat(binding.webLayout, View.ALPHA, 1f)
        fadeAnimation!!.addListener(object : AnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                if (_binding != null) {
                    binding.webLayout.visibility = View.VISIBLE
                    binding.loadingLayout.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (_binding != null) binding.loadingLayout.visibility = View.GONE
            }
        })
        fadeAnimation!!.start()
    }

    private fun showLoadingLayout() {
        if (fadeAnimation != null) {
            fadeAnimation!!.cancel()
        }

        // The reverse of showWebLayout: webLayout fades to alpha 0 over the visible loading layout
        // and is set GONE when the fade ends.
        fadeAnimation = ObjectAnimator.ofFloat(binding.webLayout, View.ALPHA, 0f)
        fadeAnimation!!.addListener(object : AnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                if (_binding != null) {
                    binding.webLayout.visibility = View.VISIBLE
                    binding.loadingLayout.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animator: Animator) {
                if (_binding != null) binding.webLayout.visibility = View.GONE
            }
        })
        fadeAnimation!!.start()
    }

    @Subscribe
    fun handleBookingCancellation(event: EVENT_BOOKING_CANCELLATION_RESPONSE) {
        // Acts only while resumed, so a response that arrives in the background does not pop the
        // stack.
        if (isResumed) popBackStack()
    }

    /*
     * Helper method to return a string "The average waiting time is x minute(s). Do you want to continue?"
     * with singular/plural factored into consideration
     */
    private fun getETAInMinutesMessage(): String {
        // An averageETA of 0 or less becomes 1, so the one-minute text is used.
        val etaMins: Int = placeBookingController.averageETA.coerceAtLeast(1) //minimum of 1 minute

        val averageWaitingTimeIs = getString(R.string.nocarsavailable_screen_The_average_waiting)
        val etaMinsStr: String? =
                if (etaMins == 1) getString(R.string.nocarsavailable_screen_one_minute) else getString(R.string.nocarsavailable_screen_x_minutes, etaMins)
        val doYouWantTo = getString(R.string.nocarsavailable_screen_continue)

        // A space follows the first part; none is added before the last, which is appended
        // directly.
        return "$averageWaitingTimeIs $etaMinsStr$doYouWantTo"
    }

    /**
     * Clears the booking state and the travel program before leaving, so the booking is not
     * resumed from the previous screen; the dialogs and the cancellation event use this.
     */
    fun popBackStack() {
        placeBookingController.clear()
        bookingController.clearTravelProgram()
        presentationController.popBackStack()
    }

    override fun onClick(view: View?) {
        // Identity check against cancelAction, the only view given this listener; clicks after the
        // view is destroyed are ignored.
        if (_binding != null && view === binding.cancelAction) {
            presentationController.showCancelBookingDialog(placeBookingController.booking)
        }
    }

    /**
     * Overridden with an empty body, so the back key does nothing; the screen is left through the
     * states, the dialogs or a cancellation.
     */
    override fun onBackKeyPressed() {
        //Back key does nothing on this screen
    }
}
