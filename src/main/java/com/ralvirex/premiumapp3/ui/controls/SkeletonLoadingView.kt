/*
 * The init block chooses the background once, at construction. Attach and detach then start and
 * stop an endless alpha animation, so a view that is detached and attached again begins a fresh
 * pulse.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.ralvirex.premiumapp3.R

/**
 * A placeholder block shown while content loads. It pulses while attached; a layout background,
 * if given, replaces the default grey rounded block.
 */
class SkeletonLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    init {
        if (background == null) {
            background = GradientDrawable().apply {
                // Alpha 31 of 255 is about 12 per cent black.
                setColor(Color.argb(31, 0, 0, 0))
                cornerRadius = resources.getDimension(R.dimen.small_corner_radius)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation(AlphaAnimation(1f, 0.4f).apply {
            duration = 800
            // REVERSE with INFINITE fades from 1 to 0.4 and back, 800 ms each way, so one full
            // pulse takes 1.6 s.
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }

    override fun onDetachedFromWindow() {
        clearAnimation()
        super.onDetachedFromWindow()
    }
}
