package com.obmenix.base.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for more rows once the last row shows. It then stays quiet until the owner clears loading,
 * so one page is asked for at a time and none after the last page.
 */
class EndlessScrollListener(private val listener: OnLoadMoreListener) : RecyclerView.OnScrollListener() {
    var loading = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Any dy counts: a layout that shows new rows reports (0, 0), so a page that fits the
        // screen still leads to the next one.
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val count = manager.itemCount
        if (!loading && count > 0 && manager.findLastVisibleItemPosition() >= count - 1) {
            loading = true
            listener.onLoadMore()
        }
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }
}
