/*
 * Defines a custom bottom bar built on Material's BaseTransientBottomBar, with content inflated
 * from a fixed layout. make() is the only way to create it. The nested callback animates that
 * content by scaling it vertically in and out, using the delay and duration the base class
 * supplies.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.ralvirex.premiumapp3.R
import com.google.android.material.snackbar.BaseTransientBottomBar

class NoInternetSnackBar private constructor(parent: ViewGroup, content: View, contentViewCallback: com.google.android.material.snackbar.ContentViewCallback) : BaseTransientBottomBar<NoInternetSnackBar>(parent, content, contentViewCallback) {

    companion object {

        /**
         * Inflates without attaching, passing the parent to the base class instead. It then clears
         * the padding on the bar's outer view and applies the given duration.
         */
        fun make(parent: ViewGroup, duration: Int): NoInternetSnackBar {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.no_internet_snack_bar, parent, false)
            return NoInternetSnackBar(parent, view, ContentViewCallback(view))
                .apply { this.view.setPadding(0, 0, 0, 0) }
                .apply { this.setDuration(duration) }
        }
    }

    /**
     * Holds the inflated content and scales it on the Y axis: from 0 to 1 when entering and from 1
     * to 0 when leaving.
     */
    private class ContentViewCallback(private val content: View) : com.google.android.material.snackbar.ContentViewCallback {
        override fun animateContentIn(delay: Int, duration: Int) {
            // Sets the start scale first, so the animation always runs from fully collapsed no
            // matter what state the content was in.
            content.scaleY = 0f
            ViewCompat.animate(content).run {
                scaleY(1f)
                setDuration(duration.toLong())
                startDelay = delay.toLong()
            }
        }

        override fun animateContentOut(delay: Int, duration: Int) {
            content.scaleY = 1f
            ViewCompat.animate(content).run {
                scaleY(0f)
                setDuration(duration.toLong())
                startDelay = delay.toLong()
            }
        }
    }
}
