/*
 * Draws a vertical dotted line down the horizontal centre of the view by stroking one straight
 * line with a paint whose path effect stamps a filled circle every gap pixels. Dot radius and
 * spacing come from dimension resources in init, where the path effect and a software layer are
 * also set up.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvirex.premiumapp3.R

class DottedLine @JvmOverloads constructor(context: Context, private val attrs: AttributeSet?, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val mPaint: Paint = Paint()
    private var size = 0
    private var gap = 0

    fun getAttrs(): AttributeSet? {
        return attrs
    }

    fun setColour(colour: Int) {
        mPaint.setColor(colour)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Remainder left after fitting whole size-plus-gap chunks into the height below the top
        // padding; for height 100, padding 10, size 4 and gap 12, 90 % 16 gives 10, so the line
        // ends 10 pixels above height minus padding.
        val chunksLength: Float = ((height - getPaddingTop()) % (size + gap)).toFloat()
        canvas.drawLine(width / 2f, getPaddingTop() + gap.toFloat(), width / 2f, height - getPaddingTop() - chunksLength, mPaint)
    }

    init {
        mPaint.setColor(ContextCompat.getColor(context, R.color.dots))
        size = getResources().getDimensionPixelSize(R.dimen.divider_size_vert)
        gap = getResources().getDimensionPixelSize(R.dimen.divider_gap_vert)
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE)
        val path = Path()
        // The circle's radius is size, so each dot is 2 * size across, and the path effect's
        // advance of gap sets the distance from one dot to the next.
        path.addCircle(0f, 0f, size.toFloat(), Path.Direction.CW)
        mPaint.setPathEffect(PathDashPathEffect(path, gap.toFloat(), 0f, PathDashPathEffect.Style.TRANSLATE))
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }
}
