package com.obmenix.base.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable between rows; before the first row and after the last one only when asked.
 * A null context (a detached fragment) draws nothing.
 */
class DividerItemDecoration(
    context: Context?,
    @DrawableRes drawableRes: Int,
    private val showFirstDivider: Boolean,
    private val showLastDivider: Boolean,
) : RecyclerView.ItemDecoration() {
    private val divider: Drawable? = context?.let { ContextCompat.getDrawable(it, drawableRes) }

    private fun above(position: Int) = position > 0 || (position == 0 && showFirstDivider)

    private fun below(position: Int, state: RecyclerView.State) = showLastDivider && position == state.itemCount - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val height = divider?.intrinsicHeight ?: return
        val position = parent.getChildAdapterPosition(view)
        if (above(position)) outRect.top = height
        if (below(position, state)) outRect.bottom = height
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (above(position)) d.draw(c, parent, child.top - d.intrinsicHeight)
            if (below(position, state)) d.draw(c, parent, child.bottom)
        }
    }

    private fun Drawable.draw(c: Canvas, parent: RecyclerView, top: Int) {
        setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + intrinsicHeight)
        draw(c)
    }
}
