/*
 * Maps an adapter position to a view type, returning 0 for every position by default.
 */
package app.alnono.core.ui.adapter.viewholder

interface ViewTypeManager {

    companion object {

        const val DEFAULT_VIEW_TYPE = 0
    }

    fun getItemViewType(position: Int, count: Int): Int = DEFAULT_VIEW_TYPE
}
