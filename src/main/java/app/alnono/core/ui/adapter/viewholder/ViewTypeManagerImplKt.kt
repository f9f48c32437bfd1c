@file:JvmName("ViewTypeManagerImplKt")

package app.alnono.core.ui.adapter.viewholder

import app.alnono.core.presentation.provider.Provider
import app.alnono.core.ui.adapter.DelegatedAdapter
import app.alnono.core.ui.adapter.delegate.BindingDelegate

fun viewTypeManagerOf(provider: Provider<*>, viewTypes: Map<Class<*>, Int>): ViewTypeManager =
    ViewTypeManagerImpl(provider, viewTypes)

/**
 * Per toMap, a later pair with the same class replaces an earlier one.
 */
fun viewTypeManagerOf(provider: Provider<*>, vararg viewTypes: Pair<Class<*>, Int>): ViewTypeManager =
    viewTypeManagerOf(provider, viewTypes.toMap())

/**
 * Builds the class-to-view-type pair from the delegate's type for viewTypeManagerOf.
 */
fun <T, D : BindingDelegate<T, *, *>> DelegatedAdapter<T>.add(delegate: D) = delegate.type to plus(delegate)
