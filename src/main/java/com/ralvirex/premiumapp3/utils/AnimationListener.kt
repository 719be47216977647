/*
 * Empty open implementation of the view-animation listener, so subclasses override only the
 * callbacks they need.
 */
package com.ralvirex.premiumapp3.utils

import android.view.animation.Animation

open class AnimationListener : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
