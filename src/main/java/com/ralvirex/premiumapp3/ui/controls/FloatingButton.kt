/*
 * A card view that shows and hides itself by scaling both axes and fading alpha together over 150
 * ms. When the view is not yet laid out, or is in the layout editor, it sets the end values
 * directly instead. Three flags record whether it is hidden, hiding or showing, and show and hide
 * check them to ignore calls that would repeat the current direction. One AnimatorSet field holds
 * whichever animation started last, so each new call cancels it before starting its own.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.google.android.material.card.MaterialCardView

class FloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MaterialCardView(context, attrs, defStyleAttr) {
    private var isHidden = false
    private var isHiding = false
    private var isShowing = false
    private var hideAnimationSet: AnimatorSet? = null

    fun hide() {
        // Ignored while a hide is running, or when the view is already hidden and no show is in
        // progress; a hide during a show reverses it.
        if (isHiding || isHidden && !isShowing) return

        // Cancelling a running set also runs its end listener, and the lines below then overwrite
        // the flags that listener sets.
        hideAnimationSet?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }

        // If the view isn't laid out, or we're in an editor, don't bother
        // animating, just hide directly
        if (!shouldAnimateVisibilityChange()) {
            isHiding = false
            isShowing = false
            isHidden = true

            // Only alpha and scale are reset on this path; visibility is not changed.
            alpha = 0f
            scaleX = 0f
            scaleY = 0f

            return
        }

        this.isHiding = true
        this.isShowing = false

        val animatorSet = AnimatorSet().also { hideAnimationSet = it }

        // Each animator runs from the fully shown value 1 down to 0, regardless of the current
        // scale and alpha.
        val scaleXAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 0f)
        val scaleYAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 0f)
        val alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f)

        animatorSet.duration = 150L
        animatorSet.interpolator = FastOutLinearInInterpolator()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)

        animatorSet.addListener(object : AnimatorListener() {
            override fun onAnimationEnd(animator: Animator) {
                isHiding = false
                isShowing = false
                isHidden = true

                alpha = 0f
                scaleX = 0f
                scaleY = 0f
                // GONE is applied only after the animation, so the shrink remains visible while it
                // plays.
                visibility = View.GONE
            }
        })

        animatorSet.start()
    }

    private fun shouldAnimateVisibilityChange(): Boolean =
        ViewCompat.isLaidOut(this) && !this.isInEditMode

    fun show() {
        // Ignored while a show is running, or when the view is fully shown and no hide is in
        // progress.
        if (isShowing || !isHidden && !isHiding) return

        hideAnimationSet?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }

        // If the view isn't laid out, or we're in an editor, don't bother
        // animating, just show directly
        if (!shouldAnimateVisibilityChange()) {
            isHiding = false
            isShowing = false
            isHidden = false

            alpha = 1f
            scaleX = 1f
            scaleY = 1f

            visibility = View.VISIBLE

            return
        }

        this.isShowing = true
        this.isHiding = false

        // Stored in the same field as hide animations, so either direction can cancel the other.
        val animatorSet = AnimatorSet().also { hideAnimationSet = it }

        val scaleXAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, 0f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0f, 1f)
        val alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)

        animatorSet.duration = 150L
        animatorSet.interpolator = FastOutLinearInInterpolator()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)

        animatorSet.addListener(object : AnimatorListener() {
            override fun onAnimationStart(animator: Animator) {
                super.onAnimationStart(animator)
                // Visibility is restored at the start, so the grow-in can be seen even after an
                // animated hide left the view GONE.
                visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animator: Animator) {
                isHiding = false
                isShowing = false
                isHidden = false

                alpha = 1f
                scaleX = 1f
                scaleY = 1f
            }
        })

        animatorSet.start()
    }
}
