/*
 * Draws a divider drawable over the bottom edge of each visible child of a RecyclerView whose
 * layout manager is a LinearLayoutManager, including GridLayoutManager. The drawable comes from
 * the theme's listDivider attribute unless replaced through setDivider. An optional lookup decides
 * per adapter position whether a divider is drawn; with no lookup every child gets one. No item
 * offsets are added, so the divider overlaps the bottom of the item it belongs to.
 */
package app.alnono.core.widget.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    companion object {

        private val ATTRIBUTES = intArrayOf(
            android.R.attr.listDivider
        )
    }

    var lookup: ItemDecorationLookup? = null
    private var divider: Drawable?
    private val bounds = Rect()

    init {
        val array = context.obtainStyledAttributes(ATTRIBUTES)
        // May be null when the theme has no listDivider, in which case onDraw draws nothing until
        // a divider is set.
        divider = array.getDrawable(0)
        array.recycle()
    }

    fun setDivider(divider: Drawable?) {
        this.divider = divider
    }

    fun setDivider(context: Context, @DrawableRes resId: Int) {
        divider = ContextCompat.getDrawable(context, resId)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager !is LinearLayoutManager) {
            return
        }
        val divider = divider ?: return

        // The save/restore pair keeps the padding clip from leaking into drawing done after this
        // decoration.
        canvas.save()
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            // Clipping keeps dividers of partly scrolled children out of the padding area.
            canvas.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom,
            )
        } else {
            left = 0
            right = parent.width
        }

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (lookup == null || lookup?.drawDividerForPosition(position) == true) {
                // Adding translationY makes the divider follow children that are being animated.
                val bottom = bounds.bottom + child.translationY.roundToInt()
                // The divider fills the last intrinsicHeight pixels of the decorated bounds, e.g.
                // bottom 200 and height 2 give 198 to 200.
                val top = bottom - divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
        }
        canvas.restore()
    }
}
