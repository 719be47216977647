/*
 * Shows an edit screen for one saved favourite address, where the user can rename it, pick a new
 * address or delete it. The companion show() packs the favourite id and a back-navigation flag
 * into a Bundle; onCreateView reads them back and loads the favourite, and onViewCreated wires the
 * views to that record. Save and delete clicks send requests through addressController, and the
 * results arrive later as EventBus events handled by the @Subscribe methods, which either pop back
 * or show a failure toast. Every handler checks the nullable binding, because events and clicks
 * can arrive after onDestroyView has cleared it.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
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
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FavouritesEditScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_DELETE_FAVOURITE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_FAVOURITE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.EnhancedAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility
import org.greenrobot.eventbus.Subscribe

class EditFavouriteFragment : BaseFragment(), View.OnClickListener {
    companion object {
        private val FRAGMENT_TAG = EditFavouriteFragment::class.java.simpleName
        const val FAVOURITE_ID = "FAVOURITE_ID"
        const val BACK_TO_FAVOURITES = "BACK_TO_FAVOURITES"

        /**
         * The flag is passed on unchanged to showAddFavouriteAddress when the user chooses to
         * change the address.
         */
        fun show(
            presentationController: PresentationController,
            favouriteId: Long,
            backToFavourites: Boolean,
        ) {
            val fragment = EditFavouriteFragment()
            val params = Bundle()
            params.putLong(FAVOURITE_ID, favouriteId)
            params.putBoolean(BACK_TO_FAVOURITES, backToFavourites)
            presentationController.show(fragment, FRAGMENT_TAG, params)
        }
    }

    private var _binding: FavouritesEditScreenBinding? = null
    private var favouriteId: Long = 0
    private var backToFavourites: Boolean = false
    private var favourite: FavouriteAddress? = null

    /**
     * Throws if read outside the interval between onCreateView and onDestroyView, so callbacks
     * that can fire later check _binding instead.
     */
    private val binding: FavouritesEditScreenBinding
        get() = _binding!!

    /**
     * The enter and exit sets move the same views for 350 each; they differ only in interpolator,
     * decelerating on the way in and accelerating on the way out.
     */
    override fun setupAnimations() {
        val enterTransitions = TransitionSet()
        enterTransitions.addTransition(Slide(Gravity.TOP).apply {
            addTarget(R.id.favouriteEditTitle)
            addTarget(R.id.delete)
            duration = 350L
            interpolator = DecelerateInterpolator()
        })
        enterTransitions.addTransition(ScaleAndFade().apply {
            duration = 350L
            addTarget(R.id.nameContainer)
            addTarget(R.id.addressContainer)
            interpolator = DecelerateInterpolator()
        })
        enterTransitions.addTransition(Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.saveFavourite)
            duration = 350L
            interpolator = DecelerateInterpolator()
        })
        enterTransition = enterTransitions
        reenterTransition = enterTransitions

        val exitTransitions = TransitionSet()
        exitTransitions.addTransition(Slide(Gravity.TOP).apply {
            addTarget(R.id.favouriteEditTitle)
            addTarget(R.id.delete)
            duration = 350L
            interpolator = AccelerateInterpolator()
        })
        exitTransitions.addTransition(ScaleAndFade().apply {
            duration = 350L
            addTarget(R.id.nameContainer)
            addTarget(R.id.addressContainer)
            interpolator = AccelerateInterpolator()
        })
        exitTransitions.addTransition(Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.saveFavourite)
            duration = 350L
            interpolator = AccelerateInterpolator()
        })
        exitTransition = exitTransitions
        returnTransition = exitTransitions
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FavouritesEditScreenBinding.inflate(inflater, container, false)

        backToFavourites = parameters.getBoolean(BACK_TO_FAVOURITES)

        favouriteId = parameters.getLong(FAVOURITE_ID)
        // May be null if no favourite matches the id; onViewCreated then attaches no listeners, so
        // the buttons do nothing.
        favourite = addressController.getFavourite(favouriteId)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleEventInset()

        // Home and Work favourites hide both the name field and the save button, so their name
        // cannot be changed here; only the address and delete actions remain.
        if (favourite != null) {
            val title: String
            when (favourite!!.category) {
                FavouriteAddress.Category.Home -> {
                    binding.saveFavourite.visibility = View.GONE
                    binding.nameContainer.visibility = View.GONE
                    title = getString(R.string.edit_home_title)
                }
                FavouriteAddress.Category.Work -> {
                    binding.saveFavourite.visibility = View.GONE
                    binding.nameContainer.visibility = View.GONE
                    title = getString(R.string.edit_work_title)
                }
                else -> {
                    binding.saveFavourite.visibility = View.VISIBLE
                    binding.nameContainer.visibility = View.VISIBLE
                    title = getString(R.string.edit_favourite_title)
                }
            }

            binding.favouriteEditTitle.text = title

            binding.name.setText(favourite!!.name)
            // The watcher is added after setText, so loading the stored name does not trigger it;
            // later edits keep the save button in step with the rule below.
            binding.name.addTextChangedListener(object : TextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Save is allowed only for a non-empty name that differs from the stored one:
                    // with a stored name "Gym", the text "Gym" or "" disables it and "Gym 2"
                    // enables it.
                    val enabled = binding.name.text.toString().isNotEmpty()
                            && binding.name.text.toString() != favourite!!.name
                    binding.saveFavourite.isEnabled = enabled
                }
            })

            binding.name.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the Done action is consumed; returning false for other actions lets the
                    // framework handle them as usual.
                    return if (actionId == EditorInfo.IME_ACTION_DONE) {
                        Utility.hideKeyboard(binding.name)
                        true
                    } else {
                        false
                    }
                }
            })

            binding.clear.setOnClickListener(this)

            binding.address.text = favourite!!.addressText
            binding.addressLayout.setOnClickListener(this)

            binding.saveFavourite.setCardBackgroundColor(settingsController.confirmColourStateList)
            binding.saveFavourite.isSelected = true
            // The field has just been filled with the stored name, so this normally evaluates to
            // false and the button starts disabled until the user edits.
            binding.saveFavourite.isEnabled = (binding.name.text.toString().isNotEmpty()
                    && binding.name.text.toString() != favourite!!.name)
            binding.saveFavourite.setOnClickListener(this)

            binding.delete.setOnClickListener(this)
        }

        // These run even when no favourite was found, so the map is hidden and the back arrow
        // shown in every case.
        EVENT_SHOW_MAP(false)

        EVENT_SET_ACTION_BAR_TITLE(
            navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )
    }

    @Subscribe
    fun handleDeleteFavourite(event: EVENT_DELETE_FAVOURITE_RESPONSE) {
        if (event.isSuccess) {
            presentationController.popBackStack()
        } else {
            presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            EVENT_UI_SHOW_TOAST(
                R.string.delete_favourite_failed,
                R.string.delete_favourite_failed_msg,
                R.color.red,
                5000
            )
        }
    }

    @Subscribe
    fun handleSaveFavourite(event: EVENT_SAVE_FAVOURITE_RESPONSE) {
        // Save responses with other actions are ignored here; only a name update sent from this
        // screen's save button is acted on.
        if (event.action == SaveFavourite.Action.UpdateName) {
            // The waiting screen shown in onClick is dismissed whether the update succeeded or
            // failed.
            presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            if (event.isSuccess) {
                presentationController.popBackStack()
            } else {
                EVENT_UI_SHOW_TOAST(
                    R.string.update_favourite_failed,
                    R.string.update_favourite_failed_msg,
                    R.color.red,
                    5000
                )
            }
        }
    }

    @Subscribe
    fun handleEventInset(event: EVENT_INSETS? = null) {
        if (_binding != null && presentationController.insets != null) {
            binding.root.setPadding(0, presentationController.insets!!.systemWindowInsetTop, 0, 0)
        }
    }

    override fun onClick(v: View?) {
        if (_binding != null) {
            // Matches the clicked view against the bound views by equality; unknown views fall
            // through with no effect.
            when (v) {
                binding.clear -> {
                    // Clearing fires the text watcher, which disables save because the name is now
                    // empty.
                    binding.name.setText("")
                }
                binding.addressLayout -> {
                    // Hands off to the address picker with the favourite's category and id, so the
                    // chosen address is linked to this same favourite.
                    presentationController.showAddFavouriteAddress(
                        favourite!!.category,
                        favouriteId,
                        backToFavourites
                    )
                }
                binding.saveFavourite -> {
                    // The waiting screen stays up until handleSaveFavourite receives the matching
                    // UpdateName response.
                    presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                    addressController.saveFavourite(
                        favouriteId,
                        AppAddress(favourite as EnhancedAddress?),
                        favourite!!.category,
                        binding.name.text.toString(),
                        SaveFavourite.Action.UpdateName
                    )
                }
                binding.delete -> {
                    // Deletion is sent only after the user confirms in the two-button dialog; the
                    // result comes back through handleDeleteFavourite.
                    EVENT_UI_SHOW_MESSAGE_DIALOG(
                        R.string.favourite_remove,
                        R.string.favourite_query_remove,
                        R.string.favourite_remove_yes, R.string.favourite_remove_no,
                        CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
                        confirmListener = object : CustomMessageDialogFragment.OnConfirmListener {
                            override fun onConfirm(inputText: String?) {
                                addressController.sendDeleteFavourite(favouriteId)
                            }
                        })
                }
            }
        }
    }
}
