/*
 * Builds on BaseFragment to show a list. The adapter is made once in onCreate and so survives view
 * recreation, while the RecyclerView is found and wired up in every onViewCreated. The layout root
 * is used directly when it is a RecyclerView; otherwise the view is looked up by recyclerViewId.
 * As a Provider.Delegate, it forwards each notify call to the adapter with the same arguments.
 */
package app.alnono.core.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.alnono.core.R
import app.alnono.core.presentation.provider.Provider
import app.alnono.core.ui.adapter.DelegatedRecyclerAdapter

abstract class BaseListFragment<T : Any> : BaseFragment(), Provider.Delegate {

    protected open val recyclerViewId: Int = R.id.recycler_view

    protected lateinit var adapter: DelegatedRecyclerAdapter<T>
    protected open lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onAdapterCreated runs before any view exists, so setup done there must not read
        // recyclerView, which is still uninitialised.
        adapter = onCreateAdapter().apply { onAdapterCreated(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // recyclerView is only available from this point until the view is destroyed.
        recyclerView = view as? RecyclerView ?: view.findViewById(recyclerViewId)
        onRecyclerViewCreated(requireContext(), recyclerView)
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so the RecyclerView lets go of it; onViewCreated sets it
        // on the next one.
        recyclerView.adapter = null
        super.onDestroyView()
    }

    protected open fun onAdapterCreated(adapter: DelegatedRecyclerAdapter<T>) {

    }

    /**
     * Override this to supply a different adapter. It is created only once per fragment instance.
     */
    protected open fun onCreateAdapter(): DelegatedRecyclerAdapter<T> = DelegatedRecyclerAdapter()

    /**
     * Runs for every new view. Each view gets a fresh layout manager from onCreateLayoutManager
     * and the same adapter.
     */
    protected open fun onRecyclerViewCreated(context: Context, recyclerView: RecyclerView) {
        recyclerView.apply {
            layoutManager = onCreateLayoutManager(context)
            adapter = this@BaseListFragment.adapter
        }
    }

    protected open fun onCreateLayoutManager(context: Context): RecyclerView.LayoutManager =
        LinearLayoutManager(context)

    /**
     * These notifications act on the adapter directly, so they work even while no view exists.
     * Positions and counts pass through unchanged.
     */
    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun notifyItemChanged(position: Int) {
        adapter.notifyItemChanged(position)
    }

    override fun notifyItemRangeChanged(positionStart: Int, itemCount: Int) {
        adapter.notifyItemRangeChanged(positionStart, itemCount)
    }

    override fun notifyItemInserted(position: Int) {
        adapter.notifyItemInserted(position)
    }

    override fun notifyItemMoved(fromPosition: Int, toPosition: Int) {
        adapter.notifyItemMoved(fromPosition, toPosition)
    }

    override fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        adapter.notifyItemRangeInserted(positionStart, itemCount)
    }

    override fun notifyItemRemoved(position: Int) {
        adapter.notifyItemRemoved(position)
    }

    override fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int) {
        adapter.notifyItemRangeRemoved(positionStart, itemCount)
    }

}
