/*
 * A scroll listener that adds itself to the given RecyclerView when constructed. On each scroll,
 * it calls onLoadMore once the visible items reach the end of the list.
 */
package app.alnono.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PagingListener(recyclerView: RecyclerView) : RecyclerView.OnScrollListener() {

    var onLoadMore : () -> Unit = {}

    init {

        recyclerView.addOnScrollListener(this)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        recyclerView.layoutManager?.let {

            val visibleItemCount = it.childCount
            val totalItemCount = it.itemCount
            // Assumes a LinearLayoutManager; any other layout manager makes this cast throw.
            val firstVisibleItemIndex = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            // For example, 5 visible items starting at index 15 of 20 gives 20 >= 20, so it fires.
            // It can fire on every scroll event at the end, so the loader must ignore repeats.
            // Lists under 4 items never fire.
            if ((visibleItemCount + firstVisibleItemIndex) >= totalItemCount && firstVisibleItemIndex >= 0 && totalItemCount >= 4) {


                // Posted so onLoadMore runs after the current scroll callback returns.
                recyclerView.post {

                    onLoadMore()
                }
            }
        }
    }
}
