/*
 * Shows a paged leaderboard of Challenge entries with pull-to-refresh and an action button, and
 * forwards user actions to an injected presenter. onScopeCreated installs LeaderboardModule, which
 * binds this fragment as the View. onViewCreated then wires the listeners and paging, and calls
 * presenter.start(). Data comes back through setLeaderboard for whole lists and onLoadMore for
 * further pages. adapter.isLoading keeps one page request in flight at a time.
 */
package app.alnono.scene.challenge.leaderboard

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.alnono.R
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.presentation.StateView
import app.alnono.core.ui.HoldingStateLayout
import app.alnono.core.ui.HoldingToolbarTitle
import app.alnono.core.ui.StatusBarStyleable
import app.alnono.core.ui.VisibleBottomBar
import app.alnono.core.ui.VisibleToolbar
import app.alnono.core.ui.adapter.DelegatedRecyclerAdapter
import app.alnono.core.ui.adapter.Loading
import app.alnono.core.ui.adapter.viewholder.ViewHolder
import app.alnono.core.ui.adapter.viewholder.viewTypeManagerOf
import app.alnono.core.ui.fragment.BaseListFragment
import app.alnono.core.widget.StateLayout
import app.alnono.data.api.model.Challenge
import app.alnono.scene.main.challenges.LoadingViewHolder
import app.alnono.scene.main.provider.ChallengeType
import app.alnono.util.PagingListener

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_leaderboard.*
import kotlinx.android.synthetic.main.fragment_leaderboard.view.*

import toothpick.Scope

class LeaderboardFragment : BaseListFragment<Challenge>(),
    ScopeAware,
    VisibleToolbar,
    VisibleBottomBar,
    LeaderboardScene.View,
    HoldingStateLayout,
    ViewHolder.OnViewHolderClickListener,
    StatusBarStyleable,
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Set from the scope by the member injector; LeaderboardModule binds it to a
     * LeaderboardPresenter shared within that scope.
     */
    @Inject
    lateinit var presenter: LeaderboardScene.Presenter
    private var isLoading = true

    private var paginationListener: PagingListener? = null

    override val layoutResId: Int
        get() = R.layout.fragment_leaderboard
    override val isLightStatusBar: Boolean
        get() = true
    override val isBackAllowed: Boolean
        get() = true
    override val isVisibleToolbar: Boolean
        get() = true
    override val isVisibleBottomBar: Boolean = false

    // The title is shown by the parent fragment's toolbar, if it holds one
    override var toolbarTitle: CharSequence?
        get() = (parentFragment as? HoldingToolbarTitle)?.titleTextView?.text
        set(value) {
            (parentFragment as? HoldingToolbarTitle)?.titleTextView?.text = value
        }

    /**
     * Both accessors call requireView(), so they throw when the fragment has no view; a missing
     * refresh layout reads as false and ignores writes.
     */
    override var isRefreshing: Boolean
        get() {
            with(requireView()) {
                return refreshLayout?.isRefreshing ?: false
            }
        }
        set(value) {
            with(requireView()) {
                refreshLayout?.isRefreshing = value
            }
        }

    override val stateLayout: StateLayout
        get() = requireView().syntheticStateLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Goes to the parent fragment's toolbar title, or is dropped when the parent holds none.
        toolbarTitle = getString(R.string.label_leaderboard)
        refreshLayout.setOnRefreshListener(this)
        actionButton.setOnClickListener(this)
        recyclerView.addItemDecoration(
            DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        )
        // While adapter.isLoading is true, scrolls do nothing; if loadMore() returns false no
        // request started, so the flag stays false and the next scroll tries again.
        paginationListener = PagingListener(recyclerView).apply {
            onLoadMore = {
                if (!adapter.isLoading) {
                    adapter.isLoading = presenter.loadMore()
                }
            }
        }
        // Called last so every listener is attached before the presenter starts.
        presenter.start()
    }

    override fun onScopeCreated(scope: Scope) {
        scope.installModules(LeaderboardModule(this))
    }

    override fun onAdapterCreated(adapter: DelegatedRecyclerAdapter<Challenge>) {
        super.onAdapterCreated(adapter)
        // Challenge items render through LeaderboardViewHolder with this fragment as click
        // listener, and Loading items through LoadingViewHolder; both read from the adapter's
        // provider.
        adapter += viewTypeManagerOf(
            adapter.provider,
            Challenge::class.java to adapter + LeaderboardViewHolder.Delegate(
                provider = adapter.provider,
                listener = this
            ),
            Loading::class.java to adapter + LoadingViewHolder.Delegate(adapter.provider)
        )
    }

    override fun onLoadMore(leaderboard: List<Challenge>) {
        isLoading = false
        // Posted so adapter changes run after the current scroll or layout pass, in the order
        // posted: the flag clears before the page is appended.
        recyclerView.post { adapter.isLoading = false }
        // An empty page appends nothing, but the cleared flag still lets later scrolls request
        // more.
        if (leaderboard.isNotEmpty()) {
            recyclerView.post { adapter.provider.addAll(leaderboard) }
        }
    }

    override fun onRefresh() {
        presenter.refresh()
    }

    override fun setRunButtonText(type: ChallengeType) {
        // Only ALL and JOINED change the button, both to green with different labels; other types
        // leave it as it was.
        when (type) {
            ChallengeType.ALL -> {
                actionButton.text = getString(R.string.label_join_challenge)
                actionButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.green))
            }
            ChallengeType.JOINED -> {
                actionButton.text = getString(R.string.label_run_challenge)
                actionButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.green))
            }
            else -> {}
        }
    }

    override fun setLeaderboard(leaderboard: List<Challenge>) {
        // A non-empty list replaces the provider's contents and redraws every row; an empty one
        // hides the list area and shows the empty-state container.
        if (leaderboard.isNotEmpty()) {
            adapter.provider.set(leaderboard)
            adapter.notifyDataSetChanged()
        } else {
            if (refreshLayout != null) {
                refreshLayout.visibility = View.GONE
            }
            container_empty.visibility = View.VISIBLE
        }
    }

    override fun showTitle(title: String) {
        challengeName.text = title
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only the action button uses this listener; a tap asks the presenter to start a run.
            R.id.actionButton -> presenter.startRun()
        }
    }

    /**
     * The qualified super runs OnViewHolderClickListener's default handling.
     */
    override fun onViewHolderClick(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        super<ViewHolder.OnViewHolderClickListener>.onViewHolderClick(holder, position, viewType)
    }

    override fun showState(state: StateView.State) {
        super<HoldingStateLayout>.showState(state)
    }

    companion object {
        /**
         * Takes no arguments; the presenter arrives by injection.
         */
        fun newInstance(): LeaderboardFragment {
            return LeaderboardFragment()
        }
    }
}
