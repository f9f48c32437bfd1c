@file:JvmName("MappedSpanSizeLookupKt")

package app.alnono.core.widget.recycler

import androidx.recyclerview.widget.GridLayoutManager

import app.alnono.core.presentation.provider.Provider

/**
 * Grid span lookup from a class-to-span map; unmapped classes get defaultSpan.
 */
internal fun spanSizeLookupOf(
    provider: Provider<*>,
    defaultSpan: Int,
    spans: Map<Class<*>, Int>,
): GridLayoutManager.SpanSizeLookup {
    return MappedSpanSizeLookup(provider, spans, defaultSpan)
}

internal fun spanSizeLookupOf(
    provider: Provider<*>,
    defaultSpan: Int,
    vararg spans: Pair<Class<*>, Int>,
): GridLayoutManager.SpanSizeLookup {
    // Later pairs with the same class replace earlier ones.
    return spanSizeLookupOf(provider, defaultSpan, mapOf(*spans))
}
