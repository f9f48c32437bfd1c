/*
 * Turns a Provider of Dividable items into an ItemDecorationLookup that answers each adapter
 * position with that item's own hasDivider flag.
 */
package app.alnono.core.widget.recycler

import app.alnono.core.presentation.provider.Provider

class DividableItemDecorationLookup<T : Dividable>(
    private val provider: Provider<T>
) : ItemDecorationLookup {

    override fun drawDividerForPosition(position: Int): Boolean {
        return provider.get(position).hasDivider
    }
}

fun <T : Dividable> Provider<T>.dividableLookup(): ItemDecorationLookup {
    return DividableItemDecorationLookup(this)
}
