/*
 * Lets the user choose one of the current pickup's meeting points from a snapping vertical list
 * beside a map child fragment, then confirm it as the booking pickup. Scrolling the list sets the
 * selected point, which is shown as instructions, pushed to the map child and saved across state
 * restore. Map marker clicks arrive through EventBus subscriptions as smooth scrolls back into the
 * list. A global layout listener keeps the pickup marker's margins and the map padding in step
 * with the footer height and the top inset. Map-move events drive a looping Lottie graphic, and
 * confirming fades the map out before the back stack is popped.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.airbnb.lottie.LottieDrawable
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.MeetingPointScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SELECTED
import com.ralvirex.premiumapp3.events.EVENT_MAP_MEETING_POINT_CLICKED
import com.ralvirex.premiumapp3.events.EVENT_MEETING_POINT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular
import com.ralvirex.premiumapp3.feeddata.SelectedAddress
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.MeetingPointAdapter
import com.ralvirex.premiumapp3.utils.AnimationListener
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.Utility

import org.greenrobot.eventbus.Subscribe

import kotlin.math.max

class MeetingPointFragment : BaseFragment(), ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {

    companion object {

        private val FRAGMENT_TAG = MeetingPointFragment::class.java.simpleName
        private const val SELECTED_MEETING_POINT = "SELECTED_MEETING_POINT"

        /**
         * Fragment creation and the tag both stay inside this class, so callers only pass the
         * presentation controller.
         */
        fun show(presentationController: PresentationController) {
            presentationController.show(
                MeetingPointFragment(),
                FRAGMENT_TAG
            )
        }

    }

    /**
     * Snaps the scroll target to the start edge, so a smooth scroll ends with the target row at
     * the top of the list instead of moving only as far as it needs to.
     */
    abstract class SnapTopLinearSmoothScroller(context: Context?) :
        LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    class SnapTopLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

        /**
         * Replaces the default smooth scroll so that taps and marker clicks always bring the
         * target row to the top.
         */
        override fun smoothScrollToPosition(
            recyclerView: RecyclerView,
            state: RecyclerView.State,
            position: Int
        ) {
            val linearSmoothScroller: LinearSmoothScroller =
                object : SnapTopLinearSmoothScroller(recyclerView.context) {
                    // Takes the scroll direction from the enclosing layout manager, so the
                    // scroller knows which way to move toward rows that are not laid out yet.
                    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                        return this@SnapTopLinearLayoutManager.computeScrollVectorForPosition(
                            targetPosition
                        )
                    }
                }
            linearSmoothScroller.targetPosition = position
            startSmoothScroll(linearSmoothScroller)
        }
    }

    private var _binding: MeetingPointScreenBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: MeetingPointScreenBinding get() = _binding!!
    /**
     * Pickup captured in onCreate; onViewCreated and onClick require it to be non-null.
     */
    private var enhancePopular: AppAddress? = null
    private var selectedMeetingPoint: EnhancedPopular.MeetingPoint? = null
    /**
     * Last reported moving state, kept so handleMapMoving reacts only when the state changes.
     */
    private var isMapMoving: Boolean = false
    private var mMeetingPointMapViewChildFragment: MeetingPointMapViewChildFragment? = null
    /**
     * After each loop of the graphic, the range is narrowed to frames 25..115, so frames 0..24
     * play only on the first pass.
     */
    private val locationGraphicRepeatListener = object : AnimatorListener() {
        override fun onAnimationRepeat(animation: Animator) {
            binding.currentLocationGraphic.setMinAndMaxFrame(25, 115)
        }
    }

    /**
     * On entry, the map and pickup marker fade in while the footer slides in, both after a 350 ms
     * delay. On exit they leave at once with an accelerating curve. Reenter and return reuse these
     * two sets.
     */
    override fun setupAnimations() {
        enterTransition = TransitionSet().apply {
            addTransition(Fade().apply {
                addTarget(R.id.locationMap)
                addTarget(R.id.pickupLocation)
                startDelay = 350
                duration = 350
                interpolator = DecelerateInterpolator()
            })
            addTransition(Slide().apply {
                addTarget(R.id.meetingFooter)
                startDelay = 350
                duration = 350
                interpolator = DecelerateInterpolator()
            })
        }

        reenterTransition = enterTransition

        exitTransition = TransitionSet().apply {
            addTransition(Fade().apply {
                addTarget(R.id.locationMap)
                addTarget(R.id.pickupLocation)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
            addTransition(Slide().apply {
                addTarget(R.id.meetingFooter)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
        }

        returnTransition = exitTransition
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.enhancePopular = bookingController.pickup
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = MeetingPointScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The listener is removed while the binding still exists, so layout callbacks stop before
        // _binding is cleared.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Restored in onViewCreated, so after recreation the selection is kept instead of falling
        // back to the first point.
        outState.putSerializable(SELECTED_MEETING_POINT, selectedMeetingPoint)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)

        // Requires a pickup whose popular entry has at least one meeting point, because a fresh
        // start selects index 0.
        val enhancedAddress = enhancePopular!!.enhancedAddress
        val popular = enhancedAddress.enhancedPopular
        val meetingPoints = popular.meetingPoints

        selectedMeetingPoint = if (savedInstanceState == null) {
            meetingPoints[0]
        } else {
            // Can be null when no point was saved; onClick then passes null into the new
            // SelectedAddress.
            savedInstanceState.getSerializable(SELECTED_MEETING_POINT) as EnhancedPopular.MeetingPoint?
        }

        binding.txtPopularName.text = enhancePopular!!.addressName

        binding.confirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        // The confirm button is enabled from the start because a point is always preselected on a
        // fresh start.
        binding.confirm.isSelected = true
        binding.confirm.isEnabled = true
        binding.confirm.setOnClickListener(this)

        val linearLayoutManager = SnapTopLinearLayoutManager(context)

        // A tapped row only scrolls. The scroll listener then makes the selection once the row
        // settles near the middle.
        val meetingAdapter = MeetingPointAdapter(meetingPoints) { position ->
            binding.listMeetingPoints.smoothScrollToPosition(position)
        }

        binding.listMeetingPoints.adapter = meetingAdapter
        binding.listMeetingPoints.layoutManager = linearLayoutManager
        binding.listMeetingPoints.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            private val argbEvaluator = ArgbEvaluator()
            private val blue = ContextCompat.getColor(requireContext(), R.color.pickup_instruction_colour)
            private val grey = ContextCompat.getColor(requireContext(), R.color.new_grey_text_color)
            // Adapter position of the selected row. Adapter positions run one ahead of
            // meetingPoints indices, so the point is meetingPoints[selectedPosition - 1].
            private var selectedPosition = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each item's highlight (0..1) peaks when it sits in the middle of the three visible rows
                val offset = recyclerView.computeVerticalScrollOffset()
                // The scroll offset is measured in list heights and scaled by 3, one unit per row,
                // then shifted by 2. For example, with rows one third of the list high, offset
                // height/3 gives 3.0 and offset height/2 gives 3.5.
                val offsetFraction: Float = offset / recyclerView.height.toFloat()
                val offsetValue = 2 + (offsetFraction * 3)
                // The second visible row is taken as the centre candidate; its neighbours are
                // scored as well.
                val position = linearLayoutManager.findFirstVisibleItemPosition() + 1
                var prevValue = (offsetValue - (position - 1))
                // Values above 1 are folded back, and max clamps negatives to 0, giving a tent
                // that peaks at 1. At offsetValue 3.0 with position 2: curr=1, prev=2→0, next=0.
                // At 3.5: curr=1.5→0.5, prev=0, next=0.5.
                if (prevValue > 1) prevValue = (2 - prevValue)
                prevValue = max(0f, prevValue)

                var currValue = (offsetValue - position)
                if (currValue > 1) currValue = (2 - currValue)
                currValue = max(0f, currValue)

                var nextValue = (offsetValue - (position + 1))
                if (nextValue > 1) nextValue = (2 - nextValue)
                nextValue = max(0f, nextValue)

                // A row becomes selected once its score passes 0.75, meaning it is within a
                // quarter row of the middle, and only if it is not already selected. The centre
                // row is checked first, then the one above, then the one below. This requires the
                // map child to be assigned.
                if (currValue > 0.75f && selectedPosition != position) {
                    selectedPosition = position
                    selectedMeetingPoint = meetingPoints[position - 1]
                    binding.txtMeetingInstructions.text = selectedMeetingPoint!!.instructions
                    mMeetingPointMapViewChildFragment!!.setSelectedMeetingPoint(selectedMeetingPoint!!)
                } else if (prevValue > 0.75f && selectedPosition != position - 1) {
                    selectedPosition = position - 1
                    selectedMeetingPoint = meetingPoints[position - 1 - 1]
                    binding.txtMeetingInstructions.text = selectedMeetingPoint!!.instructions
                    mMeetingPointMapViewChildFragment!!.setSelectedMeetingPoint(selectedMeetingPoint!!)
                } else if (nextValue > 0.75f && selectedPosition != position + 1) {
                    selectedPosition = position + 1
                    selectedMeetingPoint = meetingPoints[position + 1 - 1]
                    binding.txtMeetingInstructions.text = selectedMeetingPoint!!.instructions
                    mMeetingPointMapViewChildFragment!!.setSelectedMeetingPoint(selectedMeetingPoint!!)
                }

                // The centre row must be laid out here, or this throws.
                val currView = linearLayoutManager.findViewByPosition(position)!!
                // Colour runs from grey at 0 to blue at 1, and the text scale runs from 1.0 to
                // 1.5. For example, a score of 0.5 gives the colour midway between them and a
                // scale of 1.25.
                val currColor = argbEvaluator.evaluate(currValue, grey, blue) as Int
                val text = currView.findViewById<TextView>(R.id.txtText)!!
                text.setTextColor(currColor)
                val size = 1 + (currValue / 2)
                text.scaleX = size
                text.scaleY = size

                // The neighbours may be off screen or past either end of the list, so they are
                // null-checked rather than asserted.
                val prevView = linearLayoutManager.findViewByPosition(position - 1)
                prevView?.let {
                    val prevColor = argbEvaluator.evaluate(prevValue, grey, blue) as Int
                    val prevText = it.findViewById<TextView>(R.id.txtText)!!
                    prevText.setTextColor(prevColor)
                    val prevSize = 1 + (prevValue / 2)
                    prevText.scaleX = prevSize
                    prevText.scaleY = prevSize
                }

                val nextView = linearLayoutManager.findViewByPosition(position + 1)
                nextView?.let {
                    val nextColor = argbEvaluator.evaluate(nextValue, grey, blue) as Int
                    val nextText = it.findViewById<TextView>(R.id.txtText)!!
                    nextText.setTextColor(nextColor)
                    val nextSize = 1 + (nextValue / 2)
                    nextText.scaleX = nextSize
                    nextText.scaleY = nextSize
                }
            }
        })

        // Snapping settles the list with a row centred, which pushes that row's score toward 1 so
        // the selection logic above picks it.
        LinearSnapHelper().attachToRecyclerView(binding.listMeetingPoints)

        val fragmentManager = childFragmentManager

        // After recreation the child fragment manager already holds the map child, so it is
        // reused. Otherwise a new one is added with this fragment's parameters.
        mMeetingPointMapViewChildFragment = (fragmentManager.findFragmentById(R.id.locationMap) as MeetingPointMapViewChildFragment?)
        if (mMeetingPointMapViewChildFragment == null) {
            mMeetingPointMapViewChildFragment = MeetingPointMapViewChildFragment()
            mMeetingPointMapViewChildFragment!!.arguments = parameters
            fragmentManager.beginTransaction().add(R.id.locationMap, mMeetingPointMapViewChildFragment!!)
                    .commitAllowingStateLoss()
        }

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    override fun onGlobalLayout() {
        // Layout callbacks can arrive before the map child exists, after the view is gone, or
        // while hidden, so all three are checked.
        if (_binding != null && mMeetingPointMapViewChildFragment != null && isVisible) {
            val centreSize = resources.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_height)
            val paddingSize = resources.getDimensionPixelSize(R.dimen.tracking_screen_map_padding)
            // Bottom margin is the footer height less 15 dp. Top margin is the centre marker
            // height plus the top system inset. For example, a 300 px sheet at 2x density gives
            // 270.
            val footerHeight = binding.bottomSheetBackground.height - Utility.getDPToPixels(15).toInt()
            val footerOffset = centreSize + presentationController.insets.systemWindowInsetTop
            val layoutParams = binding.pickupLocation.layoutParams as RelativeLayout.LayoutParams
            // Margins are written only when they change. Setting layoutParams requests a new
            // layout, which calls this method again, so writing them unconditionally would loop.
            if (layoutParams.bottomMargin != footerHeight || layoutParams.topMargin != footerOffset) {
                layoutParams.bottomMargin = footerHeight
                layoutParams.topMargin = footerOffset
                binding.pickupLocation.layoutParams = layoutParams
                // The same top offset and footer height go to the map as padding, with the fixed
                // padding on the two remaining sides.
                EVENT_UI_UPDATE_MAP_PADDING(paddingSize, footerOffset, paddingSize, footerHeight)
            }
        }
    }

    @Subscribe
    fun handleMapMarkerClick(meetingPointClicked: EVENT_MAP_MEETING_POINT_CLICKED) {
        // The marker's position is used directly as the list's adapter position.
        binding.listMeetingPoints.smoothScrollToPosition(meetingPointClicked.position)
    }

    @Subscribe
    fun handleMapMoving(event_map_move: EVENT_MEETING_POINT_MAP_MOVE) {
        // Only a change of state matters: start the loop when moving begins, and play the ending
        // when it stops.
        val wasMoving = isMapMoving
        isMapMoving = event_map_move.isMoving
        if (isMapMoving) {
            if (!wasMoving) {
                // The graphic plays from frame 0 and loops indefinitely. Removing the listener
                // before adding it keeps a single listener attached across repeated starts.
                binding.currentLocationGraphic.repeatCount = LottieDrawable.INFINITE
                binding.currentLocationGraphic.setMinAndMaxFrame(0, 115)
                binding.currentLocationGraphic.playAnimation()
                binding.currentLocationGraphic.removeAnimatorListener(locationGraphicRepeatListener)
                binding.currentLocationGraphic.addAnimatorListener(locationGraphicRepeatListener)
            }
        } else {
            if (wasMoving) {
                // Map the position within the looping section onto the closing frames
                val currentFrame: Int = binding.currentLocationGraphic.frame
                // Frames 25..70 map to 0..1 and frames 70..115 map back to 0, so the point in the
                // loop becomes a fraction. For example, frame 47 gives about 0.49, and frame 100
                // gives about 0.33.
                val animationPercentage = if (currentFrame < 70) {
                    (currentFrame - 25) / 45.0f
                } else {
                    1 - ((currentFrame - 70) / 45.0f)
                }
                // Looping stops and the range is widened to 132. The graphic then jumps to frame
                // 115 plus up to 14 frames and plays out the ending once. For example, 0.49 starts
                // at frame 121 and 0.33 at frame 119.
                binding.currentLocationGraphic.repeatCount = 0
                binding.currentLocationGraphic.setMinAndMaxFrame(25, 132)
                binding.currentLocationGraphic.frame = 115 + (animationPercentage * 14).toInt()
            }
        }
    }

    override fun onClick(v: View?) {
        // Clicks that arrive after the view is destroyed are ignored.
        if (_binding == null) return

        if (v === binding.confirm) {
            // The map fades out over 75 ms, and the pickup is only committed when that fade ends.
            val animation: Animation = AlphaAnimation(1.0f, 0.0f)
            animation.duration = 75
            animation.setAnimationListener(object : AnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    binding.locationMap.visibility = View.GONE

                    var newAddress = enhancePopular!!.enhancedAddress
                    // If the pickup already wraps a SelectedAddress, its inner address is taken,
                    // so the new SelectedAddress never nests another one.
                    if (enhancePopular!!.isSelectedAddress) {
                        newAddress = (enhancePopular!!.enhancedAddress as SelectedAddress).enhancedAddress
                    }
                    bookingController.setPickup(AppAddress(SelectedAddress(selectedMeetingPoint, newAddress)))

                    // Listeners are notified of the new pickup before this screen is popped.
                    EVENT_ADDRESS_SELECTED()
                    presentationController.popBackStack()
                }
            })
            binding.locationMap.startAnimation(animation)
        }
    }

}
