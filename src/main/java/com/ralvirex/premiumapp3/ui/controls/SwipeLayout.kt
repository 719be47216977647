/*
 * A horizontal swipe-to-reveal container: a card child is dragged left or right by ViewDragHelper
 * over two background views, and an icon scales with a haptic tick when the drag crosses a
 * threshold. When the card comes to rest fully open, a listener gets LEFT or RIGHT. Touches only
 * start a drag when their raw Y lies over the card, and the gesture detector asks ancestors to
 * stop intercepting once scrolling starts. The drag callbacks update currentDraggingState and
 * draggingViewLeft, which isClosed, updateState and vibrate then read. onFinishInflate must run
 * before any touch, close or wobble, because it sets every field those paths dereference with !!.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.AnimationListener
import com.ralvirex.premiumapp3.utils.Utility

class SwipeLayout @JvmOverloads constructor(context: Context, val attrs: AttributeSet?, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr)
{
    private var dragHelper: ViewDragHelper? = null
    private var draggedView: View? = null
    private var leftView: View? = null
    private var rightView: View? = null
    private var leftIcon : View? = null
    private var rightIcon : View? = null
    private var gestureDetector: GestureDetectorCompat? = null
    /**
     * When false, clampViewPositionHorizontal pins the card at 0, so it cannot move.
     */
    var isEnabledSwipe: Boolean = true
    private var isLeftEnabled: Boolean = true
    private var isRightEnabled: Boolean = true
    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent, so
     * onInterceptTouchEvent can leave touches to nested children.
     */
    private var disallowIntercept = false
    /**
     * Last ViewDragHelper state seen; 0 matches STATE_IDLE.
     */
    private var currentDraggingState = 0
    /**
     * The card's last reported left offset: 0 when closed, +swipeWidth or -swipeWidth when fully
     * open.
     */
    private var draggingViewLeft = 0
    /**
     * The layout width, reported as the drag range; it stays 0 until the first size change.
     */
    private var horizontalWidth = 0
    private var actionsListener: (Int) -> Unit = {}

    private val gestureDetectorCallBack: GestureDetector.OnGestureListener = object : GestureDetector.SimpleOnGestureListener()
    {
        override fun onScroll (e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean
        {
            // Only a side effect; returning false leaves the event unconsumed.
            parent?.requestDisallowInterceptTouchEvent (true)
            return false
        }
    }

    private val dragHelperCallback: ViewDragHelper.Callback = object : ViewDragHelper.Callback()
    {
        override fun onViewDragStateChanged (state: Int)
        {
            // Repeated reports of the same state are dropped, so each transition is handled once.
            if (state == currentDraggingState)
            {
                return
            }
            // isIdleAfterMoving reads the old state, so this check must run before
            // currentDraggingState is overwritten.
            if (isIdleAfterMoving (state))
            {
                updateState()
            }
            currentDraggingState = state
        }

        override fun onViewPositionChanged (child: View, left: Int, top: Int, dx: Int, dy: Int)
        {
            // Example with triggerDistance 80: a move from 70 to 90 scales the icon to 1.5 and
            // vibrates, since 70 <= 80; a later move to 100 starts at 90 and does not vibrate.
            // draggingViewLeft still holds the previous position until the end of this method.
            if(left.toFloat() > triggerDistance && isLeftEnabled)
            {
                leftIcon!!.scaleX = 1.5f
                leftIcon!!.scaleY = 1.5f
                if(draggingViewLeft <= triggerDistance)
                {
                    vibrate()
                }
            }
            else if (left.toFloat() < triggerDistance && isLeftEnabled)
            {
                leftIcon!!.scaleX = 1f
                leftIcon!!.scaleY = 1f
                if(draggingViewLeft >= triggerDistance)
                {
                    vibrate()
                }
            }
            // Mirrors the left side with a negative threshold. A left of exactly plus or minus
            // triggerDistance matches neither branch of its pair, so the scale stays as it was.
            if(left.toFloat() > -triggerDistance && isRightEnabled)
            {
                rightIcon!!.scaleX = 1f
                rightIcon!!.scaleY = 1f
                if(draggingViewLeft <= -triggerDistance)
                {
                    vibrate()
                }
            }
            else if (left.toFloat() < -triggerDistance && isRightEnabled)
            {
                rightIcon!!.scaleX = 1.5f
                rightIcon!!.scaleY = 1.5f
                if(draggingViewLeft >= -triggerDistance)
                {
                    vibrate()
                }
            }
            draggingViewLeft = left
        }

        override fun getViewHorizontalDragRange (child: View): Int
        {
            return horizontalWidth
        }

        override fun tryCaptureView (view: View, pointerId: Int): Boolean
        {
            // Capture is decided by view id, so only a child with the card's id can be dragged.
            return view.id == draggedView!!.id
        }

        override fun clampViewPositionHorizontal (child: View, left: Int, dx: Int): Int
        {
            return if (!isEnabledSwipe)
            {
                0
            }
            else clampHorizontalViewPosition (left)
        }

        override fun onViewReleased (child: View, xVel: Float, yVel: Float)
        {
            // The release point alone decides, and velocity is ignored. Example with swipeWidth
            // 300 and left enabled: child.x 120 settles at 300, while child.x 50 settles back at
            // 0.
            var finalLeft = 0
            if (child.x > Utility.getDPToPixels(80) && isLeftEnabled)
            {
                finalLeft = swipeWidth
            }
            if (child.x < -Utility.getDPToPixels(80) && isRightEnabled)
            {
                finalLeft = -swipeWidth
            }
            // settleCapturedViewAt returns true while motion remains, and the invalidation starts
            // the computeScroll loop.
            if (dragHelper!!.settleCapturedViewAt(finalLeft, draggedView!!.top))
            {
                ViewCompat.postInvalidateOnAnimation(this@SwipeLayout)
            }
        }
    }

    private fun vibrate()
    {
        // Only an active finger drag vibrates; crossing the threshold while settling stays silent.
        if (currentDraggingState == ViewDragHelper.STATE_DRAGGING)
        {
            val vibrator = this.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            if (vibrator != null)
            {
                // The tick effect is used on API 29+, a 50 ms one-shot on 26 to 28, and the legacy
                // call below that.
                if (Build.VERSION.SDK_INT >= 29)
                {
                    vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
                }
                else if(Build.VERSION.SDK_INT >= 26)
                {
                    vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
                }
                else
                {
                    vibrator.vibrate(50)
                }
            }
        }
    }

    override fun onSizeChanged (w: Int, h: Int, oldw: Int, oldh: Int)
    {
        horizontalWidth = w
        super.onSizeChanged (w, h, oldw, oldh)
    }

    override fun onInterceptTouchEvent (event: MotionEvent): Boolean
    {
        // If a descendant asked for touches and a nested group under the card would intercept this
        // event itself, this layout stays out of the way.
        if (disallowIntercept && isViewGroup(draggedView))
        {
            val needTouchView = getNeededTouchView (event, draggedView as ViewGroup)
            val currentTouchCoordinate = Point(event.x.toInt(), event.y.toInt())
            if (needTouchView != null && isViewTouchTarget (needTouchView, currentTouchCoordinate))
            {
                return false
            }
        }
        // Otherwise it intercepts only over the card's vertical band, and only when the helper
        // judges the motion a drag.
        return isSwipeViewTarget (event) && dragHelper!!.shouldInterceptTouchEvent(event)
    }

    override fun requestDisallowInterceptTouchEvent (disallowIntercept: Boolean)
    {
        super.requestDisallowInterceptTouchEvent (disallowIntercept)
        this.disallowIntercept = disallowIntercept
    }

    override fun onFinishInflate()
    {
        // These ids must exist among the inflated children; otherwise the later !! accesses throw.
        draggedView = findViewById(R.id.dragCard)
        leftView = findViewById(R.id.defaultBackground)
        rightView = findViewById(R.id.removeBackground)
        leftIcon = findViewById(R.id.defaultBtn)
        rightIcon = findViewById(R.id.removeBtn)
        dragHelper = ViewDragHelper.create(this, 1.0f, dragHelperCallback)
        gestureDetector = GestureDetectorCompat(this@SwipeLayout.context, gestureDetectorCallBack)
        super.onFinishInflate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean
    {
        // isMoving keeps events flowing to the helper after a drag starts, even if the finger
        // leaves the card's band.
        return if (isSwipeViewTarget (event) || isMoving)
        {
            gestureDetector!!.onTouchEvent (event)
            dragHelper!!.processTouchEvent (event)
            true
        }
        else
        {
            super.onTouchEvent (event)
        }
    }

    override fun computeScroll()
    {
        // Each call moves the settle on by one frame, and it re-invalidates until the settle
        // finishes.
        if (dragHelper!!.continueSettling(true))
        {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    fun setLeftEnabled (enabled: Boolean)
    {
        isLeftEnabled = enabled
    }

    fun setRightEnabled (enabled: Boolean)
    {
        isRightEnabled = enabled
    }

    fun close()
    {
        // Slides the card back to 0. updateState sends no callback at rest, because the card is
        // then closed.
        dragHelper!!.smoothSlideViewTo(draggedView!!, CLOSE_POSITION, draggedView!!.top)
        ViewCompat.postInvalidateOnAnimation (this)
    }

    private val isMoving: Boolean
        get() = currentDraggingState == ViewDragHelper.STATE_DRAGGING || currentDraggingState == ViewDragHelper.STATE_SETTLING

    val isClosed: Boolean
        get() = draggingViewLeft == CLOSE_POSITION

    fun setOnActionsListener (actionsListener: (Int) -> Unit)
    {
        this.actionsListener = actionsListener
    }

    private fun updateState()
    {
        // Needs exact equality with plus or minus swipeWidth; a rest at any other offset notifies
        // nothing.
        if (!isClosed)
        {
            if (isLeftViewOpen)
            {
                actionsListener.invoke(LEFT)
            }
            else if (isRightViewOpen)
            {
                actionsListener.invoke(RIGHT)
            }
        }
    }

    private fun clampHorizontalViewPosition (left: Int): Int
    {
        // Clamping also toggles the background visibility, and a left of 0 counts as the right
        // side. Example with swipeWidth 300: 350 becomes 300 with the left background shown; -20
        // stays -20 with the right background shown.
        return if (left > 0)
        {
            leftView!!.visibility = VISIBLE
            rightView!!.visibility = GONE
            left.coerceAtMost(swipeWidth)
        }
        else
        {
            leftView!!.visibility = GONE
            rightView!!.visibility = VISIBLE
            left.coerceAtLeast(-swipeWidth)
        }
    }

    private fun isViewTouchTarget (view: View, point: Point): Boolean
    {
        // Tests a half-open rectangle built from the view's own left, top, right and bottom.
        return point.y in view.top until view.bottom && point.x >= view.left && point.x < view.right
    }

    private fun getNeededTouchView (event: MotionEvent, rootGroup: ViewGroup): View?
    {
        // A depth-first search that returns the first group, starting at the root, whose
        // onInterceptTouchEvent returns true. Non-group children are skipped.
        if (rootGroup.onInterceptTouchEvent (event))
        {
            return rootGroup
        }
        val childCount = rootGroup.childCount
        for (i in 0 until  childCount)
        {
            val childView = rootGroup.getChildAt(i)
            if (isViewGroup(childView))
            {
                val needTouchView = getNeededTouchView(event, childView as ViewGroup)
                if (needTouchView != null)
                {
                    return needTouchView
                }
            }
        }
        return null
    }

    private fun isViewGroup (childView: View?): Boolean
    {
        return childView is ViewGroup
    }

    // True when the touch's raw Y lies within the dragged card's vertical bounds on screen
    private fun isSwipeViewTarget (event: MotionEvent): Boolean
    {
        val location = IntArray(2)
        draggedView!!.getLocationOnScreen(location)
        val startY = location[1]
        val endY = startY + draggedView!!.measuredHeight
        // The +1 leaves out the card's top pixel row; the bottom bound is exclusive.
        return startY + 1 <= event.rawY.toInt() && endY > event.rawY.toInt()
    }

    private fun isIdleAfterMoving (state: Int): Boolean
    {
        return (currentDraggingState == ViewDragHelper.STATE_DRAGGING || currentDraggingState == ViewDragHelper.STATE_SETTLING) && state == ViewDragHelper.STATE_IDLE
    }

    private val isRightViewOpen: Boolean
        get() = draggingViewLeft == -swipeWidth

    private val isLeftViewOpen: Boolean
        get() = draggingViewLeft == swipeWidth

    private val swipeWidth: Int
        get()
        {
            // Recomputed on every read. Example: card width 400 with getDPToPixels(15) at 45 gives
            // 355. Before layout the width is 0, so the result is negative.
            val card: View = this.findViewById(R.id.card)
            return (card.width - Utility.getDPToPixels(15)).toInt()
        }

    fun wobble()
    {
        // Runs only when closed. It chains four 200 ms legs through onAnimationEnd: out right,
        // back, out left, back, for 800 ms in total.
        if (isClosed)
        {
            val distance = Utility.getDPToPixels(50)
            // TranslateAnimation only moves the drawing, so draggingViewLeft and the drag helper
            // are unaffected.
            val transitionWobble1 = TranslateAnimation(0F, distance, 0F, 0F)
            val transitionWobble2 = TranslateAnimation(distance, 0F, 0F, 0F)
            val transitionWobble3 = TranslateAnimation(0F, -distance, 0F, 0F)
            val transitionWobble4 = TranslateAnimation(-distance, 0F, 0F, 0F)

            // The left background shows during the first two legs, and the listener swaps it at
            // the turn.
            leftView!!.visibility = VISIBLE
            rightView!!.visibility = GONE

            transitionWobble1.interpolator = AccelerateDecelerateInterpolator()
            transitionWobble1.duration = 200L
            transitionWobble1.setAnimationListener(object  : AnimationListener()
            {
                override fun onAnimationEnd (animation: Animation)
                {
                    draggedView!!.startAnimation(transitionWobble2)
                }
            })

            transitionWobble2.interpolator = AccelerateInterpolator()
            transitionWobble2.duration = 200L
            transitionWobble2.setAnimationListener(object  : AnimationListener()
            {
                override fun onAnimationEnd (animation: Animation)
                {
                    leftView!!.visibility = GONE
                    rightView!!.visibility = VISIBLE
                    draggedView!!.startAnimation(transitionWobble3)
                }
            })

            transitionWobble3.interpolator = DecelerateInterpolator()
            transitionWobble3.duration = 200L
            transitionWobble3.setAnimationListener(object  : AnimationListener()
            {
                override fun onAnimationEnd (animation: Animation)
                {
                    draggedView!!.startAnimation(transitionWobble4)
                }
            })

            transitionWobble4.interpolator = AccelerateDecelerateInterpolator()
            transitionWobble4.duration = 200L

            draggedView!!.startAnimation(transitionWobble1)
        }
    }

    companion object
    {
        // The values passed to the actions listener.
        const val LEFT = 1
        const val RIGHT = 2
        private const val CLOSE_POSITION = 0
        // Computed once, when the companion object is initialized.
        val triggerDistance = Utility.getDPToPixels(80)
    }
}
