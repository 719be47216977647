/*
 * Lets the user name a custom favourite for an address and save it. show() packs the address and a
 * return-destination flag into the fragment's arguments, which are read back through parameters.
 * Once the view exists, the confirm button is enabled only while the name field holds more than
 * one character, and both the button and the keyboard Done action lead to confirmName(). That call
 * shows a progress overlay and asks the address controller to save. The result arrives later as a
 * bus event in handleSaveFavouriteResponse, which dismisses the overlay and either navigates back
 * or shows a failure toast.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FavouriteNameBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_FAVOURITE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility
import org.greenrobot.eventbus.Subscribe

class AddFavouriteNameFragment : BaseFragment(), TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var _binding: FavouriteNameBinding? = null

    /**
     * Throws when read outside the view's lifetime, which is why onClick and handleEventInset
     * check _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Requires the button to be enabled, so the Done key cannot bypass the length rule; returning
     * false leaves every other action to the default handling.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE && binding.favouriteNameConfirm.isEnabled) {
            confirmName()
            return true
        }
        return false
    }

    /**
     * Called from BaseFragment.onCreate before any view exists, so targets are given by view id
     * rather than by view instance.
     */
    override fun setupAnimations() {
        // Setup entry animation
        val slideInNameToolbarTransition = TransitionSet()

        val titleFade: Transition = Slide(Gravity.TOP)
        titleFade.addTarget(R.id.nameTitle)
        titleFade.addTarget(R.id.favouriteName)
        // The entry slide waits one animation length and then runs for one more, so with 350 ms it
        // starts at 350 ms and finishes at 700 ms.
        titleFade.startDelay = ANIMATION_DURATION_MS
        titleFade.duration = ANIMATION_DURATION_MS
        titleFade.interpolator = DecelerateInterpolator()
        slideInNameToolbarTransition.addTransition(titleFade)

        val slideInRight: Transition = Slide(Gravity.BOTTOM)
        slideInRight.addTarget(R.id.favouriteNameConfirm)
        slideInRight.startDelay = ANIMATION_DURATION_MS
        slideInRight.duration = ANIMATION_DURATION_MS
        slideInRight.interpolator = DecelerateInterpolator()
        slideInNameToolbarTransition.addTransition(slideInRight)

        enterTransition = slideInNameToolbarTransition
        // Returning from the back stack replays the same slide-in.
        reenterTransition = enterTransition

        // Setup exit animation
        val slideOutNameToolbarTransition = TransitionSet()

        // The exit has no delay and uses an accelerating curve, so both parts leave together
        // within one animation length.
        val titleFadeEx: Transition = Slide(Gravity.TOP)
        titleFadeEx.addTarget(R.id.nameTitle)
        titleFadeEx.addTarget(R.id.favouriteName)
        titleFadeEx.duration = ANIMATION_DURATION_MS
        titleFadeEx.interpolator = AccelerateInterpolator()
        slideOutNameToolbarTransition.addTransition(titleFadeEx)

        val slideOutRight: Transition = Slide(Gravity.BOTTOM)
        slideOutRight.addTarget(R.id.favouriteNameConfirm)
        slideOutRight.duration = ANIMATION_DURATION_MS
        slideOutRight.interpolator = AccelerateInterpolator()
        slideOutNameToolbarTransition.addTransition(slideOutRight)

        exitTransition = slideOutNameToolbarTransition
        returnTransition = exitTransition
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passes false because the fragment manager attaches the returned root itself.
        _binding = FavouriteNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, since the fragment instance can outlive
        // its view on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Applies the current insets immediately with a null event, because bus delivery only
        // starts once BaseFragment registers in onStart.
        handleEventInset()

        // Setup text change listener for name
        binding.favouriteName?.setCustomTextWatcher(object : TextWatcher() {
            override fun afterTextChanged(s: Editable) {
                presentationController.hideFallDownToast(true)
                // The threshold needs at least two characters: "A" keeps the button disabled at
                // half opacity, while "AB" enables it. Every edit also hides the toast, which
                // clears a failure message left by an earlier attempt.
                if (binding.favouriteName!!.length > 1) {
                    binding.favouriteNameConfirm!!.isEnabled = true
                    binding.favouriteNameConfirm!!.alpha = 1.0f
                } else {
                    binding.favouriteNameConfirm!!.isEnabled = false
                    binding.favouriteNameConfirm!!.alpha = 0.5f
                }
            }
        })

        // Setup keyboard action button listener
        binding.favouriteName!!.setCustomEditorAction(this)

        // Setup confirm button
        binding.favouriteNameConfirm?.setCardBackgroundColor(settingsController.confirmColour)
        // The button starts disabled at half opacity, matching the state the watcher sets for
        // short text, until the first edit.
        binding.favouriteNameConfirm?.setOnClickListener(this)
        binding.favouriteNameConfirm?.isEnabled = false
        binding.favouriteNameConfirm?.alpha = 0.5f

        // The event instance is not kept, so its construction alone carries the request for
        // back-style navigation.
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)

        // No map
        EVENT_SHOW_MAP(false)
    }

    override fun onClick(v: View?) {
        if (_binding != null) {
            // The view may already be destroyed when a click is delivered, hence the _binding
            // guard before comparing against the confirm button.
            if (v === binding.favouriteNameConfirm) {
                confirmName()
            }
        }
    }

    /**
     * The progress overlay shown here stays up until handleSaveFavouriteResponse dismisses it for
     * the AddCustom action. The address is null when show() was given null.
     */
    private fun confirmName() {
        // Hide keyboard
        Utility.hideKeyboard(binding.root)

        // Send add favourite confirm command
        presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        addressController.saveFavourite(parameters.getSerializable(ADDRESS) as AppAddress?,
                FavouriteAddress.Category.Custom, name, SaveFavourite.Action.AddCustom)
    }

    /**
     * Trims the text before use, so " Home " is saved as "Home".
     */
    private val name: String get() = binding.favouriteName!!.text!!.trim().toString()

    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        if (_binding != null && presentationController.insets != null) {
            binding.root.setPadding(0, presentationController.insets!!.systemWindowInsetTop, 0, 0)
        }
    }

    @Subscribe
    fun handleSaveFavouriteResponse(saveFavouriteResponse: EVENT_SAVE_FAVOURITE_RESPONSE) {
        // If successful -> Go back to the favourites list or the Home fragment
        if (saveFavouriteResponse.action == SaveFavourite.Action.AddCustom) {
            presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            if (saveFavouriteResponse.isSuccess) {
                // The flag comes from show(). When it is true the back stack returns to the
                // favourites list entry; otherwise it returns to the home fragment.
                if (parameters.getBoolean(BACK_TO_FAVOURITES)) {
                    presentationController.popBackStack(FavouritesListFragment.FRAGMENT_TAG, 0)
                } else {
                    presentationController.popToHomeFragment()
                }
            } else {
                // Else, add new favourite failed, so displays a toast to tell the user what happened.
                EVENT_UI_SHOW_TOAST(R.string.add_favourite_failed, R.string.add_favourite_failed_msg, R.color.red, 5000)
            }
        }
    }

    private fun performFragmentCloseDown() {
        // Only acts while visible, so a back press reaching a hidden instance does not pop someone
        // else's entry; the keyboard is closed before the pop.
        if (isVisible) {
            presentationController.hideKeyboard(binding.root)
            presentationController.popBackStack()
        }
    }

    /**
     * Replaces the base behaviour so the keyboard is also hidden on back.
     */
    override fun onBackKeyPressed() {
        performFragmentCloseDown()
    }

    companion object {
        const val ADDRESS = "ADDRESS"
        /**
         * Private, so only show() writes it.
         */
        private const val BACK_TO_FAVOURITES = "BACK_TO_FAVOURITES"
        private val FRAGMENT_TAG = AddFavouriteNameFragment::class.java.simpleName
        /**
         * The address and flag put into the bundle here are later read through parameters in
         * confirmName and handleSaveFavouriteResponse.
         */
        fun show(presentationController: PresentationController, address: AppAddress?, backToFavourites: Boolean) {
            val parameters = Bundle()
            parameters.putSerializable(ADDRESS, address)
            parameters.putBoolean(BACK_TO_FAVOURITES, backToFavourites)
            presentationController.show(AddFavouriteNameFragment(), FRAGMENT_TAG, parameters)
        }
    }
}
