@file:JvmName("DividableItemDecorationLookupKt")

package app.alnono.core.widget.recycler

import app.alnono.core.presentation.provider.Provider

/**
 * Wraps this provider so each item's own hasDivider flag picks its divider.
 */
fun <T : Dividable> Provider<T>.dividableLookup(): ItemDecorationLookup {
    return DividableItemDecorationLookup(this)
}
