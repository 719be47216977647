/*
 * Lets the user edit the journey's stops as a reorderable list: pickup first, destination last and
 * intermediate stops between. The stops live in one list, stages, which is built from
 * bookingController on first creation and restored from saved state afterwards. The list adapter
 * and the drag helper work on that same list and call back into this fragment to move, add or
 * remove entries. Address-set events write an address into a slot, and each change rechecks
 * whether confirm is enabled. Confirm writes the list back to bookingController, pickup last, and
 * returns to the booking screen; back restores the addresses stored under the argument keys.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddViaScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.StagesAdapterRecyclerView
import com.ralvirex.premiumapp3.ui.adapters.StagesAdapterRecyclerView.StageViewHolder
import com.ralvirex.premiumapp3.ui.adapters.StagesItemTouchHelperCallback
import com.ralvirex.premiumapp3.utils.Utility
import org.greenrobot.eventbus.Subscribe

class AddViaFragment : BaseFragment(), StagesItemTouchHelperCallback.CallbackItemTouch, View.OnClickListener {

    companion object {

        /**
         * Keys for saved state; the four below are the argument keys that show writes and
         * onBackKeyPressed reads back from parameters.
         */
        private const val VIA_COUNT = "VIA_COUNT"
        private const val STAGES = "STAGES"
        private const val PICKUP = "PICKUP"
        private const val VIA1 = "VIA1"
        private const val VIA2 = "VIA2"
        private const val DESTINATION = "DESTINATION"

        val FRAGMENT_TAG: String = AddViaFragment::class.java.simpleName

        /**
         * Stores the addresses as they were before editing, any of them null, so that back can
         * restore them unchanged.
         */
        fun show(presentationController: PresentationController, pickup: AppAddress?, via1: AppAddress?, via2: AppAddress?, destination: AppAddress?) {
            val args = Bundle().apply {
                putSerializable(PICKUP, pickup)
                putSerializable(VIA1, via1)
                putSerializable(VIA2, via2)
                putSerializable(DESTINATION, destination)
            }
            presentationController.show(AddViaFragment(), FRAGMENT_TAG, args)
        }
    }

    private var _binding: AddViaScreenBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; it throws outside that span, so event
     * handlers check _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Index 0 is pickup, the last index is destination, and stops sit between them. The adapter
     * holds this same instance, so it must be changed in place and never replaced.
     */
    private var stages: ArrayList<AppAddress?>? = null
    private var adapterRecyclerView: StagesAdapterRecyclerView? = null
    private var touchHelper: ItemTouchHelper? = null
    /**
     * Number of stop slots; it starts at 1, so a fresh screen shows one empty stop slot even when
     * the booking has none.
     */
    private var viaCount = 0

    /**
     * On entry the top frame slides down and the bottom frame slides up after a 350 ms delay. On
     * exit both slide out at once, speeding up.
     */
    override fun setupAnimations() {
        val transitionSetIn = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.viaTopFrame)
                startDelay = 350
                duration = 350
                interpolator = DecelerateInterpolator()
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.viaBottomFrame)
                startDelay = 350
                duration = 350
                interpolator = DecelerateInterpolator()
            })
        }
        enterTransition = transitionSetIn
        reenterTransition = transitionSetIn

        val transitionSetOut = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.viaTopFrame)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.viaBottomFrame)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
        }
        returnTransition = transitionSetOut
        exitTransition = transitionSetOut
    }

    override fun onBackKeyPressed() {
        // Handled only while shown, so a back press meant for another screen leaves the booking
        // untouched.
        if (isVisible) {
            bookingController.pickup = parameters.getSerializable(PICKUP) as AppAddress?
            bookingController.via1 = parameters.getSerializable(VIA1) as AppAddress?
            bookingController.via2 = parameters.getSerializable(VIA2) as AppAddress?
            bookingController.destination = parameters.getSerializable(DESTINATION) as AppAddress?

            presentationController.popBackStack()
        }
    }

    /**
     * The default argument lets onViewCreated call this directly to apply insets already known; it
     * pads the screen by the top system inset only.
     */
    @Subscribe
    fun handleEventInset(@Suppress("UNUSED_PARAMETER") evtInset: EVENT_INSETS? = null) {
        if (_binding != null) {
            presentationController.insets?.let {
                binding.bookingScreen.setPadding(0, it.systemWindowInsetTop, 0, 0)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddViaScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.setBusRegisterBackgroundEvents(true)
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // Restores the saved list, so reordering and unconfirmed edits survive recreation;
            // viaCount falls back to 1.
            viaCount = savedInstanceState.getInt(VIA_COUNT, 1)
            stages = savedInstanceState.getSerializable(STAGES) as ArrayList<AppAddress?>?
        } else {
            viaCount = 1
            // Example: pickup and destination are set, no stops and viaCount is 1, which gives
            // [pickup, null, destination].
            stages = arrayListOf()
            updateStages()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleEventInset()

        binding.viaTopFrame.viaAddressCard.setClipToOutline(false)
        ViewCompat.setTranslationZ(binding.viaTopFrame.root, 1f)
        binding.viaTopFrame.stageRecyclerView.layoutManager = LinearLayoutManager(context)
        adapterRecyclerView = StagesAdapterRecyclerView(presentationController, stages!!, this)
        binding.viaTopFrame.stageRecyclerView.adapter = adapterRecyclerView
        // The callback gets this fragment, so drag moves arrive in itemTouchOnMove and drops
        // arrive in onStopDrag.
        touchHelper = ItemTouchHelper(StagesItemTouchHelperCallback(this))
        touchHelper?.attachToRecyclerView(binding.viaTopFrame.stageRecyclerView)

        binding.viaTopFrame.confirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.viaTopFrame.confirm.isSelected = true
        binding.viaTopFrame.confirm.setOnClickListener(this)

        // Sets the confirm state from the initial list before any user action.
        checkValid()

        EVENT_MAP_CONFIG(MapViewFragment.STATE.SET_JOURNEY)
        EVENT_SET_ACTION_BAR_TITLE(false)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putInt(VIA_COUNT, viaCount)
            putSerializable(STAGES, stages)
        }
    }

    /**
     * Pickup and destination always get a slot, null when unset, so index 0 and the last index
     * exist. A missing stop gets an empty slot only when viaCount reaches it. Example: viaCount 1,
     * via1 unset, via2 set gives [pickup, null, via2, destination].
     */
    private fun updateStages() {
        stages?.clear()
        if (bookingController.hasPickup()) {
            stages?.add(bookingController.pickup)
        } else {
            stages?.add(null)
        }

        if (bookingController.hasVia1()) {
            stages?.add(bookingController.via1)
        } else {
            if (viaCount >= 1) {
                stages?.add(null)
            }
        }

        if (bookingController.hasVia2()) {
            stages?.add(bookingController.via2)
        } else {
            if (viaCount >= 2) {
                stages?.add(null)
            }
        }

        if (bookingController.hasDestination()) {
            stages?.add(bookingController.destination)
        } else {
            stages?.add(null)
        }
    }

    /**
     * Only pickup and destination must be filled, and empty stops are allowed. The size picks the
     * destination index: 2 uses 1, 3 uses 2, any other size uses 3. Example: [p, null, d] is
     * enabled.
     */
    private fun checkValid() {
        binding.viaTopFrame.confirm.isEnabled = when (stages?.size) {
            2 -> (stages?.get(0) != null) && (stages?.get(1) != null)
            3 -> (stages?.get(0) != null) && (stages?.get(2) != null)
            else -> (stages?.get(0) != null) && (stages?.get(3) != null)
        }
    }

    @Subscribe
    fun handleAddressSet(eventAddressSet: EVENT_ADDRESS_SET) {
        // Writes the address into a slot by fixed position: pickup at 0, VIA_1 at 1, VIA_2 at 2.
        // DROP_OFF and every other type write the destination at the last index.
        when (eventAddressSet.stageType) {
            StageType.PICKUP -> stages?.set(0, bookingController.pickup)
            StageType.VIA_1 -> stages?.set(1, bookingController.via1)
            StageType.VIA_2 -> stages?.set(2, bookingController.via2)
            StageType.DROP_OFF -> stages?.set(
                stages!!.size - 1,
                bookingController.destination
            )
            else -> stages?.set(stages!!.size - 1, bookingController.destination)
        }
        adapterRecyclerView?.notifyDataSetChanged()
        // The list is updated even with no view, but checkValid touches binding, so it runs only
        // while the view exists.
        if (_binding != null) {
            checkValid()
        }
    }

    /**
     * Starts the drag and then restyles the row as lifted: tilted by 2 degrees, raised to z 15,
     * card shown, and its divider and dotted line hidden.
     */
    fun onStartDrag(viewHolder: StageViewHolder) {
        touchHelper?.startDrag(viewHolder)

        viewHolder.binding.root.bringToFront()
        viewHolder.binding.root.rotation = -2f
        viewHolder.binding.moveDiv.visibility = View.VISIBLE
        viewHolder.binding.card.visibility = View.VISIBLE
        viewHolder.binding.card.elevation = Utility.getDPToPixels(0).toFloat()
        viewHolder.binding.container.elevation = Utility.getDPToPixels(1).toFloat()
        ViewCompat.setTranslationZ(viewHolder.binding.root, 15f)
        viewHolder.binding.container.bringToFront()
        viewHolder.binding.div.visibility = View.GONE
        viewHolder.binding.unselected.visibility = View.GONE
        viewHolder.binding.dottedLine.visibility = View.GONE
    }

    /**
     * Reverses the lifted styling. A full refresh follows because moves can change which rows show
     * first or last decorations.
     */
    override fun onStopDrag(viewHolder: StageViewHolder) {
        viewHolder.binding.card.visibility = View.GONE
        viewHolder.binding.moveDiv.visibility = View.INVISIBLE
        viewHolder.binding.root.rotation = 0f
        viewHolder.binding.unselected.visibility = View.VISIBLE
        viewHolder.binding.card.elevation = Utility.getDPToPixels(0).toFloat()
        viewHolder.binding.container.elevation = Utility.getDPToPixels(0).toFloat()

        adapterRecyclerView?.notifyDataSetChanged()
        checkValid()
    }

    override fun itemTouchOnMove(oldPosition: Int, newPosition: Int) {
        // Moves the entry in the list and then tells the adapter. Example: old 1, new 2 on [p, a,
        // b, d] gives [p, b, a, d]. Pickup and destination rows can move too, and whatever ends up
        // at index 0 and at the end is what confirm saves.
        stages?.add(newPosition, stages!!.removeAt(oldPosition))
        adapterRecyclerView?.notifyItemMoved(oldPosition, newPosition)
    }

    fun addVia() {
        // Inserts before the last index so the destination stays last. Example: [p, d] becomes [p,
        // null, d].
        stages?.add(stages!!.size - 1, null)
        viaCount++
        adapterRecyclerView?.notifyDataSetChanged()
        checkValid()
    }

    /**
     * position is an index into stages; viaCount goes down with it so a later updateStages builds
     * the same number of slots.
     */
    fun removeVia(position: Int) {
        stages?.removeAt(position)
        viaCount--
        adapterRecyclerView?.notifyDataSetChanged()
        checkValid()
    }

    override fun onClick(v: View?) {
        if (_binding != null) {
            if (v === binding.viaTopFrame.confirm) {
                // Maps the list back by size: 2 has no stops, 3 has one stop at index 1, and any
                // other size reads indices 1 to 3. In the last case empty stops are packed
                // forward. Example: [p, null, x, d] gives via1 = x and via2 = null.
                when (stages?.size) {
                    2 -> {
                        bookingController.via1 = null
                        bookingController.via2 = null
                        bookingController.destination = stages?.get(1)
                    }
                    3 -> {
                        bookingController.via1 = stages?.get(1)
                        bookingController.via2 = null
                        bookingController.destination = stages?.get(2)
                    }
                    else -> {
                        if (stages?.get(1) != null && stages?.get(2) != null) {
                            bookingController.via1 = stages?.get(1)
                            bookingController.via2 = stages?.get(2)
                        } else {
                            if (stages?.get(1) != null) {
                                bookingController.via1 = stages?.get(1)
                                bookingController.via2 = null
                            } else if (stages?.get(2) != null) {
                                bookingController.via1 = stages?.get(2)
                                bookingController.via2 = null
                            } else {
                                bookingController.via1 = null
                                bookingController.via2 = null
                            }
                        }
                        bookingController.destination = stages?.get(3)
                    }
                }
                // Set last: setPickup asks for the arrive-by route and the quote over the stops set above.
                bookingController.pickup = stages?.get(0)

                // add FRAGMENT_TAGs on here as and when they are added
                val activeFragmentTag =
                    if (presentationController.findFragmentByTag(AddAddressFragment.FRAGMENT_TAG) != null && presentationController.findFragmentByTag(AddAddressFragment.FRAGMENT_TAG)!!.isVisible) AddAddressFragment.FRAGMENT_TAG
                    else if (presentationController.findFragmentByTag(FRAGMENT_TAG) != null && presentationController.findFragmentByTag(FRAGMENT_TAG)!!.isVisible) FRAGMENT_TAG
                    else if (presentationController.findFragmentByTag(UpdateAddressFragment.FRAGMENT_TAG) != null && presentationController.findFragmentByTag(UpdateAddressFragment.FRAGMENT_TAG)!!.isVisible) UpdateAddressFragment.FRAGMENT_TAG
                    else if (presentationController.findFragmentByTag(CurrentLocationFragment.FRAGMENT_TAG) != null && presentationController.findFragmentByTag(CurrentLocationFragment.FRAGMENT_TAG)!!.isVisible) CurrentLocationFragment.FRAGMENT_TAG
                    else if (presentationController.findFragmentByTag(LocationPickerFragment.FRAGMENT_TAG) != null && presentationController.findFragmentByTag(LocationPickerFragment.FRAGMENT_TAG)!!.isVisible) LocationPickerFragment.FRAGMENT_TAG
                    else null

                // activeFragmentTag is the first visible screen among those checked above, in that
                // order, or null if none is visible.
                EVENT_ADDRESS_SET(StageType.PICKUP, activeFragmentTag)
                // Runs after all booking fields are set, so the booking screen sees the new
                // journey.
                presentationController.showBookingScreen()
            }
        }
    }
}
