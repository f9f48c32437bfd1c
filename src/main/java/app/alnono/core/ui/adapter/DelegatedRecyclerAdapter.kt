/*
 * RecyclerView adapter that reads items from a Provider and chooses view types through a
 * ViewTypeManager held strongly or weakly. It creates and binds holders through creators and
 * binders registered under consecutive integer view types. Those must be registered before the
 * RecyclerView asks for holders, or onCreateViewHolder throws. A null item in the provider is the
 * loading row that isLoading adds and removes.
 */
package app.alnono.core.ui.adapter

import android.util.Log
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.alnono.core.presentation.provider.Provider
import app.alnono.core.presentation.provider.providerOf
import app.alnono.core.ui.adapter.delegate.AdapterDelegate
import app.alnono.core.ui.adapter.viewholder.ViewHolderCreator
import app.alnono.core.ui.adapter.viewholder.ViewTypeManager
import app.alnono.core.ui.adapter.viewholder.bind.ViewHolderBinder

import java.lang.ref.WeakReference

/**
 * Returns the index of the first match or -1. After the first hit, pred is no longer called, e.g.
 * [a, null, null] with it == null gives 1.
 */
internal fun <T> List<T>.findIndex(pred: (T) -> Boolean): Int {
    return this.foldIndexed(-1) { index, indexResult, item ->
        if (indexResult == -1 && pred(item)) {
            index
        } else {
            indexResult
        }
    }
}


class DelegatedRecyclerAdapter<T>() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), DelegatedAdapter<T> {
    override var provider: Provider<T> = providerOf()
    private val viewHolderCreators = mutableMapOf<Int, ViewHolderCreator>()
    private val viewHolderBinders = mutableMapOf<Int, ViewHolderBinder>()
    private var _viewTypeManager: ViewTypeManager? = null
    private var _weakViewTypeManager: WeakReference<ViewTypeManager>? = null

    constructor(manager: ViewTypeManager? = null) : this() {
        _viewTypeManager = manager
    }

    constructor(weakManager: WeakReference<ViewTypeManager>? = null) : this() {
        _weakViewTypeManager = weakManager
    }

    var weakViewTypeManager: WeakReference<ViewTypeManager>?
        get() = _weakViewTypeManager
        set(value) {
            // Clears the old reference before replacing it, which also empties it for anyone else
            // holding it.
            _weakViewTypeManager?.clear()
            _weakViewTypeManager = value
        }
    /**
     * Reads prefer the strong manager and fall back to the weak one. The setter changes only the
     * strong one, so setting null brings the weak manager back.
     */
    override var viewTypeManager: ViewTypeManager?
        get() = _viewTypeManager ?: _weakViewTypeManager?.get()
        set(value) {
            _viewTypeManager = value
        }
    var isLoading: Boolean = false
        set(value) {
            if (value == field) {
                //no change
                return
            }
            if (value) {
                //now loading
                field = value
                // The loading row is a null item appended to the provider.
                provider.add(null as T)
                Log.d(
                    "Look", "isLoading -> $field size${provider.size}  " +
                            "contains Null ${provider.filter { it == null }.count()}"
                )
                // itemCount already includes the added null, so the loading row is the last one.
                notifyItemInserted(itemCount - 1)
            } else {
                //stop loading
                field = value

                // Only the first null is removed. If there is none, nothing changes and no
                // notification is sent.
                provider.findIndex { it == null }.takeIf { it >= 0 }
                    ?.let {
                        provider.removeAt(it)
                        Log.d(
                            "Look", "isLoading -> $field size${provider.size}  " +
                                    "contains Null ${provider.filter { it == null }.count()}"
                        )
                        notifyDataSetChanged()
                    }
            }
        }


    /**
     * Each new creator's view type is the current count of creators, so the first three get 0, 1
     * and 2.
     */
    override fun registerCreator(creator: ViewHolderCreator) = viewHolderCreators.size.let {
        viewHolderCreators[it] = creator
        it
    }

    override fun registerBinder(viewType: Int, binder: ViewHolderBinder?) {
        // A null binder is skipped, which leaves that view type unbound.
        binder?.let { viewHolderBinders[viewType] = binder }
    }

    override operator fun plusAssign(pair: Pair<ViewHolderCreator, ViewHolderBinder?>) {
        this + pair
    }

    override operator fun plus(pair: Pair<ViewHolderCreator, ViewHolderBinder?>): Int {
        val viewType = registerCreator(pair.first)
        registerBinder(viewType, pair.second)
        return viewType
    }

    override operator fun plusAssign(provider: Provider<T>) {
        this.provider = provider
    }

    override operator fun plusAssign(viewTypeManager: ViewTypeManager?) {
        this.viewTypeManager = viewTypeManager
    }

    override operator fun plus(creator: ViewHolderCreator) = registerCreator(creator)

    /**
     * The delegate is registered as the creator and, if it also implements ViewHolderBinder, as
     * the binder for the same type.
     */
    override operator fun plus(delegate: AdapterDelegate) = this + (delegate to (delegate as? ViewHolderBinder))


    override fun getItemCount() = provider.itemCount

    /**
     * Without a manager every position is type 0, the first registered creator.
     */
    override fun getItemViewType(position: Int) =
        viewTypeManager?.getItemViewType(position, itemCount) ?: 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = (viewHolderCreators[viewType])?.createViewHolder(parent)
        ?: throw IllegalStateException("View holder creator have not been initialized.")


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders whose type has no binder are left unbound.
        viewHolderBinders[holder.itemViewType]?.onBindViewHolder(holder, position)
    }


}
