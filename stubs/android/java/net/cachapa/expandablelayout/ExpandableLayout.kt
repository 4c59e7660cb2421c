// Stand-in for net.cachapa:expandablelayout (no registry serves it): a FrameLayout that shows
// or hides its content, without the library's animation. Only the members the app calls.
package net.cachapa.expandablelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ExpandableLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val isExpanded: Boolean get() = visibility == VISIBLE

    fun expand() {
        visibility = VISIBLE
    }

    fun collapse() {
        visibility = GONE
    }
}
