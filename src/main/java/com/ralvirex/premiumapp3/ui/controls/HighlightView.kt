/*
 * Draws a dimmed overlay over a parent view, with a clear, pulsing circle over a target view and a
 * content view placed above the target. The Builder collects the parent, target and content views
 * and two callbacks. show() adds the overlay to the parent and starts a delayed fade-in and an
 * endlessly reversing pulse. While the overlay is attached and showing, onGlobalLayout tracks the
 * target's screen position and makes the offscreen bitmap that onDraw paints into. A touch-down or
 * a dismiss call fades the overlay out, detaches it and then runs a callback.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout

import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.utils.AnimatorListener

/**
 * Built only through Builder. It listens to the target's view tree, not its own, so moving the
 * target re-aligns the hole.
 */
class HighlightView private constructor(
    activity: Activity,
    private val parentView: ViewGroup,
    private val targetView: View,
    private val contentView: View,
    private val targetListener: () -> Unit,
    private val dismissListener: () -> Unit
) : FrameLayout(activity), ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        const val ANIMATION_DURATION = 400L
        /**
         * These multiply revealRadius, so the hole pulses between 1.1 and 1.5 times half the
         * target's diagonal.
         */
        const val REVEAL_MIN = 1.1f
        const val REVEAL_MAX = 1.5f
        private val XFERMODE_CLEAR = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val emptyPaint = Paint()
    private val mPaint: Paint = Paint()
    private val targetPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * bitmap and tempCanvas stay null until the first onGlobalLayout while showing; until then
     * onDraw draws nothing.
     */
    private var bitmap: Bitmap? = null
    private var tempCanvas: Canvas? = null
    private var targetRect: RectF
    private var screenRadius: Float = 0.toFloat()
    private var revealRadius: Float = 0.toFloat()
    /**
     * Runs from 0 to 1 on show and from 1 to 0 on dismiss. It scales the dim circle's radius and
     * also sets the content view's alpha.
     */
    private var showAnimatedFraction: Float = 0.toFloat()
    private var revealAnimatedFraction = REVEAL_MIN
    private var centerX: Float = 0.toFloat()
    private var centerY: Float = 0.toFloat()
    /**
     * The target's last known screen position. onGlobalLayout compares against it to skip
     * unchanged layouts.
     */
    private var locationTarget: IntArray = IntArray(2)

    var isShowing: Boolean = false
        private set


    init {
        setWillNotDraw(false)
        targetView.getLocationOnScreen(locationTarget)
        // Half the target's diagonal: a 60x80 target gives hypot 100, so radius 50, and the pulse
        // runs from 55 to 75 px.
        revealRadius =
                Math.hypot(targetView.height.toDouble(), targetView.width.toDouble()).toFloat() / 2f
        // A view that has not been laid out has zero size, so this is 0 here until onGlobalLayout
        // recomputes it.
        screenRadius = Math.max(width, height).toFloat()
        targetRect = RectF(
            locationTarget[0].toFloat(),
            locationTarget[1].toFloat(),
            (locationTarget[0] + targetView.width).toFloat(),
            (locationTarget[1] + targetView.height).toFloat()
        )

        centerX = targetRect.centerX()
        centerY = targetRect.centerY()
        addView(contentView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ))
        contentView.x = 0f
        // Places the content above the target by its own height plus half the target's height. For
        // example, with target y 500, target height 80 and content height 200, the result is 500 -
        // 200 - 40 = 260.
        contentView.y = targetView.y - contentView.height - (targetView.height / 2f)
        requestLayout()
    }

    // Dims the screen with a growing circle and clears a pulsing hole around the target.
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bitmap == null) {
            return
        }
        if (tempCanvas == null) {
            return
        }
        // The bitmap keeps pixels between frames, so it is wiped first. Otherwise the larger
        // circles of earlier frames would stay visible while the dim circle shrinks during
        // dismiss.
        tempCanvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        mPaint.color = 0xaa000000.toInt()
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true
        tempCanvas!!.drawCircle(centerX, centerY, screenRadius * showAnimatedFraction, mPaint)
        // CLEAR erases the dim layer inside the circle. Doing this in the offscreen bitmap limits
        // the erase to the overlay's own pixels before the bitmap is composited onto the view
        // canvas.
        targetPaint.xfermode = XFERMODE_CLEAR
        targetPaint.isAntiAlias = true
        tempCanvas!!.drawCircle(centerX, centerY, revealRadius * revealAnimatedFraction, targetPaint)
        canvas.drawBitmap(bitmap!!, 0f, 0f, emptyPaint)
    }

    /**
     * Keeps the hole aligned when the target moves. Does nothing while hidden or when the bitmap
     * exists and the target's screen position is unchanged, which avoids reallocating the bitmap
     * on every layout pass.
     */
    override fun onGlobalLayout() {
        if (!isShowing) {
            return
        }
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        // A null bitmap forces the first allocation even when the position matches the one taken
        // in init.
        if (bitmap != null && location[0] == locationTarget[0] && location[1] == locationTarget[1]) {
            return
        }
        locationTarget = location
        revealRadius =
                Math.hypot(targetView.height.toDouble(), targetView.width.toDouble()).toFloat() / 2f
        screenRadius = Math.max(width, height).toFloat()
        targetRect = RectF(
            location[0].toFloat(),
            location[1].toFloat(),
            (location[0] + targetView.width).toFloat(),
            (location[1] + targetView.height).toFloat()
        )

        centerX = targetRect.centerX()
        centerY = targetRect.centerY()
        contentView.y = targetView.y - contentView.height - (targetView.height / 2f)
        // Bitmap.createBitmap needs a width and height above zero, so this relies on the overlay
        // being laid out by the time a global layout fires.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        tempCanvas = Canvas(bitmap!!)
        postInvalidate()
    }

    /**
     * Runs the given callback only after the 400 ms fade-out has finished and the overlay has been
     * removed from the parent.
     */
    fun dismiss(mListener: () -> Unit) {
        // Passes true here and false in show.
        EVENT_SHOW_NAVIGATION_FAB(true)
        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator.duration = ANIMATION_DURATION
        animator.interpolator = AccelerateInterpolator()
        animator.addUpdateListener { animation ->
            showAnimatedFraction = animation.animatedValue as Float
            contentView.alpha = showAnimatedFraction
            postInvalidate()
        }
        animator.addListener(object : AnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                parentView.removeView(this@HighlightView)
                targetView.viewTreeObserver.removeOnGlobalLayoutListener(this@HighlightView)
                mListener()
            }
        })
        animator.start()

        // Set at once rather than at the end of the animation, so touch-downs during the fade are
        // ignored, onGlobalLayout stops, and the pulse animator cancels itself on its next repeat.
        isShowing = false
    }

    /**
     * Any touch-down ends the highlight. Inside the target rect it also clicks the target. A
     * touch-down while it fades out is consumed and does nothing more. Other actions are not
     * consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (!isShowing) {
                return true
            } else if (targetRect.contains(event.x, event.y)) {
                // The target gets its own click before the fade-out starts, and then
                // targetListener runs when the fade-out ends.
                targetView.performClick()
                dismiss(targetListener)
                return true
            } else {
                dismiss(dismissListener)
                return true
            }
        }
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to attachment, so adding the overlay to an attached parent in
        // show() starts layout tracking.
        targetView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onDetachedFromWindow() {
        targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDetachedFromWindow()
    }

    fun show() {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        isClickable = false
        // Attaching here triggers onAttachedToWindow, which registers the global layout listener.
        parentView.addView(this)
        revealAnimatedFraction = REVEAL_MIN
        showAnimatedFraction = 0f
        contentView.alpha = 0f
        // Must be true before the first global layout, or onGlobalLayout returns early and no
        // bitmap is ever made.
        isShowing = true
        val showAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1.0f)
        // The dim circle and the content fade in over 400 ms, starting 400 ms after show.
        showAnimator.startDelay = ANIMATION_DURATION
        showAnimator.duration = ANIMATION_DURATION
        showAnimator.interpolator = AccelerateInterpolator()
        showAnimator.addUpdateListener { animation ->
            showAnimatedFraction = animation.animatedValue as Float
            contentView.alpha = showAnimatedFraction
            postInvalidate()
        }
        showAnimator.start()
        // The pulse goes from 1.1 to 1.5 over 800 ms and then back, and it repeats until the
        // repeat check below sees the overlay hidden.
        val revealAnimator: ValueAnimator = ValueAnimator.ofFloat(REVEAL_MIN, REVEAL_MAX)
        revealAnimator.duration = ANIMATION_DURATION * 2
        revealAnimator.repeatCount = ValueAnimator.INFINITE
        revealAnimator.repeatCount = ValueAnimator.INFINITE
        revealAnimator.repeatMode = ValueAnimator.REVERSE
        revealAnimator.interpolator = AccelerateDecelerateInterpolator()
        revealAnimator.addUpdateListener { animation ->
            revealAnimatedFraction = animation.animatedValue as Float
            postInvalidate()
        }
        revealAnimator.addListener(object : AnimatorListener() {
            override fun onAnimationRepeat(animation: Animator) {
                if (!isShowing) {
                    animation.cancel()
                }
            }
        })
        revealAnimator.start()
        // Posted, so it runs after the current message is handled rather than inside show().
        post{ EVENT_SHOW_NAVIGATION_FAB(false) }
    }

    class Builder(private val activity: Activity) {

        private var parentView: ViewGroup? = null
        private var targetView: View? = null
        private var contentView: View? = null
        private var targetListener: () -> Unit = {}
        /**
         * Both listeners default to no-ops, so leaving them unset is allowed.
         */
        private var dismissListener: () -> Unit = {}

        fun setParentView(view: ViewGroup): Builder {
            parentView = view
            return this
        }

        fun setTargetView(view: View): Builder {
            targetView = view
            return this
        }

        fun setContentView(view: View): Builder {
            contentView = view
            return this
        }

        fun setTargetListener(listener: () -> Unit): Builder {
            targetListener = listener
            return this
        }

        fun setDismissListener(listener: () -> Unit): Builder {
            dismissListener = listener
            return this
        }

        /**
         * Throws a NullPointerException if the parent, target or content view was never set. Only
         * the listeners are optional.
         */
        fun build(): HighlightView {
            return HighlightView(
                activity,
                parentView!!,
                targetView!!,
                contentView!!,
                targetListener,
                dismissListener
            )
        }
    }
}
