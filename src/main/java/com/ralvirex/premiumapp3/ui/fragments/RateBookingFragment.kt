/*
 * Runs a screen where the user rates a booking with one to five stars, optionally picks reason
 * chips and types a message, then submits the rating through bookingListController. The selected
 * star count, starRating, is the shared state: setRating rebuilds the views from it, and the
 * ratingChips, ratingName and ratingDescription getters read the matching entry of
 * settingsController.ratingOptions. The rating comes from saved state or from the booking's
 * vendorRating. The comments getter builds the submitted text from the chip cloud and the message
 * field. The reply arrives as an event in handleRatingResponse, which shows a thank-you dialog
 * whose confirm pops the back stack, or a failure toast.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.chipcloud.ChipListener
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.RateBookingBinding
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_RATING_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import org.greenrobot.eventbus.Subscribe

/**
 * One click listener serves the confirm button and all five stars; onClick tells them apart by
 * comparing the clicked view with the binding's views.
 */
class RateBookingFragment : BaseFragment(), View.OnClickListener {
    private var _binding: RateBookingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, where it throws on the nulled backing
     * field; onClick and handleEventInset check _binding before using it.
     */
    private val binding get() = _binding!!

    /**
     * Header views slide in from the top and the confirm view from the bottom over 350 ms,
     * decelerating on enter and re-enter and accelerating on exit and return.
     */
    override fun setupAnimations() {
        var set = TransitionSet()
        var slide = Slide(Gravity.TOP)
        slide.addTarget(R.id.txtRatingTitleText)
        slide.addTarget(R.id.bookingRating)
        slide.addTarget(R.id.ratingNameTxt)
        slide.addTarget(R.id.ratingDescriptionTxt)
        slide.addTarget(R.id.chipCloudContainer)
        slide.duration = 350
        slide.interpolator = DecelerateInterpolator()
        set.addTransition(slide)
        slide = Slide(Gravity.BOTTOM)
        slide.addTarget(R.id.confirm)
        slide.duration = 350
        slide.interpolator = DecelerateInterpolator()
        set.addTransition(slide)
        enterTransition = set
        reenterTransition = set

        // A second set is built because exit and return use an accelerating interpolator, unlike
        // the enter set above.
        set = TransitionSet()
        slide = Slide(Gravity.TOP)
        slide.addTarget(R.id.txtRatingTitleText)
        slide.addTarget(R.id.bookingRating)
        slide.addTarget(R.id.ratingNameTxt)
        slide.addTarget(R.id.ratingDescriptionTxt)
        slide.addTarget(R.id.chipCloudContainer)
        slide.duration = 350
        slide.interpolator = AccelerateInterpolator()
        set.addTransition(slide)
        slide = Slide(Gravity.BOTTOM)
        slide.addTarget(R.id.confirm)
        slide.duration = 350
        slide.interpolator = AccelerateInterpolator()
        set.addTransition(slide)
        exitTransition = set
        returnTransition = set
    }

    /**
     * Stays -1 until onCreate reads the id that show put into the parameters bundle.
     */
    private var mBookingId: Int = -1
    private var mBookingContent: BookingContent? = null
    /**
     * 0 means no star is chosen; 1 to 5 selects ratingOptions[starRating - 1] in the getters
     * below.
     */
    private var starRating = 0 // current selected rating

