/*
 * Adapts the untyped bind callback to a typed one: onBindViewHolder casts the holder to V
 * unchecked and forwards it to bindViewHolder, which does nothing unless overridden.
 */
package app.alnono.core.ui.adapter.viewholder.bind

import androidx.recyclerview.widget.RecyclerView

interface BindingViewHolderBinder<T, V : RecyclerView.ViewHolder> : ViewHolderBinder {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        bindViewHolder(holder as V, position)
    }

    fun bindViewHolder(holder: V, position: Int) {

    }
}
