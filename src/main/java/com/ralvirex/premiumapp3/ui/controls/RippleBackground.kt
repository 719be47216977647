/*
 * Draws a pulsing ripple behind its other children using three stacked, centred child views. Each
 * child fills a rounded rectangle with one shared Paint. Every ripple gets three endlessly
 * repeating animators: it scales from 0.5 to 2.5 on both axes while its alpha falls from 0.5 to 0.
 * Each ripple also gets its own play-time offset. startRippleAnimation() rebuilds and starts these
 * animators, and stopRippleAnimation() ends them. A flag makes repeated calls to either method do
 * nothing.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.RelativeLayout
import com.ralvirex.premiumapp3.utils.Utility
import java.util.ArrayList

class RippleBackground @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val DEFAULT_RIPPLE_COUNT = 3
        private const val DEFAULT_DURATION_TIME = 3000
        private const val DEFAULT_SCALE = 2.5f

        /**
         * Corner radius shared by every ripple, computed once by Utility.getDPToPixels from 4.
         */
        private val RADIUS = Utility.getDPToPixels(4)
    }

    /**
     * A single Paint used by every RippleView, so one colour change affects all ripples.
     */
    private var paint: Paint = Paint()
    private val rippleViewList: ArrayList<RippleView> = ArrayList()
    private val animatorList: ArrayList<Animator> = ArrayList()
    private var isRippleAnimationRunning = false

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE

        // One params object is reused for every ripple: each fills this layout and is centred, so
        // all ripples overlap exactly and scale around the same centre.
        val rippleParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rippleParams.addRule(CENTER_IN_PARENT, TRUE)

        for (i in 0 until DEFAULT_RIPPLE_COUNT) {
            val rippleView = RippleView(context)
            // Ripples stay invisible until startRippleAnimation() runs.
            rippleView.visibility = View.INVISIBLE
            addView(rippleView, rippleParams)
            rippleViewList.add(rippleView)
        }

        createAnimations()
    }

    fun setColour(colour: Int) {
        // The colour lives only in the shared paint, so each ripple view must also be invalidated
        // to redraw with it.
        paint.color = colour
        invalidate()
        for (rippleView in rippleViewList) rippleView.invalidate()
    }

    /**
     * Rebuilds the animator list from scratch, so it always holds exactly three animators per
     * ripple (nine in total) and stale animators are not reused.
     */
    private fun createAnimations() {
        animatorList.clear()

        for (i in 0 until DEFAULT_RIPPLE_COUNT) {
            val rippleView = rippleViewList[i]
            // Offset for each ripple: i=0 gives 3000×(1−0)=3000 ms, i=1 gives 3000×(1−1/3)=2000 ms
            // and i=2 gives 3000×(1−2/3)=1000 ms.
            val delay = (DEFAULT_DURATION_TIME * (1 - i.toFloat() / DEFAULT_RIPPLE_COUNT)).toLong()

            val scaleXAnimator = ObjectAnimator.ofFloat(rippleView, SCALE_X, 0.5f, DEFAULT_SCALE)
            scaleXAnimator.interpolator = AccelerateDecelerateInterpolator()
            scaleXAnimator.repeatCount = Animation.INFINITE
            scaleXAnimator.repeatMode = Animation.RESTART
            scaleXAnimator.setCurrentPlayTime(delay)
            scaleXAnimator.duration = DEFAULT_DURATION_TIME.toLong()
            animatorList.add(scaleXAnimator)

            val scaleYAnimator = ObjectAnimator.ofFloat(rippleView, SCALE_Y, 0.5f, DEFAULT_SCALE)
            scaleYAnimator.interpolator = AccelerateDecelerateInterpolator()
            scaleYAnimator.repeatCount = Animation.INFINITE
            scaleYAnimator.repeatMode = Animation.RESTART
            scaleYAnimator.setCurrentPlayTime(delay)
            scaleYAnimator.duration = DEFAULT_DURATION_TIME.toLong()
            animatorList.add(scaleYAnimator)

            // Alpha goes from 0.5 down to 0 while the scale grows, so each ripple fades out as it
            // expands.
            val alphaAnimator = ObjectAnimator.ofFloat(rippleView, ALPHA, 0.5f, 0f)
            alphaAnimator.interpolator = AccelerateDecelerateInterpolator()
            alphaAnimator.repeatCount = Animation.INFINITE
            alphaAnimator.repeatMode = Animation.RESTART
            alphaAnimator.setCurrentPlayTime(delay)
            alphaAnimator.duration = DEFAULT_DURATION_TIME.toLong()
            animatorList.add(alphaAnimator)
        }
    }

    fun startRippleAnimation() {
        if (!isRippleAnimationRunning) {
            for (rippleView in rippleViewList) {
                rippleView.visibility = View.VISIBLE
            }

            // Fresh animators are created on every start, so a restart after stopRippleAnimation()
            // does not depend on the ended ones.
            createAnimations()

            for (animator in animatorList) {
                animator.start()
            }

            isRippleAnimationRunning = true
        }
    }

    fun stopRippleAnimation() {
        if (isRippleAnimationRunning) {
            for (animator in animatorList) {
                // end() is called on every animator in the current list. The ripple views are not
                // hidden again here.
                animator.end()
            }
            isRippleAnimationRunning = false
        }
    }

    /**
     * Inner class so it can read the outer paint; it fills its whole bounds with a rounded
     * rectangle of radius RADIUS.
     */
    private inner class RippleView(context: Context) : View(context) {
        override fun onDraw(canvas: Canvas) {
            canvas.drawRoundRect(
                    0f,
                    0f,
                    this.width.toFloat(),
                    this.height.toFloat(),
                    RADIUS,
                    RADIUS,
                    paint
            )
        }
    }
}
