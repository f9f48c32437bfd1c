/*
 * View helpers for visibility, weak click listeners and one-side padding.
 */
package app.alnono.core.extension

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View

/**
 * Reads true only for VISIBLE, so INVISIBLE and GONE both read false; setting false makes the view
 * GONE.
 */
var View.isVisible: Boolean
    get() = this.visibility == View.VISIBLE
    set(value) { changeVisibility(value) }

/**
 * Pass View.INVISIBLE as invisibleState to keep the view's layout space when it is hidden.
 */
fun View.changeVisibility(visible: Boolean, invisibleState: Int = View.GONE) {
    visibility = if (visible) View.VISIBLE else invisibleState
}

/**
 * Holds the listener weakly. After it is collected, clicks are ignored, so the caller must keep a
 * strong reference.
 */
fun View.OnClickListener.weakWrapper(): View.OnClickListener =
    with(weak()) {
        View.OnClickListener { get()?.onClick(it) }
    }

/**
 * START always sets the left padding and END the right, not mirrored in RTL layouts. For example,
 * setPadding(16, Gravity.TOP) sets the top to 16 and keeps the other three sides. Any other flag
 * changes nothing.
 */
@SuppressLint("RtlHardcoded") // disables RTL safe warnings
fun View.setPadding(padding: Int, @PaddingFlag flag: Int) =
    when (flag) {
        Gravity.TOP -> setPadding(paddingLeft, padding, paddingRight, paddingBottom)
        Gravity.START -> setPadding(padding, paddingTop, paddingRight, paddingBottom)
        Gravity.END -> setPadding(paddingLeft, paddingTop, padding, paddingBottom)
        Gravity.BOTTOM -> setPadding(paddingLeft, paddingTop, paddingRight, padding)
        else -> Unit
    }
