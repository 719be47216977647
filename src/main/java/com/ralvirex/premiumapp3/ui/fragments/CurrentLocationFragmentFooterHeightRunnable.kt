/*
 * Brings the current-location bottom sheet's peek height and the top frame's bottom padding to
 * target values, then sends a map padding event. The peek target is zero while the fragment's
 * starting animation runs, and a dimension resource otherwise. The padding target adds the popup's
 * laid-out height, less 20dp, to a button height. Changes are animated over 350 ms unless the
 * sheet is expanded, in which case they are applied at once. The runnable does nothing if the
 * fragment's view is gone or hidden, or if both values already match.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ValueAnimator
import android.widget.RelativeLayout
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class CurrentLocationFragmentFooterHeightRunnable(private val fragment: CurrentLocationFragment) : Runnable
{
  override fun run()
  {
    if (fragment._binding == null || !fragment.isVisible)
    {
      return
    }

    val peekHeight = if (fragment.startingAnimation) 0 else fragment.resources.getDimensionPixelSize(R.dimen.destination_screen_base_padding_two)
    // The map's bottom padding follows the peek target plus a fixed dimension.
    val mapPadding = peekHeight + fragment.resources.getDimensionPixelSize(R.dimen.destination_screen_map_padding)

    (fragment.binding.bottomSheetBackground.layoutParams as RelativeLayout.LayoutParams).bottomMargin = (-Utility.getDPToPixels(15)).toInt()

    val buttonHeight = peekHeight + fragment.resources.getDimensionPixelSize(R.dimen.destination_screen_btn_padding)

    // A popup that has not been laid out has a height of zero and adds nothing. For example, a 200
    // px popup with 20dp converting to 60 px gives an offset of 140.
    val textLayoutHeightOffset = if (fragment.binding.popupLayout.height != 0) (fragment.binding.popupLayout.height - Utility.getDPToPixels(20).toInt()) else 0
    val textLayoutHeightOffsetButtonHeight = buttonHeight + textLayoutHeightOffset

    // Checking both values first avoids restarting an animation that would change nothing.
    if (fragment.bottomSheetBehavior!!.peekHeight == peekHeight && fragment.binding.currentLocationTopFrame.paddingBottom == textLayoutHeightOffsetButtonHeight)
    {
      // Already in place.

      return
    }

    // Animate to the new peek height unless the sheet is expanded, in which case snap into place.

    if (fragment.bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_EXPANDED)
    {
      ValueAnimator().apply {
        setIntValues(fragment.bottomSheetBehavior!!.peekHeight, peekHeight)

        addUpdateListener { valueAnimator ->
          if (fragment._binding == null)
          {
            return@addUpdateListener
          }

          val intUpdatedValue = valueAnimator.animatedValue as Int
          fragment.bottomSheetBehavior!!.peekHeight = intUpdatedValue
          // The padding moves in step with the peek height and ends exactly at the target. For
          // example, with a peek target of 0 and a padding target of 300 starting from a peek of
          // 120, the padding runs from 420 down to 300.
          fragment.binding.currentLocationTopFrame.setPadding(0, fragment.binding.currentLocationTopFrame.paddingTop, 0,
            textLayoutHeightOffsetButtonHeight - peekHeight + intUpdatedValue)
        }

        duration = 350L
        start()
      }
    }
    else
    {
      // An expanded sheet does not show its peek height, so the values are set directly without
      // animating.
      fragment.bottomSheetBehavior!!.peekHeight = peekHeight
      fragment.binding.currentLocationTopFrame.setPadding(0, fragment.binding.currentLocationTopFrame.paddingTop, 0, textLayoutHeightOffsetButtonHeight)
    }

    // Now do the map padding.

    EVENT_UI_UPDATE_MAP_PADDING(0, Utility.getDPToPixels(46).toInt(), 0, mapPadding)
  }
}
