/*
 * Adds spacing around RecyclerView items through item offsets. For grids it splits the horizontal
 * spacing across columns so every gap equals spacing, gives a top gap to the first row and to rows
 * just below a full-span item, and gives full-span items no offsets. For linear lists the outer
 * ends get full spacing and neighbours half each, so adjacent items are spacing apart.
 */
package app.alnono.core.widget.recycler

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    /**
     * Integer division, so an odd spacing loses one pixel between list items.
     */
    private val halfSpacing = spacing / 2

    constructor(context: Context, @DimenRes spacingResId: Int) : this(
        context.resources.getDimensionPixelOffset(spacingResId)
    )

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val layoutManager = parent.layoutManager ?: return
        // GridLayoutManager must be tested first because it is a subclass of LinearLayoutManager.
        when (layoutManager) {
            is GridLayoutManager -> getGridItemOffsets(position, layoutManager, outRect)
            is LinearLayoutManager -> getListItemOffsets(position, outRect, parent)
        }
    }

    private fun getGridItemOffsets(position: Int, manager: GridLayoutManager, outRect: Rect) {
        val spanSize = manager.spanSizeLookup.getSpanSize(position)
        val spanCount = manager.spanCount

        val groupIndex = manager.spanSizeLookup.getSpanGroupIndex(position, spanCount)
        val spanIndex = manager.spanSizeLookup.getSpanIndex(position, spanCount)

        // Don't apply spacing to fullspan items (headers etc.)
        if (spanSize == spanCount) return

        val column = spanIndex % spanCount // column we're in

        // Left and right spacing
        outRect.left = spacing - column * spacing / spanCount
        // With spanCount 3 and spacing 30, columns get left/right of 30/10, 20/20 and 10/30, so
        // each inner gap is 30.
        outRect.right = (column + 1) * spacing / spanCount

        // Top spacing
        // Only first row/ top row should get a spacing on top
        val withinTopSpan = groupIndex == 0

        // Special case if the group above this item is full span
        if (withinTopSpan || manager.spanSizeLookup.getSpanSize(position - spanIndex - 1) == spanCount) {
            // position - spanIndex - 1 is the item just before this row's first item; when it
            // spans the full width this row sits below a header. For the first row the group check
            // short-circuits, so no negative position is queried.
            outRect.top = spacing
        }

        // Only bottoms add space between rows, so rows end up spacing apart.
        outRect.bottom = spacing
    }

    private fun getListItemOffsets(position: Int, outRect: Rect, parent: RecyclerView) {
        val adapter = parent.adapter ?: return
        val lastPosition = adapter.itemCount - 1

        outRect.left = spacing
        outRect.right = spacing

        when (position) {
            // With a single item, position 0 also equals lastPosition and this branch wins,
            // leaving a half-size bottom gap.
            0 -> {
                outRect.top = spacing
                outRect.bottom = halfSpacing
            }

            lastPosition -> {
                outRect.top = halfSpacing
                outRect.bottom = spacing
            }

            else -> {
                outRect.top = halfSpacing
                outRect.bottom = halfSpacing
            }
        }
    }
}
