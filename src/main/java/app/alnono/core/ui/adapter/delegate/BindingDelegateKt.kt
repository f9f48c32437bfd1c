@file:JvmName("BindingDelegateKt")

package app.alnono.core.ui.adapter.delegate

import app.alnono.core.ui.adapter.DelegatedRecyclerAdapter
import app.alnono.core.ui.adapter.viewholder.viewTypeManagerOf

fun <T> DelegatedRecyclerAdapter<T>.setDelegates(vararg delegates: BindingDelegate<*, *, *>) {
    // Maps each delegate's type to the view type that plus returns for that delegate.
    plusAssign(viewTypeManagerOf(provider, *delegates.map { it.type to plus(it) }.toTypedArray()))
}
