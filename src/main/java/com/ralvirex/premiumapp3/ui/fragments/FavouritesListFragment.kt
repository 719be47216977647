/*
 * Shows the user's favourite addresses in a list and lets them pick, edit or add one. The
 * companion's show puts a select flag and an optional booking stage into the fragment parameters,
 * and onViewCreated reads them back to decide what the adapter's click callback does: open the add
 * screen, confirm the address for that stage and go back, or open editing. The list is first
 * filled from the cached addressController.favourites. onResume then requests a fresh copy, and
 * both the fetch and the delete response events repaint the list from that same cache while the
 * fragment is resumed. The add button allows at most 25 custom favourites.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FavouritesListScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_DELETE_FAVOURITE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.EnhancedAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.FavouritesListRecyclerAdapter
import com.ralvirex.premiumapp3.utils.ScaleAndFade

import org.greenrobot.eventbus.Subscribe

class FavouritesListFragment : BaseFragment(), View.OnClickListener {

    /**
     * Holds the binding only between onCreateView and onDestroyView; the binding getter throws
     * outside that window, so callbacks that can run later check _binding first.
     */
    private var _binding: FavouritesListScreenBinding? = null

    private val binding: FavouritesListScreenBinding
        get() = _binding!!

    private var adapter: FavouritesListRecyclerAdapter? = null

    override fun setupAnimations() {

        // Enter and reenter use decelerating motion with a slower 700 ms list fade, while the exit
        // set below uses accelerating motion with 350 ms on all three targets.
        val set = TransitionSet().apply {
            val slide = Slide(Gravity.TOP).apply {
                duration = 350
                addTarget(R.id.favouritesTitle)
                interpolator = DecelerateInterpolator()
            }
            addTransition(slide)

            val fade = ScaleAndFade().apply {
                duration = 700
                addTarget(R.id.favouritesRecyclerView)
                interpolator = DecelerateInterpolator()
            }
            addTransition(fade)

            val slideItems = Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.addFavourite)
                duration = 350
                interpolator = DecelerateInterpolator()
            }
            addTransition(slideItems)
        }
        enterTransition = set
        reenterTransition = set

        val set2 = TransitionSet().apply {
            val slide = Slide(Gravity.TOP).apply {
                duration = 350
                addTarget(R.id.favouritesTitle)
                interpolator = AccelerateInterpolator()
            }
            addTransition(slide)

            val fade = ScaleAndFade().apply {
                duration = 350
                addTarget(R.id.favouritesRecyclerView)
                interpolator = AccelerateInterpolator()
            }
            addTransition(fade)

            val slideItems = Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.addFavourite)
                duration = 350
                interpolator = AccelerateInterpolator()
            }
            addTransition(slideItems)
        }
        exitTransition = set2
        returnTransition = set2
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FavouritesListScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from keeping the destroyed view tree alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called directly with no event so the insets already known to presentationController are
        // applied before any new insets event arrives.
        handleEventInset()

        val linearLayoutManager = LinearLayoutManager(context)
        binding.favouritesRecyclerView.layoutManager = linearLayoutManager

        // Bundle.getBoolean returns false when the key is missing, so a fragment created without
        // show behaves as non-select.
        val select = parameters.getBoolean(SELECT)
        // Null when no stage was passed; it is forwarded unchanged to handleAddressConfirm.
        val stage = parameters.getSerializable(STAGE) as BookingContent.StageType?

        adapter = FavouritesListRecyclerAdapter(settingsController.highlightColour) { favouriteAddress, tag ->
            if (favouriteAddress.isEmpty()) {
                // An empty entry is a placeholder slot for its category, so tapping it opens the
                // add screen for that category.
                presentationController.showAddFavouriteAddress(favouriteAddress.category, null, true)
            } else {
                // Only select mode with tag false confirms and pops back. For example, select=true
                // and tag=false confirms, select=true and tag=true edits, and select=false always
                // edits.
                if (select && !tag) {
                    // Requires that non-empty favourites are EnhancedAddress instances, otherwise
                    // the cast throws.
                    addressController.handleAddressConfirm(AppAddress(favouriteAddress as EnhancedAddress), stage)
                    presentationController.popBackStack()
                } else {
                    presentationController.showEditFavourite(favouriteAddress.favouriteId, true)
                }
            }
        }

        // Shows the cached list at once, and the request made in onResume refreshes it when its
        // response arrives.
        adapter?.setFavourites(addressController.favourites)
        binding.favouritesRecyclerView.adapter = adapter
        binding.favouritesRecyclerView.setHasFixedSize(true)

        binding.addFavourite.setCardBackgroundColor(settingsController.confirmColour)
        binding.addFavourite.setOnClickListener(this)

        EVENT_SHOW_MAP(false)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
    }

    companion object {

        private const val SELECT = "SELECT"
        private const val STAGE = "STAGE"

        val FRAGMENT_TAG: String = FavouritesListFragment::class.java.simpleName
        private const val MAX_FAVOURITES = 25

        fun show(presentationController: PresentationController, select: Boolean, stage: BookingContent.StageType?) {
            val parameters = Bundle().apply {
                putSerializable(STAGE, stage)
                putBoolean(SELECT, select)
            }

            presentationController.show(FavouritesListFragment(), FRAGMENT_TAG, parameters)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the add or edit screens fetches the list again.
        addressController.sendGetFavouritesRequest()
    }

    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        // Guards against the event arriving with no view or before insets are known, and only the
        // top padding is set while the other sides are reset to zero.
        if (_binding != null && presentationController.insets != null)
            binding.root.setPadding(0, presentationController.insets.systemWindowInsetTop, 0, 0)
    }

    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun handleGetFavouritesRequest(favouriteAddressesResponse: EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE) {
        // Ignored unless resumed; the next onResume issues a new request, which repaints the list.
        if (isResumed) adapter?.setFavourites(addressController.favourites)
    }

    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun handleGetFavouritesRequest(deleteFavouriteResponse: EVENT_DELETE_FAVOURITE_RESPONSE) {
        // Overload of the same name told apart by event type, and it refreshes from the cache that
        // the deletion has updated.
        if (isResumed) adapter?.setFavourites(addressController.favourites)
    }

    override fun onClick(v: View?) {
        // Only Custom favourites count toward the cap, so other categories never block adding.
        // With 24 custom the add screen opens, and with 25 the toast is shown instead.
        if (_binding != null && v == binding.addFavourite) {
            var numCustomFaves = 0
            addressController.favourites.forEach {
                if (it.category == FavouriteAddress.Category.Custom) numCustomFaves++
            }
            if (numCustomFaves < MAX_FAVOURITES) {
                presentationController.showAddFavouriteAddress(FavouriteAddress.Category.Custom, null, true)
            } else {
                EVENT_UI_SHOW_TOAST(R.string.add_favourite_too_many_title, R.string.add_favourite_too_many, R.color.red, 5000)
            }
        }
    }
}
