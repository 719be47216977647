/*
 * A search screen where the user picks an address for one booking stage: pickup, one of two via
 * stops, or the destination, which is used when the stage is null. The show method stores the
 * stage, a map flag and an optional address in the arguments, and onCreate reads them back. Typing
 * three or more characters sends a query through addressController. Results come back as event-bus
 * events whose @Subscribe handlers pass the lists into AddressSearchAdapter. The fragment pops
 * itself when the back key is pressed or when a matching EVENT_ADDRESS_SET arrives. Because the
 * view binding exists only while the view does, the click and inset handlers check _binding first.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddAddressScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_AUTOCOMPLETE_AVAILABLE
import com.ralvirex.premiumapp3.events.EVENT_GET_ADDRESS_BY_QUERY_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES_FOR_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility
import org.greenrobot.eventbus.Subscribe

class AddAddressFragment : BaseFragment(), View.OnClickListener {

    /**
     * A null stage is treated as the destination everywhere: the dropoff title, the destination
     * hint and the destination pin label.
     */
    private var stage: BookingContent.StageType? = null
    private var mAdapter: AddressSearchAdapter? = null
    /**
     * Controls whether the "set on map" row, locationPinLayout, is visible.
     */
    private var showMap = false
    /**
     * If this address is present and not empty, its text prefills the search field.
     */
    private var address: AppAddress? = null

    private var _binding: AddAddressScreenBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    companion object {
        /**
         * Used as the tag when the fragment is shown, and compared with EVENT_ADDRESS_SET.tag to
         * decide whether an address-set event is meant for this screen.
         */
        val FRAGMENT_TAG: String = AddAddressFragment::class.java.simpleName
        private const val STAGE = "STAGE"
        private const val SHOW_MAP = "SHOW_MAP"
        private const val ADDRESS = "ADDRESS"

        /**
         * Creates a new instance of the AddAddressFragment and calls back to the
         * PresentationController to display tha fragment.
         *
         * @param presentationController
         * An instance of the presentation controller.
         */
        fun show(
            presentationController: PresentationController,
            stage: BookingContent.StageType?,
            address: AppAddress?,
            showMap: Boolean
        ) {
            // onCreate reads these entries back under the same keys, so a null stage or address is
            // stored here and comes back as null.
            val args = Bundle()
            args.putSerializable(STAGE, stage)
            args.putBoolean(SHOW_MAP, showMap)
            args.putSerializable(ADDRESS, address)
            presentationController.show(
                AddAddressFragment(),
                FRAGMENT_TAG,
                args
            )
        }
    }

    /**
     * The enter and reenter transitions share one set, and the exit and return transitions share
     * another. In each set the card slides from the top, the pin row slides from the bottom and
     * the list scales and fades, all over 350 ms. Entering uses decelerating motion and leaving
     * uses accelerating motion.
     */
    override fun setupAnimations() {
        var slide: Slide

        // enter View transition
        val enter = TransitionSet()

        // The slide variable is reassigned to a new Slide each time, so each TransitionSet holds
        // separate transition objects, each with its own target.
        slide = Slide(Gravity.TOP)
        slide.addTarget(R.id.addAddressCard)
        slide.duration = 350
        slide.interpolator = DecelerateInterpolator()
        enter.addTransition(slide)


        slide = Slide(Gravity.BOTTOM)
        slide.addTarget(R.id.locationPinLayout)
        slide.duration = 350
        slide.interpolator = DecelerateInterpolator()
        enter.addTransition(slide)

        val scaleFade = ScaleAndFade()
        scaleFade.duration = 350
        scaleFade.addTarget(R.id.addressRecyclerView)
        scaleFade.interpolator = DecelerateInterpolator()
        enter.addTransition(scaleFade)

        setEnterTransition(enter)
        setReenterTransition(enter)

        // exit View transition
        val exit = TransitionSet()
        slide = Slide(Gravity.TOP)
        slide.addTarget(R.id.addAddressCard)
        slide.duration = 350
        slide.interpolator = AccelerateInterpolator()
        exit.addTransition(slide)


        slide = Slide(Gravity.BOTTOM)
        slide.addTarget(R.id.locationPinLayout)
        slide.duration = 350
        slide.interpolator = AccelerateInterpolator()
        exit.addTransition(slide)

        val scaleFade1 = ScaleAndFade()
        scaleFade1.duration = 350
        scaleFade1.addTarget(R.id.addressRecyclerView)
        scaleFade1.interpolator = AccelerateInterpolator()
        exit.addTransition(scaleFade1)

        setExitTransition(exit)
        setReturnTransition(exit)
    }

    /**
     * Executed when the object is created.
     *
     * @param savedInstanceState
     * Bundle containing the state of the object.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These casts assume the values were stored by show. A missing key reads back as null for
        // stage and address, and as false for showMap.
        stage = parameters.getSerializable(STAGE) as BookingContent.StageType?
        showMap = parameters.getBoolean(SHOW_MAP)
        address = parameters.getSerializable(ADDRESS) as AppAddress?
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These are the destination defaults, which stay in place for a null stage or any stage
        // not listed below. For example, VIA_2 switches both the title and the hint to the via
        // strings.
        var titleId = R.string.dropoff_title
        var searchHint = R.string.search_hint_destination
        if (stage != null) {
            when (stage) {
                BookingContent.StageType.PICKUP -> {
                    titleId = R.string.pickup_title
                    searchHint = R.string.search_hint_pickup
                }
                BookingContent.StageType.VIA_1 -> {
                    titleId = R.string.via_title
                    searchHint = R.string.search_hint_via
                }
                BookingContent.StageType.VIA_2 -> {
                    titleId = R.string.via_title
                    searchHint = R.string.search_hint_via
                }
                else -> {}
            }
        }

        // This runs after onCreateView, so binding is already set.
        binding.title.setText(titleId)
        binding.editAddress.hint = getString(searchHint)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AddAddressScreenBinding.inflate(
            inflater, container, false
        )

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pending text query is cancelled before the binding is dropped, the same call made
        // when the input falls under three characters.
        addressController.cancelQueryAddressText()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply the current insets right away, since an inset event may have been posted before
        // this view existed. The default null parameter allows this direct call.
        handleEventInset()

        binding.locationPinLayout.visibility = if (showMap) View.VISIBLE else View.GONE

        // mAdapter is created here and is not cleared in onDestroyView. The event handlers below
        // test only mAdapter, not the binding.
        mAdapter = AddressSearchAdapter(
            false,
            true,
            addressController,
            settingsController,
            presentationController,
            bookingController
        )
        mAdapter!!.setStageType(stage)
        val linearLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(context)
        binding.addressRecyclerView.layoutManager = linearLayoutManager
        binding.addressRecyclerView.adapter = mAdapter
        // With no item animator, replacing the result lists shows no item animations.
        binding.addressRecyclerView.itemAnimator = null
        binding.addressRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                // Any change of scroll state, including the start of a drag, hides the keyboard.
                Utility.hideKeyboard(binding.editAddress)
            }
        })

        // Fills the list from the address manager before the user types anything.
        mAdapter!!.addressManagerUpdated()

        address?.let {
            if (!it.isEmpty()) {
                // The text is set before the TextWatcher below is added, so the prefilled text
                // does not start a query.
                binding.editAddress.setText(address!!.addressText)
            }
        }

        binding.editAddress.addTextChangedListener(object : TextWatcher() {
            override fun afterTextChanged(s: Editable) {
                onQueryTextChange(s)
            }
        })

        // Only the search action is consumed, by returning true. Every other editor action returns
        // false and falls through to default handling.
        binding.editAddress.setOnEditorActionListener { v, actionId, _ ->
            // Hide Keyboard on enter key.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utility.hideKeyboard(v)
                true
            } else {
                false
            }
        }

        // The pin label follows the same stage mapping as the title. Both via stops share one
        // label, and a null or unlisted stage gets the destination label.
        if (stage != null) {
            when (stage) {
                BookingContent.StageType.PICKUP -> {
                    binding.locationPinText.setText(R.string.set_pickup_on_map)
                }
                BookingContent.StageType.VIA_1 -> {
                    binding.locationPinText.setText(R.string.set_stop_on_map)
                }
                BookingContent.StageType.VIA_2 -> {
                    binding.locationPinText.setText(R.string.set_stop_on_map)
                }
                else -> {
                    // Destination.
                    binding.locationPinText.setText(R.string.set_destination_on_map)
                }
            }
        } else {
            // Destination.
            binding.locationPinText.setText(R.string.set_destination_on_map)
        }

        // Makes the keyboard show the search action that the editor-action listener above checks
        // for.
        binding.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.locationPinLayout.setOnClickListener(this)

        binding.setOnMapIcon.text = RalvirexIcons.Icon.aci_set_on_map.formattedName
        binding.setOnMapCard.setCardBackgroundColor(settingsController.highlightColour)
        binding.locationPinText.setTextColor(settingsController.highlightColour)

        EVENT_SET_ACTION_BAR_TITLE(false)
        EVENT_SHOW_MAP(false)
    }

    /**
     * The click may arrive after the view is gone, so it is ignored when _binding is null. Only
     * the pin row is handled, and it opens the location picker for the same stage.
     */
    override fun onClick(view: View?) {
        if (_binding != null) {
            when (view) {
                binding.locationPinLayout -> {
                    presentationController.showLocationPicker(stage)
                }
            }
        }
    }

    /**
     * Event handler for [EVENT_INSETS].
     *
     * @param eventInsets
     * Event indicating that the insets were updated.
     */
    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        // Only the top padding takes the system window inset. The left, right and bottom padding
        // are set to 0.
        if (_binding != null && presentationController.insets != null) {
            binding.bookingScreen.setPadding(
                0,
                presentationController.insets!!.systemWindowInsetTop,
                0,
                0
            )
        }
    }

    /**
     * Performs the down of processing required when the fragment is being
     * closed.
     */
    private fun performFragmentCloseDown() {
        // Returns early when the fragment is not visible, so the adapter is not reset and the back
        // stack is not popped.
        if (!this.isVisible) {
            return
        }
        // The adapter is reset to a non-searching state with empty results before the fragment is
        // popped.
        mAdapter!!.setSearching(false)
        mAdapter!!.clearSearchResults()

        presentationController.hideKeyboard(binding.editAddress!!)

        // Remove this fragment from the back stack
        presentationController.popBackStack()
    }

    /**
     * Event handler for the back key being pressed. Performs the standard pop
     * back down.
     */
    override fun onBackKeyPressed() {
        // pop back down
        performFragmentCloseDown()
    }

    /**
     * Examples: "ab" sets searching to true, clears the results and cancels the query; "" does the
     * same but sets searching to false; "abc" sends queryAddressText("abc", stage). Each further
     * character sends a new query.
     */
    private fun onQueryTextChange(editable: Editable) {
        val newText = editable.toString()
        mAdapter!!.setSearching(newText.isNotEmpty())
        if (newText.length < 3) {
            mAdapter!!.clearSearchResults()
            addressController.cancelQueryAddressText()
            return
        }

        addressController.queryAddressText(
            newText,
            stage
        )
    }

    /**
     * Events can arrive before onViewCreated has created the adapter, so each handler does nothing
     * while mAdapter is null.
     */
    @Subscribe
    fun handleGetAddressByQueryResponse(event_get_address_by_query_response: EVENT_GET_ADDRESS_BY_QUERY_RESPONSE) {
        if (mAdapter != null) {
            // The query response replaces the adapter's custom address list.
            mAdapter!!.setCustomAddressList(event_get_address_by_query_response.addresses)
        }
    }

    @Subscribe
    fun handleAutocompleteAddressAvailable(event_address_place_available: EVENT_AUTOCOMPLETE_AVAILABLE) {
        if (mAdapter != null) {
            // Autocomplete results go to a separate list in the adapter from the query-response
            // results.
            mAdapter!!.setAutocompleteAddressList(event_address_place_available.addresses)
        }
    }

    /**
     * The event payload is not read; the adapter simply refreshes from the address manager.
     */
    @Subscribe
    fun handleRecentAddressesForLocationAvailable(recent_locations: EVENT_RECENT_ADDRESSES_FOR_LOCATION?) {
        if (mAdapter != null) {
            mAdapter!!.addressManagerUpdated()
        }
    }

    /**
     * Handled the same way as the location-based recent addresses: the adapter refreshes.
     */
    @Subscribe
    fun handleRecentAddressesAvailable(recent_locations: EVENT_RECENT_ADDRESSES?) {
        if (mAdapter != null) {
            mAdapter!!.addressManagerUpdated()
        }
    }

    @Subscribe
    fun handleAddressSet(addressSet: EVENT_ADDRESS_SET) {
        // The fragment closes only when both the tag and the stage match, so an address set for
        // another screen or another stage is ignored. Enum identity is compared, so a null stage
        // matches only an event whose stageType is also null.
        if (FRAGMENT_TAG == addressSet.tag && addressSet.stageType === stage) {
            performFragmentCloseDown()
        }
    }
}
