/*
 * Provides a list row inflated from the item_loading layout, plus a nested delegate that the
 * adapter machinery uses to create it; the delegate is registered for the Any type.
 */
package app.alnono.scene.main.challenges

import android.view.ViewGroup

import app.alnono.R
import app.alnono.core.presentation.provider.Provider
import app.alnono.core.ui.adapter.delegate.BindingDelegate
import app.alnono.core.ui.adapter.viewholder.ViewHolder

class LoadingViewHolder(parent: ViewGroup) :
    ViewHolder<Any>(parent, null, R.layout.item_loading, false) {

    class Delegate(provider: Provider<*>) : BindingDelegate<Any, LoadingViewHolder, Any>(Any::class.java, provider, null) {
        override fun createViewHolder(parent: ViewGroup) = LoadingViewHolder(parent)
    }
}
