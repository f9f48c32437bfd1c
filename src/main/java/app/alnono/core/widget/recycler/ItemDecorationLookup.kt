/*
 * Decides for each adapter position whether a divider is drawn, defaulting to yes.
 */
package app.alnono.core.widget.recycler

interface ItemDecorationLookup {
    fun drawDividerForPosition(position: Int): Boolean = true
}
