// Stand-in for com.daasuu:BubbleLayout (no registry serves it): a FrameLayout drawn as a speech
// bubble whose arrow on the top edge sits at arrowPosition pixels from the left.
package com.daasuu.bl

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

class BubbleLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val arrowSize = 8 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xE3, 0xEE, 0xFA) }
    private val path = Path()

    var arrowPosition: Float = arrowSize
        set(value) {
            field = value
            invalidate()
        }

    init {
        setWillNotDraw(false)
        setPadding(paddingLeft, paddingTop + arrowSize.toInt(), paddingRight, paddingBottom)
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        path.addRect(0f, arrowSize, width.toFloat(), height.toFloat(), Path.Direction.CW)
        path.moveTo(arrowPosition - arrowSize, arrowSize)
        path.lineTo(arrowPosition, 0f)
        path.lineTo(arrowPosition + arrowSize, arrowSize)
        path.close()
        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }
}
