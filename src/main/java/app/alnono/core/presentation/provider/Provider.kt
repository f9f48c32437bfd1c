/*
 * Declares a mutable list that also acts as a DataProvider whose itemCount is its size, plus a
 * Delegate that receives change notifications. Every fine-grained Delegate method falls back to
 * notifyDataSetChanged, so an implementer must supply only that one. providerOf builds a
 * ProviderImpl from an optional collection or from varargs.
 */
package app.alnono.core.presentation.provider

import app.alnono.core.ui.adapter.provider.DataProvider

interface Provider<T> : MutableList<T>, DataProvider {

    override val itemCount: Int get() = size

    var delegate: Delegate?

    fun set(data: List<T>)

    fun addAll(data: List<T>)

    fun toList(): List<T>

    interface Delegate {
        fun notifyDataSetChanged()

        fun notifyItemChanged(position: Int) = notifyDataSetChanged()

        fun notifyItemInserted(position: Int) = notifyDataSetChanged()

        fun notifyItemMoved(fromPosition: Int, toPosition: Int) = notifyDataSetChanged()

        fun notifyItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()

        fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()

        fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()

        fun notifyItemRemoved(position: Int) = notifyDataSetChanged()
    }

}

fun <T> providerOf(collection: Collection<T>? = null): Provider<T> = ProviderImpl<T>(collection)

fun <T> providerOf(vararg items: T): Provider<T> =
    ProviderImpl<T>(mutableListOf(*items))
