/*
 * A screen for searching addresses and saving the chosen one as a favourite address. Each edit to
 * the search box cancels any pending query. Text of three or more characters is posted to a
 * Handler with a one-second delay, and the Handler then asks the AddressController for matching
 * addresses. Results, recent addresses and the confirmed address come back as EventBus events and
 * are handed to the adapter or acted on. On confirmation the code either updates the favourite
 * named in the arguments, saves a Home/Work favourite directly, or passes a Custom one on to the
 * naming screen. The save-response event then dismisses the progress screen and navigates back.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddAddressScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_AUTOCOMPLETE_AVAILABLE
import com.ralvirex.premiumapp3.events.EVENT_FAVOURITE_ADDRESS_CONFIRMED
import com.ralvirex.premiumapp3.events.EVENT_GET_ADDRESS_BY_QUERY_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES_FOR_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_SAVE_FAVOURITE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.Utility

import org.greenrobot.eventbus.Subscribe

/**
 * Only the arguments written by the companion show() function are read here: category, favourite
 * id and whether to return to the favourites list.
 */
class AddFavouriteAddressFragment : BaseFragment(), View.OnClickListener {
    private var _binding: AddAddressScreenBinding? = null
    /**
     * This throws outside the span from onCreateView to onDestroyView, so event handlers that can
     * arrive later use _binding with a null check instead.
     */
    private val binding get() = _binding!!
    override fun setupAnimations() {
        // All three transition parts share one 350 ms duration.
        val RALVIREX_TRANSITION_DURATION = 350L
        val HEADER_TRANSITION_DURATION = RALVIREX_TRANSITION_DURATION
        val ITEM_TRANSITION_DURATION = RALVIREX_TRANSITION_DURATION

        // slide in from top
        val slideIn = TransitionSet().apply {
            // add the slide effect for the card  and location to set pin holder
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.addAddressCard)
                duration = HEADER_TRANSITION_DURATION
                interpolator = DecelerateInterpolator()
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.locationPinLayout)
                duration = HEADER_TRANSITION_DURATION
                interpolator = DecelerateInterpolator()
            })
            // and scale the items present in the recycler view
            addTransition(ScaleAndFade().apply {
                duration = ITEM_TRANSITION_DURATION
                addTarget(R.id.addressRecyclerView)
                interpolator = DecelerateInterpolator()
            })
        }
        // The same set is used for enter and reenter. The card slides in from the top, the pin row
        // from the bottom, and the list scales and fades.
        enterTransition = slideIn
        reenterTransition = slideIn

        // slide out to top
        val slideOut = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.addAddressCard)
                duration = HEADER_TRANSITION_DURATION
                interpolator = AccelerateInterpolator()
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.locationPinLayout)
                duration = HEADER_TRANSITION_DURATION
                interpolator = AccelerateInterpolator()
            })
            // scale out the items from the recycler view
            addTransition(ScaleAndFade().apply {
                duration = ITEM_TRANSITION_DURATION
                addTarget(R.id.addressRecyclerView)
                interpolator = AccelerateInterpolator()
            })
        }
        // Exit and return reuse one accelerating set that mirrors the entry.
        exitTransition = slideOut
        returnTransition = slideOut
    }

    override fun onCreate(savedStateInstance: Bundle?) {

        // This is set before super.onCreate, so anything in the base class's onCreate that reads
        // the flag already sees true.
        setBusRegisterBackgroundEvents(true)

        super.onCreate(savedStateInstance)
        // message handler that delays the address queries while the user is typing
        mHandler = AddAddressHandler(addressController)

        // Values missing from the arguments become null through the nullable casts; a null
        // category falls to the non-Custom path later.
        category = parameters.getSerializable(CATEGORY) as FavouriteAddress.Category?
        val favouriteId = parameters.getSerializable(FAVOURITE_ID) as Long?
        this.favouriteId = favouriteId
        // A non-null favourite is what switches handleAddressConfirm into update mode; it is
        // looked up only when an id was passed.
        if (favouriteId != null)
            favourite = addressController.getFavourite(favouriteId)
        // This restores the value written by onSaveInstanceState after a configuration change or
        // process restore.
        if (savedStateInstance != null)
            newAddress = savedStateInstance.getSerializable(NEW_ADDRESS) as AppAddress?
    }

    private var mAdapter: AddressSearchAdapter? = null
    private lateinit var mHandler: AddAddressHandler

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(NEW_ADDRESS, newAddress)
    }

    override fun onActivityCreated(savedStateInstance: Bundle?) {
        super.onActivityCreated(savedStateInstance)
        // This runs after onViewCreated, so the binding already exists here.
        binding.title.setText(R.string.favourite_find_address)
        binding.editAddress.setHint(R.string.empty)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false defers attaching to the container to the fragment machinery.
        _binding = AddAddressScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the queued query stops a delayed address request from firing after the view
        // is gone.
        mHandler.removeMessages(EVENT_SEND_ADDRESS_QUERY)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Insets are applied at once, because an inset event sent before this fragment subscribed
        // would otherwise be missed.
        handleEventInset()
        binding.locationPinLayout.visibility = View.VISIBLE

        mAdapter = AddressSearchAdapter(
            false,
            false,
            addressController,
            settingsController,
            presentationController,
            bookingController
        )
        // The null stage type matches the null STAGE_KEY put into each query message.
        mAdapter!!.setStageType(null)
        val manager = LinearLayoutManager(context)
        binding.addressRecyclerView.also {
            it.layoutManager = manager
            it.adapter = mAdapter
            // With no item animator, swapping whole result lists does not run change animations.
            it.itemAnimator = null
        }
        // Any scroll state change, including the start of a drag, hides the keyboard so that more
        // results are visible.
        binding.addressRecyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                Utility.hideKeyboard(binding.editAddress)
            }
        })
        mAdapter!!.apply {
            // This is the initial refresh, the same call the recent-address events make later.
            addressManagerUpdated()
        }

        binding.editAddress.also {
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    // Every edit, including deletions down to empty, goes through the delayed
                    // query logic.
                    onQueryTextChange(editable.toString())
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }
            })
            it.setOnEditorActionListener(TextView.OnEditorActionListener { textView, i, keyEvent ->
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    Utility.hideKeyboard(textView)
                    return@OnEditorActionListener true
                }
                false
            })
        }

        binding.locationPinText.setText(R.string.set_favourite_on_map)
        binding.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // The fragment itself is the listener; onClick checks which view was tapped.
        binding.locationPinLayout.setOnClickListener(this)
        binding.setOnMapIcon.also {
            it.text = RalvirexIcons.Icon.aci_set_on_map.formattedName
        }

        binding.setOnMapCard.apply {
            // The map card and pin text both take the highlight colour from settings.
            this.setCardBackgroundColor(settingsController.highlightColour)
        }
        binding.locationPinText.apply {
            this.setTextColor(settingsController.highlightColour)
        }
        EVENT_SET_ACTION_BAR_TITLE(false)
        EVENT_SHOW_MAP(false)
    }

    override fun onClick(v: View?) {
        // A click delivered after the view is destroyed would make binding throw, so _binding is
        // checked first.
        if (_binding != null && v == binding.locationPinLayout) {
            presentationController.showLocationPicker(null)
        }
    }

    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        presentationController.insets?.also {
            _binding?.bookingScreen?.setPadding(0, it.systemWindowInsetTop, 0, 0)
        }
    }

    private fun performFragmentCloseDown() {
        // When the fragment is not visible, a back press does nothing here: results are not
        // cleared and nothing is popped.
        if (isVisible) {
            mAdapter!!.setSearching(false)
            mAdapter!!.clearSearchResults()
            presentationController.hideKeyboard(binding.editAddress)
            presentationController.popBackStack()
        }
    }

    override fun onBackKeyPressed() {
        performFragmentCloseDown()
    }

    private fun onQueryTextChange(query: String) {
        // The searching flag turns on for any non-empty text, even below the three-character
        // minimum.
        mAdapter!!.setSearching(query.isNotEmpty())
        // This debounce means only the latest text is queried. For example, typing "abc" and then
        // "abcd" within a second sends just "abcd", one second after the last keystroke.
        mHandler.removeMessages(EVENT_SEND_ADDRESS_QUERY)
        // For example, "ab" clears the results and sends no request.
        if (query.length < EVENT_SEND_ADDRESS_QUERY_MIN_CHAR_COUNT) {
            mAdapter!!.clearSearchResults()
        } else {
            // The message comes from Android's pool; the handler consumes it, and removeMessages
            // can drop it by its what value.
            val msg = Message.obtain()

            msg.what = EVENT_SEND_ADDRESS_QUERY

            val bundle = Bundle().also {
                it.putString(AddAddressHandler.LOCATION_KEY, query)
                // The key is stored with a null value, which the handler's nullable cast reads
                // back as a null stage.
                it.putSerializable(AddAddressHandler.STAGE_KEY, null)
            }
            msg.data = bundle
            mHandler.sendMessageDelayed(msg, EVENT_SEND_ADDRESS_QUERY_HOLD_OFF_PERIOD.toLong())
        }
    }

    /**
     * when we receive the address query response, then update the recycler view's adapter to show the list of addresses
     * @param event EVENT_GET_ADDRESS_BY_QUERY_RESPONSE
     */
    @Subscribe
    fun handleGetAddressByQueryResponse(event: EVENT_GET_ADDRESS_BY_QUERY_RESPONSE) {
        // send the query location to the adapter to update the recycler view list
        mAdapter?.setCustomAddressList(event.addresses)
    }

    /**
     * when we receive the autocomplete address response, then update the recycler view's adapter to show the list of addresses
     * @param event EVENT_AUTOCOMPLETE_AVAILABLE
     */
    @Subscribe
    fun handleAutocompleteAddressAvailable(event: EVENT_AUTOCOMPLETE_AVAILABLE) {
        // Autocomplete results go to a list in the adapter separate from the query results above.
        val addressList = event.addresses
        mAdapter?.setAutocompleteAddressList(addressList)
    }

    /**
     * Updated the list with the recent address near the location user provided.
     * @param eventRecentAddressesForLocationAvailable EVENT_RECENT_ADDRESSES_FOR_LOCATION
     */
    @Subscribe
    fun handleRecentAddressesForLocationAvailable(eventRecentAddressesForLocationAvailable: EVENT_RECENT_ADDRESSES_FOR_LOCATION) {
        // The event payload is not read; the adapter simply refreshes again.
        mAdapter?.addressManagerUpdated()
    }

    /**
     * When the address manager calculates the list of recent address, then update the
     * address manager to display the recent address.
     * @param eventRecentAddressesAvailable EVENT_RECENT_ADDRESSES
     */
    @Subscribe
    fun handleRecentAddressesAvailable(eventRecentAddressesAvailable: EVENT_RECENT_ADDRESSES) {
        // As above, the event only triggers an adapter refresh.
        mAdapter?.addressManagerUpdated()
    }

    /**
     * @param addressConfirmed EVENT_FAVOURITE_ADDRESS_CONFIRMED
     */
    @Subscribe
    fun handleAddressConfirm(addressConfirmed: EVENT_FAVOURITE_ADDRESS_CONFIRMED) {
        // if we were updating a favourite, then just update the selected address and
        // ignore the category
        if (favourite != null) {
            // The progress screen is shown before the duplicate check. Each branch then either
            // dismisses it here or leaves it for handleSaveFavouriteResponse.
            presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            // Any existing favourite at the same coordinates blocks the save.
            val addr = addressController.getFavouriteAtLatLng(addressConfirmed.address.latLng)
            if (addr == null)
                // In update mode only the address changes; the stored category and name of the
                // existing favourite are passed back unchanged.
                addressController.saveFavourite(
                    favouriteId,
                    addressConfirmed.address,
                    favourite!!.category,
                    favourite!!.name,
                    SaveFavourite.Action.UpdateAddress
                )
            else {
                presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
                // The duplicate-location failure uses a title and message resource, a red colour
                // and a value of 5000.
                EVENT_UI_SHOW_TOAST(R.string.add_favourite_failed,
                    R.string.add_favourite_failed_location,
                    R.color.red,
                    5000)
            }
        } else {
            // if category is custom and we are not updating a favorite then we must be adding a new favorite:
            // - ask for its name first before saving it
            // but if the category is Home or Work, then just save it with the catergory name
            if (category == FavouriteAddress.Category.Custom) {
                // A Custom favourite is not saved here; the naming screen receives the address and
                // the back-to-favourites flag and takes over.
                _binding?.let { presentationController.hideKeyboard(it.editAddress) }
                presentationController.showAddFavouriteName(
                    addressConfirmed.address,
                    parameters.getBoolean(BACK_TO_FAVOURITES)
                )
            } else {
                presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                // The same duplicate-coordinate check applies to new favourites.
                val addr = addressController.getFavouriteAtLatLng(addressConfirmed.address.latLng)
                if (addr == null) {
                    _binding?.let { presentationController.hideKeyboard(it.editAddress) }
                    // The name comes from a string resource. Home maps to favourite_home, and any
                    // other non-Custom category, including null, maps to favourite_work.
                    addressController.saveFavourite(
                        addressConfirmed.address,
                        category,
                        getString(if (category == FavouriteAddress.Category.Home) R.string.favourite_home else R.string.favourite_work),
                        SaveFavourite.Action.Add
                    )
                }
                else
                {
                    // The progress screen is dismissed here because no save request was sent.
                    presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
                    EVENT_UI_SHOW_TOAST(
                        R.string.add_favourite_failed,
                        R.string.add_favourite_failed_location,
                        R.color.red,
                        5000)
                }
            }
        }
    }

    @Subscribe
    fun handleSaveFavouriteResponse(saveFavouriteResponse: EVENT_SAVE_FAVOURITE_RESPONSE) {
        // Responses with any other action are ignored, so the progress screen is dismissed only
        // for updates and adds.
        if (saveFavouriteResponse.action === SaveFavourite.Action.UpdateAddress || saveFavouriteResponse.action === SaveFavourite.Action.Add) {
            presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            if (saveFavouriteResponse.isSuccess) {
                // navigate back to favourites page if applicable, home page if not
                if (parameters.getBoolean(BACK_TO_FAVOURITES))
                    // This pops back to the favourites list entry by its tag with flags 0,
                    // removing this screen and anything above it.
                    presentationController.popBackStack(FavouritesListFragment.FRAGMENT_TAG, 0)
                else
                    presentationController.popToHomeFragment()
            } else {
                // The failure toast differs by action: update failures and add failures use
                // different message resources.
                if (saveFavouriteResponse.action === SaveFavourite.Action.UpdateAddress) {
                    EVENT_UI_SHOW_TOAST(
                        R.string.update_favourite_failed,
                        R.string.update_favourite_failed_msg,
                        R.color.red,
                        5000
                    )
                } else if (saveFavouriteResponse.action === SaveFavourite.Action.Add) {
                    EVENT_UI_SHOW_TOAST(
                        R.string.add_favourite_failed,
                        R.string.add_favourite_failed_msg,
                        R.color.red,
                        5000
                    )
                }
            }
        }
    }

    /**
     * A Kotlin nested class holds no reference to the fragment, only to the controller. Handler()
     * binds to the looper of the thread that creates it, which is the one that runs onCreate.
     */
    private class AddAddressHandler(private val addressController: AddressController) :
        Handler() {
        override fun handleMessage(msg: Message) {
            // Messages with any other what value are ignored.
            if (msg.what == EVENT_SEND_ADDRESS_QUERY) {
                val location = msg.data.getString(LOCATION_KEY)
                // A missing string yields no request.
                if (location != null)
                    addressController.requestAddressListByName(
                        location,
                        msg.data.getSerializable(STAGE_KEY) as BookingContent.StageType?
                    )
            }
        }

        companion object {
            const val LOCATION_KEY = "LOCATION_KEY"
            const val STAGE_KEY = "STAGE_KEY"
        }

    }

    /**
     * This comes from the arguments; Custom routes confirmation to the naming screen.
     */
    private var category: FavouriteAddress.Category? = null
    private var favouriteId: Long? = null
    /**
     * This is loaded once in onCreate from favouriteId; non-null means update mode.
     */
    private var favourite: FavouriteAddress? = null

    /**
     * This is saved and restored across instance state under NEW_ADDRESS.
     */
    private var newAddress: AppAddress? = null

    companion object {
        /**
         * The tag passed to presentationController.show when this screen is shown.
         */
        val FRAGMENT_TAG: String = AddFavouriteAddressFragment::class.java.simpleName

        private const val CATEGORY = "CATEGORY"
        private const val BACK_TO_FAVOURITES = "BACK_TO_FAVOURITES"
        const val NEW_ADDRESS = "NEW_ADDRESS"
        private const val FAVOURITE_ID = "FAVOURITE_ID"
        /**
         * Delay in milliseconds between the last edit and the query.
         */
        private const val EVENT_SEND_ADDRESS_QUERY_HOLD_OFF_PERIOD = 1000
        /**
         * The message what value, used both when posting a query and when cancelling pending ones.
         */
        private const val EVENT_SEND_ADDRESS_QUERY = 324234
        /**
         * Queries shorter than this clear the results instead of being sent.
         */
        private const val EVENT_SEND_ADDRESS_QUERY_MIN_CHAR_COUNT = 3

        /**
         * This packs the arguments read in onCreate into a Bundle and shows a new instance through
         * the presentation controller. A null category or id is stored as null.
         */
        fun show(
            presentationController: PresentationController,
            category: FavouriteAddress.Category?,
            favouriteId: Long?,
            backToFavourites: Boolean
        ) {
            val parameters = Bundle()
            parameters.putSerializable(CATEGORY, category)
            parameters.putSerializable(FAVOURITE_ID, favouriteId)
            parameters.putBoolean(BACK_TO_FAVOURITES, backToFavourites)
            presentationController.show(
                AddFavouriteAddressFragment(),
                FRAGMENT_TAG,
                parameters
            )
        }
    }
}
