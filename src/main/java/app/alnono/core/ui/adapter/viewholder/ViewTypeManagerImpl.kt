/*
 * Resolves view types from the runtime class of each provider item, using a mutable class-to-type
 * table that plusAssign can extend after construction.
 */
package app.alnono.core.ui.adapter.viewholder

import app.alnono.core.presentation.provider.Provider
import app.alnono.core.ui.adapter.Loading
import app.alnono.core.ui.adapter.DelegatedAdapter
import app.alnono.core.ui.adapter.delegate.BindingDelegate

class ViewTypeManagerImpl(
    val provider: Provider<*>,
    viewTypes: Map<Class<*>, Int>
) : ViewTypeManager {

    private val viewTypes: MutableMap<Class<*>, Int> = viewTypes.toMutableMap()

    /**
     * Null items resolve as Loading; an exact class match wins, else the first registered
     * supertype in insertion order, else IllegalArgumentException. With Any→1 and String→2, "a"
     * gives 2 and 5 gives 1.
     */
    override fun getItemViewType(position: Int, count: Int): Int =
        (provider[position] ?: Loading()).javaClass.let { clz ->
            viewTypes[clz] ?: viewTypes.keys.firstOrNull { it.isAssignableFrom(clz) }?.let { viewTypes[it] }
        } ?: throw IllegalArgumentException()

    operator fun plusAssign(viewTypes: Map<Class<*>, Int>) {
        this.viewTypes += viewTypes
    }
}

fun viewTypeManagerOf(provider: Provider<*>, viewTypes: Map<Class<*>, Int>): ViewTypeManager =
    ViewTypeManagerImpl(provider, viewTypes)

fun viewTypeManagerOf(provider: Provider<*>, vararg viewTypes: Pair<Class<*>, Int>): ViewTypeManager =
    viewTypeManagerOf(provider, viewTypes.toMap())

fun <T, D : BindingDelegate<T, *, *>> DelegatedAdapter<T>.add(delegate: D) = delegate.type to plus(delegate)
