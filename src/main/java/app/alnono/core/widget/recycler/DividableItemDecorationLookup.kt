package app.alnono.core.widget.recycler

import app.alnono.core.presentation.provider.Provider

/**
 * Decides dividers per adapter position from the item the provider returns there.
 */
class DividableItemDecorationLookup<T : Dividable>(
    private val provider: Provider<T>
) : ItemDecorationLookup {

    override fun drawDividerForPosition(position: Int): Boolean {
        return provider.get(position).hasDivider
    }
}
