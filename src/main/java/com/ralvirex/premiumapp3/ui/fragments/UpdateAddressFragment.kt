/*
 * Lets the user edit the booking's pickup and destination text, search for addresses as they type,
 * and see which of the two fields is active. show() puts the stage in the arguments, and onCreate
 * reads it back. onViewCreated builds the search adapter and wires a text watcher and focus
 * listeners into both fields. Text changes go through onQueryTextChange to addressController, and
 * the results come back as EventBus events that the @Subscribe handlers pass to the adapter. The
 * shared `stage` field decides which field is highlighted, what gets queried and which
 * EVENT_ADDRESS_SET closes the screen. onDestroyView cancels queries and drops the watcher and
 * binding, so any later work must check `_binding`.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.UpdateAddressScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_AUTOCOMPLETE_AVAILABLE
import com.ralvirex.premiumapp3.events.EVENT_GET_ADDRESS_BY_QUERY_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES_FOR_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.utils.RalvirexIcons.Icon
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility

import org.greenrobot.eventbus.Subscribe

/**
 * Acts as its own click listener for two views only: the destination's add-via icon and the
 * location pin layout.
 */
class UpdateAddressFragment : BaseFragment(), View.OnClickListener {
    private var mAdapter: AddressSearchAdapter? = null
    /**
     * The address being edited. highlightAddress compares only against PICKUP, so any other value,
     * including null, is shown as the destination.
     */
    private var stage: StageType? = null
    /**
     * One watcher instance is shared by both fields. It is created in onViewCreated and removed
     * from both fields and nulled in onDestroyView.
     */
    private var textWatcher: TextWatcher? = null
    private var _binding: UpdateAddressScreenBinding? = null
    /**
     * The `!!` throws when this is read before onCreateView or after onDestroyView, which is why
     * event and click handlers test `_binding` first.
     */
    private val binding get() = _binding!!

