/*
 * Holds a navigation icon over a card background and animates two independent changes on them: the
 * whole button hiding and showing, and the card fading out ("flat") or back in ("elevate"). Each
 * pair shares one AnimatorSet field and a group of flags. The guards at the top of each method
 * read those flags, so a repeated call does nothing and an opposite call interrupts the running
 * animation. If the view has not been laid out yet, or is in edit mode, the end state is applied
 * at once without animating.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.ralvirex.premiumapp3.databinding.NavigationButtonBinding
import com.ralvirex.premiumapp3.utils.AnimatorListener

class NavigationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this layout in init; it supplies the icon, the clickable icon
     * layout and the card layout that the methods below act on.
     */
    private var baseView: NavigationButtonBinding
    /**
     * Shared by hide() and show(), so whichever is called cancels the other's running animation
     * before building a new set.
     */
    private var hideAnimationSet: AnimatorSet? = null
    private var flattenAnimationSet: AnimatorSet? = null
    /**
     * isHidden becomes true only when a hide finishes, and it stays true while a show runs until
     * that show ends; isHiding and isShowing mark an animation in flight.
     */
    private var isHiding = false
    private var isHidden = false
    private var isShowing = false
    /**
     * Same scheme as the visibility flags, for the card's alpha: isFlat, isFlattening and
     * isElevating.
     */
    private var isFlattening = false
    private var isFlat = false
    private var isElevating = false

    init {
        baseView = NavigationButtonBinding.inflate(LayoutInflater.from(context), this, true)
        // Keeps the icon drawn above its sibling views.
        baseView.navigationIcon.bringToFront()
        // Turning off both clips lets children draw outside this layout's padding and bounds.
        clipToPadding = false
        clipChildren = false
    }

    /**
     * Clicks are routed to the inner icon layout, so this frame itself never receives the
     * listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        baseView.navigationIconLayout.setOnClickListener(l)
    }

    fun setImageState(
        stateSet: IntArray,
        toggleIfAlreadyInState: Boolean,
    ) {
        baseView.navigationIcon.setImageState(stateSet, toggleIfAlreadyInState)
    }

    /**
     * Skipped if already hiding, or fully hidden with no show running. Example: during a show,
     * isHidden is still true but isShowing is true, so this call goes on and cancels the show.
     */
    fun hide() {
        if (isHiding) return
        if (isHidden && !isShowing) return
        if (hideAnimationSet?.isRunning == true) {
            hideAnimationSet?.cancel()
        }
        // Without layout there is nothing visible to animate, so the else branch sets the same
        // final values that onAnimationEnd would set.
        if (shouldAnimateVisibilityChange()) {
            isHiding = true
            isShowing = false
            val scaleXAnimator = ObjectAnimator.ofFloat(this, SCALE_X, 1.0f, 0.0f)
            val scaleYAnimator = ObjectAnimator.ofFloat(this, SCALE_Y, 1.0f, 0.0f)
            val alphaAnimator = ObjectAnimator.ofFloat(this, ALPHA, 1.0f, 0.0f)
            hideAnimationSet = AnimatorSet()
            hideAnimationSet?.duration = 150
            hideAnimationSet?.interpolator = FastOutLinearInInterpolator()
            hideAnimationSet?.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
            hideAnimationSet?.addListener(object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    isHiding = false
                    isShowing = false
                    isHidden = true
                    alpha = 0.0f
                    scaleX = 0.0f
                    scaleY = 0.0f
                    // GONE is set only after the shrink and fade finish, so the view keeps its
                    // layout space while it animates.
                    visibility = View.GONE
                }
            })
            hideAnimationSet?.start()
        } else {
            isHiding = false
            isShowing = false
            isHidden = true
            alpha = 0.0f
            scaleX = 0.0f
            scaleY = 0.0f
            visibility = View.GONE
        }
    }

    private fun shouldAnimateVisibilityChange(): Boolean {
        // Only animate if the view has already been laid out at least once
        // Disable animation whilst in edit mode
        return ViewCompat.isLaidOut(this) && !isInEditMode
    }

    /**
     * Proceeds only when the button is hidden or being hidden. A visible, idle button returns
     * here, and so does a repeat call while showing.
     */
    fun show() {
        if (isShowing) return
        if (!isHidden && !isHiding) return
        if (hideAnimationSet?.isRunning == true) {
            hideAnimationSet?.cancel()
        }
        if (shouldAnimateVisibilityChange()) {
            isShowing = true
            isHiding = false
            val scaleXAnimator = ObjectAnimator.ofFloat(this, SCALE_X, 0.0f, 1.0f)
            val scaleYAnimator = ObjectAnimator.ofFloat(this, SCALE_Y, 0.0f, 1.0f)
            val alphaAnimator = ObjectAnimator.ofFloat(this, ALPHA, 0.0f, 1.0f)
            hideAnimationSet = AnimatorSet()
            hideAnimationSet?.duration = 150
            hideAnimationSet?.interpolator = FastOutLinearInInterpolator()
            hideAnimationSet?.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
            hideAnimationSet?.addListener(object : AnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // Made visible as the animation starts, because hide() left it GONE and the
                    // grow from scale 0 would otherwise not be seen.
                    visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    isHiding = false
                    isShowing = false
                    isHidden = false
                    alpha = 1.0f
                    scaleX = 1.0f
                    scaleY = 1.0f
                }
            })
            hideAnimationSet?.start()
        } else {
            isHiding = false
            isShowing = false
            isHidden = false
            alpha = 1.0f
            scaleX = 1.0f
            scaleY = 1.0f
            visibility = View.VISIBLE
        }
    }

    /**
     * Fades only the card layout's alpha to 0; the icon and the button's own alpha are untouched,
     * and visibility does not change.
     */
    fun flat() {
        if (isFlattening) return
        // Mirrors hide(): an already flat card returns unless an elevate is running, which is then
        // cancelled below.
        if (isFlat && !isElevating) return
        if (flattenAnimationSet?.isRunning == true) {
            flattenAnimationSet?.cancel()
        }
        if (shouldAnimateVisibilityChange()) {
            isFlattening = true
            isElevating = false
            val alphaAnimator = ObjectAnimator.ofFloat(baseView.navigationCardLayout, ALPHA, 1.0f, 0.0f)
            flattenAnimationSet = AnimatorSet()
            flattenAnimationSet?.duration = 150
            flattenAnimationSet?.interpolator = FastOutLinearInInterpolator()
            flattenAnimationSet?.playSequentially(alphaAnimator)
            flattenAnimationSet?.addListener(object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    isFlattening = false
                    isElevating = false
                    isFlat = true
                    baseView.navigationCardLayout.alpha = 0.0f
                }
            })
            flattenAnimationSet?.start()
        } else {
            isFlattening = false
            isElevating = false
            isFlat = true
            baseView.navigationCardLayout.alpha = 0.0f
        }
    }

    fun elevate() {
        if (isElevating) return
        // Mirrors show(): acts only when the card is flat or flattening; the branch order is
        // inverted compared with flat(), but the outcomes are the same.
        if (!isFlat && !isFlattening) return
        if (flattenAnimationSet?.isRunning == true) {
            flattenAnimationSet?.cancel()
        }
        if (!shouldAnimateVisibilityChange()) {
            isFlattening = false
            isElevating = false
            isFlat = false
            baseView.navigationCardLayout.alpha = 1.0f
        } else {
            isElevating = true
            isFlattening = false
            val alphaAnimator = ObjectAnimator.ofFloat(baseView.navigationCardLayout, ALPHA, 0.0f, 1.0f)
            flattenAnimationSet = AnimatorSet()
            flattenAnimationSet?.duration = 150
            flattenAnimationSet?.interpolator = FastOutLinearInInterpolator()
            flattenAnimationSet?.play(alphaAnimator)
            flattenAnimationSet?.addListener(object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    isElevating = false
                    isFlattening = false
                    isFlat = false
                    baseView.navigationCardLayout.alpha = 1.0f
                }
            })
            flattenAnimationSet?.start()
        }
    }
}
