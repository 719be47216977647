package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * Lets small finger jitter still count as a tap while a real drag cancels it.
 */
class MarkerLinearLayout @JvmOverloads constructor(context: Context, val attrs: AttributeSet?, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    private var startX: Float = 0.toFloat()
    private var startY: Float = 0.toFloat()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var handledHere = false
        val handled = super.onTouchEvent(event)
        // Only touches the superclass handled record a start point.
        if (handled && event.action == MotionEvent.ACTION_DOWN) {
            startX = event.x
            startY = event.y
        } else if (handled && event.action == MotionEvent.ACTION_MOVE) {
            // A move beyond the tolerance is treated as a drag, not a tap.
            val tolerance = 10.0f
            if (Math.abs(startX - event.x) < tolerance && Math.abs(startY - event.y) < tolerance) {
                handledHere = true
            } else {
                // Cancels pending click or long-press and clears the pressed state so the drag isn't reported as a tap.
                cancelPendingInputEvents()
                isPressed = false
            }
            return handledHere
        }
        return handled
    }
}
