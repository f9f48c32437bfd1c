/*
 * Contract for an adapter that reads items from a Provider and hands view holder creation and
 * binding to objects registered per view type.
 */
package app.alnono.core.ui.adapter

import app.alnono.core.presentation.provider.Provider
import app.alnono.core.ui.adapter.delegate.AdapterDelegate
import app.alnono.core.ui.adapter.viewholder.ViewHolderCreator
import app.alnono.core.ui.adapter.viewholder.ViewTypeManager
import app.alnono.core.ui.adapter.viewholder.bind.ViewHolderBinder

interface DelegatedAdapter<T> {
    var provider: Provider<T>
    var viewTypeManager: ViewTypeManager?

    fun registerCreator(creator: ViewHolderCreator): Int
    fun registerBinder(viewType: Int, binder: ViewHolderBinder?)
    operator fun plusAssign(pair: Pair<ViewHolderCreator, ViewHolderBinder?>)
    /**
     * The plus forms return the view type given to the creator, so callers can use it in their
     * ViewTypeManager.
     */
    operator fun plus(pair: Pair<ViewHolderCreator, ViewHolderBinder?>): Int
    operator fun plusAssign(provider: Provider<T>)
    operator fun plusAssign(viewTypeManager: ViewTypeManager?)
    operator fun plus(creator: ViewHolderCreator): Int
    operator fun plus(delegate: AdapterDelegate): Int
}
