/*
 * Empty open implementation of all four property-animator listener callbacks, letting subclasses
 * override just the callbacks they care about.
 */
package com.ralvirex.premiumapp3.utils

import android.animation.Animator

open class AnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