    /**
     * Defines four transition sets with the same targets and a 350 ms duration. Enter and reenter
     * decelerate, exit and return accelerate. The card slides from the top, the pin layout slides
     * from the bottom, and the list scales and fades.
     */
    override fun setupAnimations() {
        setEnterTransition(TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.updateAddressCard)
                duration = 350
                interpolator = DecelerateInterpolator()
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.locationPinLayout)
                duration = 350
                interpolator = DecelerateInterpolator()
            })
            addTransition(ScaleAndFade().apply {
                duration = 350
                addTarget(R.id.updateRecyclerView)
                interpolator = DecelerateInterpolator()
            })
        })
        setReenterTransition(TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.updateAddressCard)
                duration = 350
                interpolator = DecelerateInterpolator()
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.locationPinLayout)
                duration = 350
                interpolator = DecelerateInterpolator()
            })
            addTransition(ScaleAndFade().apply {
                duration = 350
                addTarget(R.id.updateRecyclerView)
                interpolator = DecelerateInterpolator()
            })
        })
        setExitTransition(TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.updateAddressCard)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.locationPinLayout)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
            addTransition(ScaleAndFade().apply {
                duration = 350
                addTarget(R.id.updateRecyclerView)
                interpolator = AccelerateInterpolator()
            })
        })
        setReturnTransition(TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.updateAddressCard)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.locationPinLayout)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
            addTransition(ScaleAndFade().apply {
                duration = 350
                addTarget(R.id.updateRecyclerView)
                interpolator = AccelerateInterpolator()
            })
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the stage that show() put in the arguments; if the key is absent, the result is
        // null.
        stage = parameters?.getSerializable(STAGE) as StageType?
    }

    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Sets the titles and hints for both address rows. In the fragment lifecycle this runs
        // after onViewCreated.
        binding.addPickup.apply {
            title.setText(R.string.pickup_title)
            editAddress.setHint(R.string.where_are_you)
        }

        binding.addDestination.apply {
            title.setText(R.string.dropoff_title)
            editAddress.setHint(R.string.where_are_we_going)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here, because the fragment manager adds the returned root
        // itself.
        _binding = UpdateAddressScreenBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stop accessing any address APIs.
        addressController.cancelQueryAddressText()

        // Both listeners are removed while the binding still exists, since the binding is cleared
        // two lines later.
        binding.addPickup.editAddress.removeTextChangedListener(textWatcher)
        binding.addDestination.editAddress.removeTextChangedListener(textWatcher)
        textWatcher = null
        _binding = null
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A saved stage overrides the argument, so after recreation the field that was last active
        // stays highlighted.
        if (savedInstanceState != null) {
            stage = savedInstanceState.getSerializable(STAGE) as StageType?
        }

        // Inset the screen.
        handleEventInset()

        mAdapter = AddressSearchAdapter(
            false,
            true,
            addressController,
            settingsController,
            presentationController,
            bookingController
        )
        mAdapter?.setStageType(stage)
        val linearLayoutManager = LinearLayoutManager(context)
        binding.updateRecyclerView.layoutManager = linearLayoutManager
        binding.updateRecyclerView.adapter = mAdapter
        // With no item animator, each new result list replaces the old one without change
        // animations.
        binding.updateRecyclerView.itemAnimator = null
        // Any scroll state change, including the start of a drag, hides the keyboard for both
        // fields.
        binding.updateRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                Utility.hideKeyboard(binding.addPickup.editAddress)
                Utility.hideKeyboard(binding.addDestination.editAddress)
            }
        })

        mAdapter?.addressManagerUpdated()
        binding.addPickup.selected.setColour(settingsController.highlightColour)
        var backgroundDrawable: Drawable = binding.addPickup.selectedBox.background
        // SRC_IN keeps the drawable's shape and replaces its colour with the highlight colour.
        backgroundDrawable.setColorFilter(
            settingsController.highlightColour,
            PorterDuff.Mode.SRC_IN
        )
        binding.addPickup.selectedBox.background = backgroundDrawable

        binding.addDestination.selected.setColour(settingsController.highlightColour)
        backgroundDrawable = binding.addDestination.selectedBox.background
        backgroundDrawable.setColorFilter(
            settingsController.highlightColour,
            PorterDuff.Mode.SRC_IN
        )
        binding.addDestination.selectedBox.background = backgroundDrawable

        // The fields are filled before the watcher is attached below, so this initial text does
        // not start a query.
        binding.addPickup.editAddress.setText(bookingController.pickup?.addressText)
        binding.addDestination.editAddress.setText(bookingController.destination?.addressText)

        binding.addPickup.apply {
            moveIcon.visibility = View.GONE
            addViaIcon.visibility = View.GONE
        }
        binding.addDestination.apply {
            moveIcon.visibility = View.GONE
            dottedLine.visibility = View.GONE
            div.visibility = View.GONE
            // The via icon is shown only when settings allow vias. It is the only add-via control
            // this screen wires up.
            addViaIcon.visibility = if (settingsController.isCanAddVias) View.VISIBLE else View.GONE
            addViaIcon.text = Icon.aci_plus.formattedName
            addViaIcon.setOnClickListener(this@UpdateAddressFragment)
        }

        binding.setOnMapIcon.text = Icon.aci_set_on_map.formattedName
        binding.setOnMapCard.setCardBackgroundColor(settingsController.highlightColour)
        binding.locationPinText.setTextColor(settingsController.highlightColour)

        // Both fields feed the same handler, which queries for the current `stage` rather than for
        // the field that changed. The focus listeners therefore update `stage` through
        // highlightAddress before the user types.
        textWatcher = object : TextWatcher() {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                onQueryTextChange(charSequence.toString())
            }
        }

        binding.addPickup.editAddress.addTextChangedListener(textWatcher)
        binding.addDestination.editAddress.addTextChangedListener(textWatcher)

        binding.addPickup.editAddress.onFocusChangeListener =
            View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
                if (hasFocus) {
                    highlightAddress(StageType.PICKUP)
                    // If the field still shows the booked pickup text, the empty query clears the
                    // results and turns searching off. Otherwise the current text is searched, for
                    // example "Stat" typed over the booked "Central Station".
                    if (bookingController.hasPickup() &&
                        binding.addPickup.editAddress.getText()
                            .toString() == bookingController.pickup?.addressText
                    ) {
                        onQueryTextChange("")
                    } else {
                        onQueryTextChange(binding.addPickup.editAddress.getText().toString())
                    }
                    Utility.showKeyboard(view)
                }
            }

        binding.addDestination.editAddress.onFocusChangeListener =
            View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
                if (hasFocus) {
                    highlightAddress(StageType.DROP_OFF)
                    // Same rule as for pickup: unchanged booked destination text means no search,
                    // and edited text is searched.
                    if (bookingController.hasDestination() &&
                        binding.addDestination.editAddress.getText()
                            .toString() == bookingController.destination?.addressText
                    ) {
                        onQueryTextChange("")
                    } else {
                        onQueryTextChange(binding.addDestination.editAddress.getText().toString())
                    }
                    Utility.showKeyboard(view)
                }
            }

        // The search key only hides the keyboard and consumes the action, because searching
        // already runs on each text change.
        binding.addPickup.editAddress.setOnEditorActionListener { view: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utility.hideKeyboard(view)
                true
            } else {
                false
            }
        }

        binding.addDestination.editAddress.setOnEditorActionListener { view: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utility.hideKeyboard(view)
                true
            } else {
                false
            }
        }

        // Sets the keyboard's action to search, which is the only action the editor listeners
        // above handle.
        binding.addPickup.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.addDestination.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.locationPinLayout.setOnClickListener(this)
        // Repeats the map-card setup from earlier, then sets the pin text, which highlightAddress
        // overwrites right after.
        binding.setOnMapIcon.text = Icon.aci_set_on_map.formattedName
        binding.setOnMapCard.setCardBackgroundColor(settingsController.highlightColour)
        binding.locationPinText.setTextColor(settingsController.highlightColour)
        binding.locationPinText.setText(R.string.set_map_location_destination)

        // Update highlighting.
        highlightAddress(stage)

        EVENT_SET_ACTION_BAR_TITLE(false)
        EVENT_SHOW_MAP(false)
    }

    /**
     * Closes the keyboard for both fields through presentationController, unlike the scroll
     * listener, which uses Utility.
     */
    private fun hideKeyboard() {
        presentationController.hideKeyboard(binding.addPickup.editAddress)
        presentationController.hideKeyboard(binding.addDestination.editAddress)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saved so that onViewCreated can restore the active field after recreation.
        outState.putSerializable(STAGE, stage)
    }

    /**
     * Records the stage, passes it to the adapter, and sets the pin label. It shows the selected
     * marker and ripple on the active row and the unselected marker on the other. It then resets
     * the inactive field to its booked text. For example, moving to destination after typing
     * "Stat" into a pickup booked as "Central Station" puts the pickup back to "Central Station".
     */
    private fun highlightAddress(stageType: StageType?) {
        stage = stageType
        mAdapter?.setStageType(stageType)
        binding.locationPinText.setText(
            if (stageType == StageType.PICKUP) R.string.set_pickup_on_map else R.string.set_destination_on_map
        )
        binding.addPickup.apply {
            selected.visibility = if (stageType == StageType.PICKUP) View.VISIBLE else View.INVISIBLE
            unselected.visibility = if (stageType == StageType.PICKUP) View.INVISIBLE else View.VISIBLE
        }
        binding.addDestination.apply {
            selected.visibility = if (stageType == StageType.PICKUP) View.INVISIBLE else View.VISIBLE
            unselected.visibility = if (stageType == StageType.PICKUP) View.VISIBLE else View.INVISIBLE
        }

        if (stageType == StageType.PICKUP) {
            binding.addPickup.selected.startRippleAnimation()
            binding.addDestination.selected.stopRippleAnimation()
            if (bookingController.hasDestination()) {
                setText(
                    binding.addDestination.editAddress,
                    textWatcher,
                    bookingController.destination?.addressText
                )
            }
        } else {
            binding.addDestination.selected.startRippleAnimation()
            binding.addPickup.selected.stopRippleAnimation()
            if (bookingController.hasPickup()) {
                setText(
                    binding.addPickup.editAddress,
                    textWatcher,
                    bookingController.pickup?.addressText
                )
            }
        }
    }

    // Sets the text without letting the watcher react to the change.
    private fun setText(editText: EditText, textWatcher: TextWatcher?, text: String?) {
        // The watcher is detached around setText so that restoring booked text does not run
        // onQueryTextChange. With no watcher, the text is simply set.
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher)
            editText.setText(text)
            editText.addTextChangedListener(textWatcher)
        } else {
            editText.setText(text)
        }
    }

    @Subscribe
    fun handleEventInset(e: EVENT_INSETS? = null) {
        // Called with no event from onViewCreated and as an EventBus subscriber. The binding check
        // skips updates when the view is gone. The top padding equals the system window top inset,
        // so an inset of 72 px moves the screen down 72 px.
        if (_binding != null &&
            presentationController.getInsets() != null
        ) {
            binding.addressScreen.setPadding(
                0,
                presentationController.getInsets()!!.getSystemWindowInsetTop(),
                0,
                0
            )
        }
    }

    private fun performFragmentCloseDown() {
        // Runs only while the fragment is visible, so a second call after it has been hidden does
        // not pop the back stack again.
        if (isVisible) {
            mAdapter?.setSearching(false)
            mAdapter?.clearSearchResults()
            hideKeyboard()
            presentationController.popBackStack()
        }
    }

    override fun onBackKeyPressed() {
        performFragmentCloseDown()
    }

    private fun onQueryTextChange(query: String) {
        // Any non-empty text marks the adapter as searching, but a query is sent only at three
        // characters or more. "ab" clears the results and cancels any pending query, while "abc"
        // calls queryAddressText("abc", stage).
        mAdapter?.setSearching(query.length > 0)
        if (query.length < 3) {
            mAdapter?.clearSearchResults()
            addressController.cancelQueryAddressText()
        } else {
            addressController.queryAddressText(query, stage)
        }
    }

    @Subscribe
    fun handleGetAddressByQueryResponse(event_get_address_by_query_response: EVENT_GET_ADDRESS_BY_QUERY_RESPONSE) {
        // Query results replace the adapter's custom address list.
        mAdapter?.setCustomAddressList(event_get_address_by_query_response.addresses)
    }

    @Subscribe
    fun handleAutocompleteAddressAvailable(event_address_place_available: EVENT_AUTOCOMPLETE_AVAILABLE) {
        // Autocomplete results go to their own adapter list, separate from the query results
        // above.
        mAdapter?.setAutocompleteAddressList(event_address_place_available.addresses)
    }

    @Subscribe
    fun handleRecentAddressesForLocationAvailable(recent_locations: EVENT_RECENT_ADDRESSES_FOR_LOCATION) {
        // This event and the one below carry no data used here; both just make the adapter reload
        // from the address manager.
        mAdapter?.addressManagerUpdated()
    }

    @Subscribe
    fun handleRecentAddressesAvailable(recent_locations: EVENT_RECENT_ADDRESSES) {
        mAdapter?.addressManagerUpdated()
    }

    @Subscribe
    fun handleAddressSet(addressSet: EVENT_ADDRESS_SET) {
        // Reacts only to events tagged with this fragment's tag and the current stage; all others
        // are ignored.
        if (FRAGMENT_TAG == addressSet.tag) {
            if (addressSet.stageType == stage) {
                // The watchers are detached so that restoring the booked texts does not start new
                // queries. They are not reattached because the screen closes next.
                binding.addPickup.editAddress.removeTextChangedListener(textWatcher)
                binding.addDestination.editAddress.removeTextChangedListener(textWatcher)
                binding.addPickup.editAddress.setText(bookingController.pickup?.addressText)
                binding.addDestination.editAddress.setText(bookingController.destination?.addressText)

                performFragmentCloseDown()
            }
        }
    }

    override fun onClick(v: View?) {
        // Ignores clicks that arrive after the view has been destroyed.
        if (_binding != null) {
            when (v) {
                binding.addDestination.addViaIcon -> {
                    hideKeyboard()
                    // Passes the pickup, both vias and the destination, as held by
                    // bookingController, to the add-via screen.
                    presentationController.showAddVia(
                        bookingController.pickup, bookingController.via1,
                        bookingController.via2, bookingController.destination
                    )
                }
                binding.locationPinLayout -> {
                    hideKeyboard()
                    // Opens the map picker for whichever address is currently active.
                    presentationController.showLocationPicker(stage)
                }
            }
        }
    }

    companion object {
        private const val STAGE = "STAGE"
        /**
         * The simple class name is used both to show the fragment and to match EVENT_ADDRESS_SET
         * tags.
         */
        val FRAGMENT_TAG: String = UpdateAddressFragment::class.java.simpleName

        /**
         * Creates a fresh fragment with the stage in its arguments and shows it under
         * FRAGMENT_TAG; onCreate reads the stage back.
         */
        fun show(presentationController: PresentationController, stage: StageType?) {
            val fragment = UpdateAddressFragment()
            val bundle = Bundle()
            bundle.putSerializable(STAGE, stage)
            presentationController.show(fragment, FRAGMENT_TAG, bundle)
        }
    }
}
