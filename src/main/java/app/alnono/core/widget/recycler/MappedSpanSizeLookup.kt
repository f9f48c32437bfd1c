/*
 * Gives GridLayoutManager a span size per item, chosen by the item's runtime class. An exact class
 * key wins; otherwise the first key, in map iteration order, that is a supertype or interface of
 * the class is used; otherwise defaultSpan.
 */
package app.alnono.core.widget.recycler

import androidx.recyclerview.widget.GridLayoutManager

import app.alnono.core.presentation.provider.Provider

class MappedSpanSizeLookup(
    private val provider: Provider<*>,
    private val spans: Map<Class<*>, Int>,
    private val defaultSpan: Int = DEFAULT_SPAN,
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // A null item at this position throws IllegalArgumentException.
        val item = provider.get(position) ?: throw IllegalArgumentException()
        val key = item::class.java
        // Exact class first, then the first mapped supertype
        return spans.getOrElse(key) {
            spans.keys.find {
                it.isAssignableFrom(key)
            }?.let { spans[it] } ?: defaultSpan
        }
    }

    companion object {
        const val DEFAULT_SPAN = 1
    }
}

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
    // mapOf keeps the pairs in the order given, which sets the supertype search order; a repeated
    // class keeps the last pair's value.
    return spanSizeLookupOf(provider, defaultSpan, mapOf(*spans))
}
