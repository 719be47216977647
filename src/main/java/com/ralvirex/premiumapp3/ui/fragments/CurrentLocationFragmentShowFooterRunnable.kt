/*
 * Fades the loading animation view from opaque to transparent over one second, then stops its
 * animation and hides it. Nothing happens if the fragment's view is already gone.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.ralvirex.premiumapp3.utils.AnimatorListener

internal class CurrentLocationFragmentShowFooterRunnable(private val fragment: CurrentLocationFragment) : Runnable
{
  override fun run()
  {
    if (fragment._binding == null)
    {
      return
    }

    // Fade out the loading animation, then stop and hide it.

    ObjectAnimator.ofFloat(fragment.binding.loadingAnim, View.ALPHA, 1f, 0f).apply {
      duration = 1000L
      addListener(object : AnimatorListener()
      {
        override fun onAnimationEnd(animation: Animator)
        {
          // The view may be destroyed during the one-second fade, so the binding is checked again
          // before it is touched.
          if (fragment._binding != null)
          {
            fragment.binding.loadingAnim.cancelAnimation()
            // INVISIBLE keeps the view's layout space, so the views around it do not shift.
            fragment.binding.loadingAnim.visibility = View.INVISIBLE
          }
        }
      })

      start()
    }
  }
}
