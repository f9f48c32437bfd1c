/*
 * Shows monthly challenge results as a refreshable list. The fragment installs
 * ChallengeHistoryModule into its Toothpick scope, which binds this fragment as the View and
 * supplies the presenter. Once the view is built, it wires its listeners and starts the presenter.
 * The presenter delivers results through setChallenges. Swipe-to-refresh, row taps and the action
 * button are forwarded to the presenter as refresh, openDetails and startRun.
 */
package app.alnono.scene.challenge.history

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.alnono.R
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.ui.HoldingStateLayout
import app.alnono.core.ui.HoldingToolbarTitle
import app.alnono.core.ui.StatusBarStyleable
import app.alnono.core.ui.VisibleBottomBar
import app.alnono.core.ui.VisibleToolbar
import app.alnono.core.ui.adapter.DelegatedRecyclerAdapter
import app.alnono.core.ui.adapter.viewholder.ViewHolder
import app.alnono.core.ui.adapter.viewholder.viewTypeManagerOf
import app.alnono.core.ui.fragment.BaseListFragment
import app.alnono.core.widget.StateLayout
import app.alnono.data.api.model.MonthlyResult
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_history.*
import toothpick.Scope

class ChallengeHistoryFragment : BaseListFragment<MonthlyResult>(),
    ScopeAware,
    VisibleToolbar,
    VisibleBottomBar,
    ChallengeHistoryScene.View,
    HoldingStateLayout,
    ViewHolder.OnViewHolderClickListener,
    StatusBarStyleable,
    SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener {

    /**
     * This field is filled by the member injector from the scope. Reading it before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: ChallengeHistoryScene.Presenter

    override val stateLayout: StateLayout
        get() = syntheticStateLayout

    // The title lives in the parent fragment's toolbar, when there is one
    override var toolbarTitle: CharSequence?
        get() = (((parentFragment as? HoldingToolbarTitle))?.titleTextView)?.text
        set(value) {
            ((parentFragment as? HoldingToolbarTitle))?.titleTextView?.text = value
        }

    /**
     * When refreshLayout is null, for example when no view exists, this reads false and writes are
     * ignored.
     */
    override var isRefreshing: Boolean
        get() = refreshLayout?.isRefreshing ?: false
        set(value) {
            refreshLayout?.isRefreshing = value
        }

    override val isVisibleToolbar = true

    override val isVisibleBottomBar = false

    override val isLightStatusBar = true

    override val isBackAllowed = true

    override val layoutResId = R.layout.fragment_history

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // If the parent fragment holds no toolbar title, this assignment has no effect.
        toolbarTitle = resources.getString(R.string.label_history)
        refreshLayout.setOnRefreshListener(this)
        actionButton.setOnClickListener(this)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            )
        )
        // This runs last, after the listeners and the divider are in place, so results from the
        // presenter reach a fully wired list.
        presenter.start()
    }

    /**
     * Binding this fragment as the View here lets the presenter, which is a singleton in this
     * scope, reach it.
     */
    override fun onScopeCreated(scope: Scope) {
        scope.installModules(
            ChallengeHistoryModule(
                this
            )
        )
    }

    override fun onAdapterCreated(adapter: DelegatedRecyclerAdapter<MonthlyResult>) {
        super.onAdapterCreated(adapter)
        // Maps MonthlyResult rows to the ChallengeHistoryViewHolder delegate. Passing this
        // fragment as the listener routes row taps to onViewHolderClick.
        adapter += viewTypeManagerOf(
            adapter.provider,
            MonthlyResult::class.java to
                    adapter.plus(
                        ChallengeHistoryViewHolder.Delegate(
                            adapter.provider,
                            this
                        )
                    )
        )
    }

    override fun onRefresh() {
        presenter.refresh()
    }

    /**
     * An empty list hides the refresh layout and shows the empty container, and the adapter keeps
     * its previous rows; a non-empty one shows the list again.
     */
    override fun setChallenges(challenges: List<MonthlyResult>) {
        if (challenges.isNotEmpty()) {
            refreshLayout.visibility = View.VISIBLE
            container_empty.visibility = View.GONE
            adapter.provider.run {
                set(challenges)
                // The provider's list is replaced wholesale, so every row is redrawn rather than
                // diffed.
                adapter.notifyDataSetChanged()
            }
        } else {
            // Shown again by a later non-empty result.
            refreshLayout.visibility = View.GONE
            container_empty.visibility = View.VISIBLE
        }
    }

    override fun onViewHolderClick(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        // Only the adapter position is passed on, and viewType is ignored, so the presenter must
        // resolve the item from its own list.
        presenter.openDetails(position)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Clicks from any other view id are ignored.
            R.id.actionButton -> presenter.startRun()
        }
    }

    companion object {
        /**
         * The fragment takes no arguments bundle, and its presenter arrives later through scope
         * injection.
         */
        fun newInstance(): ChallengeHistoryFragment {
            return ChallengeHistoryFragment()
        }
    }
}
