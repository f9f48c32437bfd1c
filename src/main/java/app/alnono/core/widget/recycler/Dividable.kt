/*
 * Lets an item opt out of a divider; by default every item has one.
 */
package app.alnono.core.widget.recycler

interface Dividable {
    val hasDivider: Boolean
        get() = true
}
