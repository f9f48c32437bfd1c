/*
 * Binds items pulled by position from a shared provider into typed subclass hooks; setDelegates
 * maps each delegate's class to the view type that plus returns and installs that manager on the
 * adapter.
 */
package app.alnono.core.ui.adapter.delegate

import androidx.recyclerview.widget.RecyclerView
import app.alnono.core.extension.weak
import app.alnono.core.presentation.provider.Provider
import app.alnono.core.ui.adapter.viewholder.bind.BindingViewHolderBinder
import java.lang.ref.WeakReference
import app.alnono.core.ui.adapter.DelegatedRecyclerAdapter
import app.alnono.core.ui.adapter.viewholder.viewTypeManagerOf

abstract class BindingDelegate<T, V : RecyclerView.ViewHolder, L>(
    val type: Class<*>,
    protected val provider: Provider<*>,
    listener: L? = null
) : AdapterDelegate, BindingViewHolderBinder<T, V> {

    /**
     * Only a weak reference is kept, so the delegate never keeps the listener alive; it is null
     * when no listener is passed.
     */
    protected val weakListener: WeakReference<L>? = listener?.weak()

    override fun bindViewHolder(holder: V, position: Int) {
        bindViewHolder(holder, provider[position] as T, position)
    }

    /**
     * Does nothing by default; subclasses override it to fill the holder with the item.
     */
    protected open fun bindViewHolder(holder: V, item: T, position: Int) {}
}

fun <T> DelegatedRecyclerAdapter<T>.setDelegates(vararg delegates: BindingDelegate<*, *, *>) {
    plusAssign(viewTypeManagerOf(provider, *delegates.map { it.type to plus(it) }.toTypedArray()))
}