    override fun onBackKeyPressed() {
        if (isVisible) presentationController.popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBookingId = parameters.getInt(BOOKING_ID)
        // May be null; onViewCreated dereferences it with !! when there is no saved state.
        mBookingContent = bookingListController.getBooking(mBookingId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = RateBookingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called directly with no event so any insets already known are applied at once rather
        // than on the next inset event.
        handleEventInset()

        binding.confirmBtn.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.confirmBtn.isSelected = true
        binding.confirmBtn.isEnabled = true
        binding.confirmBtn.setOnClickListener(this)

        // listeners
        binding.star1.setOnClickListener(this)
        binding.star2.setOnClickListener(this)
        binding.star3.setOnClickListener(this)
        binding.star4.setOnClickListener(this)
        binding.star5.setOnClickListener(this)

        // setup chip cloud
        binding.chipCloud.setChipListener(object : ChipListener {
            // The chip at index equal to the chip count is the extra "other" chip appended last by
            // setRating; e.g. with three rating chips at indices 0 to 2, selecting index 3 shows
            // the message card.
            override fun chipSelected(index: Int) {
                ratingChips?.let {
                    if (index == it.size) binding.messageCard.visibility = View.VISIBLE
                }
            }

            override fun chipDeselected(index: Int) {
                ratingChips?.let {
                    if (index == it.size) binding.messageCard.visibility = View.INVISIBLE
                }
            }
        })

        // A restored rating wins over the booking's stored vendorRating, so a star change made
        // before recreation survives; a value of 0 hides all rating details.
        var rating: Int
        if (savedInstanceState != null) {
            rating = savedInstanceState.getInt(RATING, 0)
        } else {
            rating = mBookingContent!!.vendorRating
        }

        setRating(rating)

        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the star count is saved; chip selections and typed text are not stored here.
        outState.putInt(RATING, starRating)
    }

    override fun onClick(v: View?) {
        // Clicks arriving after the view is destroyed are ignored.
        if (_binding == null) return

        when (v) {
            binding.confirmBtn -> {
                // Stays disabled until handleRatingResponse re-enables it, so repeated taps cannot
                // send the rating twice while a request is pending.
                binding.confirmBtn.isEnabled = false
                bookingListController.sendJourneyRating(mBookingId, starRating, comments)
            }
            // Tapping the star already chosen does nothing, keeping the current chip picks; any
            // other star clears the chips before setRating adds those of the new rating.
            binding.star1 -> if (starRating != 1) {
                binding.chipCloud.clearChips()
                setRating(1)
            }
            binding.star2 -> if (starRating != 2) {
                binding.chipCloud.clearChips()
                setRating(2)
            }
            binding.star3 -> if (starRating != 3) {
                binding.chipCloud.clearChips()
                setRating(3)
            }
            binding.star4 -> if (starRating != 4) {
                binding.chipCloud.clearChips()
                setRating(4)
            }
            binding.star5 -> if (starRating != 5) {
                binding.chipCloud.clearChips()
                setRating(5)
            }
        }
    }

    /**
     * Joins the labels of the selected chips with ", " and then appends the typed message if it
     * counts; e.g. chips ["Late", "Rude"] with "Rude" and "other" selected and text "dirty" give
     * "Rude, dirty". Nothing selected and no text gives an empty string.
     */
    private val comments: String
        get() {
            val comments = StringBuilder()

            // Get selected chips
            if (ratingChips?.isNotEmpty() == true) for (chip in 0 until ratingChips!!.size) {
                if (binding.chipCloud.isSelected(chip)) {
                    val text = ratingChips!![chip]
                    if (comments.isNotEmpty()) comments.append(", ")
                    comments.append(text)
                }
            }

            // Get entered comment
            if ((ratingChips == null || ratingChips!!.isEmpty() || binding.chipCloud.isSelected(ratingChips!!.size)) && binding.messageTxt.text.toString().isNotEmpty()) {
                if (comments.isNotEmpty()) comments.append(", ")
                comments.append(binding.messageTxt.text)
            }
            return comments.toString()
        }

    private val ratingChips: Array<String?>?
        get() = settingsController.ratingOptions[starRating - 1].chips

    private val ratingName: String
        get() = settingsController.ratingOptions[starRating - 1].title

    private val ratingDescription: String
        get() = settingsController.ratingOptions[starRating - 1].subtitle

    // shows the appropriate rating views depending if there are chips to display
    // shows a text input is there are no chips
    private fun setRating(rating: Int) {
        starRating = rating
        // With no rating everything below the stars is hidden, including the confirm button.
        if (rating == 0) {
            binding.ratingNameTxt.visibility = android.view.View.INVISIBLE
            binding.ratingDescriptionTxt.visibility = android.view.View.INVISIBLE
            binding.chipCloud.visibility = android.view.View.INVISIBLE
            binding.messageCard.visibility = android.view.View.INVISIBLE
            binding.confirmBtn.visibility = android.view.View.INVISIBLE
        } else {
            binding.ratingNameTxt.visibility = android.view.View.VISIBLE
            binding.ratingDescriptionTxt.visibility = android.view.View.VISIBLE
            // Without chips the cloud is removed from layout (GONE) and the message field is shown
            // directly.
            if (ratingChips == null || ratingChips!!.isEmpty()) {
                binding.chipCloud.visibility = android.view.View.GONE
                binding.messageCard.visibility = android.view.View.VISIBLE
            } else { // chips exist
                binding.chipCloud.visibility = android.view.View.VISIBLE
                if (binding.chipCloud.isSelected(ratingChips!!.size)) binding.messageCard.visibility = android.view.View.INVISIBLE
                // A five-star rating gets its own selected and unselected chip colours; every
                // other rating shares one pair.
                if (rating == 5) {
                    binding.chipCloud.setSelectedColor(ContextCompat.getColor(requireContext(), com.ralvirex.premiumapp3.R.color.chip_5_selected_color))
                    binding.chipCloud.setUnselectedColor(ContextCompat.getColor(requireContext(), com.ralvirex.premiumapp3.R.color.chip_5_deselected_color))
                } else {
                    binding.chipCloud.setSelectedColor(ContextCompat.getColor(requireContext(), com.ralvirex.premiumapp3.R.color.chip_selected_color))
                    binding.chipCloud.setUnselectedColor(ContextCompat.getColor(requireContext(), com.ralvirex.premiumapp3.R.color.chip_deselected_color))
                }
                binding.chipCloud.addChips(ratingChips)
                // The "other" chip starts selected exactly when the message card is visible; e.g.
                // moving from a rating with no chips, where the card was shown, to one with chips
                // keeps the card open with "other" pre-selected.
                binding.chipCloud.addChip(getString(R.string.rating_other), binding.messageCard.visibility == android.view.View.VISIBLE)
            }
            binding.confirmBtn.visibility = android.view.View.VISIBLE
            binding.ratingNameTxt.text = ratingName
            binding.ratingDescriptionTxt.text = ratingDescription
        }
        // The chosen star goes to full opacity and plays its animation; every other star is capped
        // at half opacity, never raised, so with rating 0 all are dimmed.
        val stars = arrayOf(binding.star1, binding.star2, binding.star3, binding.star4, binding.star5)
        for (i in stars.indices) {
            val star = stars[i]
            if (i == rating - 1) {
                star.alpha = 1f
                star.playAnimation()
            } else {
                if (star.alpha > 0.5f) star.alpha = 0.5f
            }
        }
    }

    @Subscribe
    fun handleRatingResponse(bookingRatingResponse: EVENT_BOOKING_RATING_RESPONSE) {
        // Re-enabled on both outcomes so the user can submit again after a failure.
        binding.confirmBtn.isEnabled = true
        if (bookingRatingResponse.isSuccess) {
            // On success the booking's cached vendor rating is updated to the submitted star
            // count.
            if (mBookingContent != null) mBookingContent!!.setVendorRating(starRating)
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                R.string.thank_you_feedback,
                R.string.thank_you_feedback_message,
                style = CustomMessageDialogFragment.DialogStyle.ONE_ICON,
                purpose = CustomMessageDialogFragment.DialogPurpose.CONFIRM,
                confirmListener = object : CustomMessageDialogFragment.OnConfirmListener {
                    override fun onConfirm(inputText: String?) {
                        // Goes through onBackKeyPressed, which pops the back stack only while this
                        // fragment is visible.
                        onBackKeyPressed()
                    }
                })
        } else {
            EVENT_UI_SHOW_TOAST(R.string.rating_failed, R.string.rating_failed_message, com.ralvirex.premiumapp3.R.color.red, 5000)
        }
    }

    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        if (_binding == null) return
        // Pads the top of the screen by the system window top inset so content clears the status
        // bar; nothing changes when no insets are known yet.
        presentationController.insets?.let { binding.rateBookingScreen.setPadding(0, it.systemWindowInsetTop, 0, 0) }
    }

    companion object {
        /**
         * The class's simple name serves as the tag both when showing the fragment and when
         * looking it up.
         */
        val FRAGMENT_TAG = RateBookingFragment::class.java.simpleName
        private const val BOOKING_ID = "BOOKING_ID"
        private const val RATING = "RATING"

        /**
         * Packs the booking id into the bundle that onCreate reads back through parameters.
         */
        fun show(presentationController: PresentationController, bookingID: Int) {
            val parameters = Bundle()
            parameters.putInt(BOOKING_ID, bookingID)
            presentationController.show(RateBookingFragment(), FRAGMENT_TAG, parameters)
        }

        fun isOnBackStack(presentationController: PresentationController): Boolean {
            // True when the presentation controller finds a fragment under this tag.
            return presentationController.findFragmentByTag(FRAGMENT_TAG) != null
        }
    }
}
