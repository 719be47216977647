package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import kotlin.math.hypot

/**
 * Draws the route as arcs through the given screen points in order, e.g. pickup, vias and
 * destination. Each leg bows upwards by a quarter of its length.
 */
class ArchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = ContextCompat.getColor(context, R.color.dots)
    }

    fun setPoints(vararg points: Point) {
        path.reset()
        path.moveTo(points[0].x.toFloat(), points[0].y.toFloat())
        for (i in 1 until points.size) {
            val a = points[i - 1]
            val b = points[i]
            val length = hypot((b.x - a.x).toFloat(), (b.y - a.y).toFloat())
            path.quadTo((a.x + b.x) / 2f, (a.y + b.y) / 2f - length / 4, b.x.toFloat(), b.y.toFloat())
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }
}
