/*
 * Shows a team leaderboard for a challenge as a paged, pull-to-refresh list with an action button,
 * acting as the View for LeaderboardTeamScene. onScopeCreated installs LeaderboardTeamModule,
 * which supplies the injected presenter, and onViewCreated wires the refresh layout, the button
 * and a paging listener before starting the presenter. The presenter answers through
 * setLeaderboard for a first or refreshed page, onLoadMore for later pages, and setRunButtonText
 * and showTitle for the header. Rows live in adapter.provider, and adapter.isLoading is the shared
 * flag that stops a second page request from starting while one is pending.
 */
package app.alnono.scene.challenge.leaderboardteam

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.alnono.R
import app.alnono.core.di.fragment.ScopeAware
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
import app.alnono.data.api.model.LeaderboardTeam
import app.alnono.scene.main.challenges.LoadingViewHolder
import app.alnono.scene.main.provider.ChallengeType
import app.alnono.util.PagingListener

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_leaderboard_team.*

import toothpick.Scope

class LeaderboardTeamFragment : BaseListFragment<LeaderboardTeam>(),
    ScopeAware,
    VisibleToolbar,
    VisibleBottomBar,
    LeaderboardTeamScene.View,
    HoldingStateLayout,
    ViewHolder.OnViewHolderClickListener,
    StatusBarStyleable,
    SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener {

    @Inject
    lateinit var presenter: LeaderboardTeamScene.Presenter
    private var isLoading: Boolean = true

    override var isVisibleBottomBar: Boolean =
        false
        private set

    override val isVisibleToolbar: Boolean = true
    override val isLightStatusBar: Boolean = true

    private lateinit var paginationListener: PagingListener

    override val isBackAllowed: Boolean = true

    override val stateLayout: StateLayout
        get() = syntheticStateLayout

    override val layoutResId: Int = R.layout.fragment_leaderboard_team

    /**
     * Reads and writes go through the nullable refreshLayout, so with no view the getter returns
     * false and the setter does nothing.
     */
    override var isRefreshing: Boolean
        get() = refreshLayout?.isRefreshing ?: false
        set(isRefreshing) {
            refreshLayout?.let { it.isRefreshing = isRefreshing }
        }

    /**
     * The title is stored in the parent fragment's title view, not here; if the parent does not
     * implement HoldingToolbarTitle, the getter returns null and assignments are dropped.
     */
    override var toolbarTitle
        get() = (parentFragment as? HoldingToolbarTitle)?.titleTextView?.text
        set(title) {
            (parentFragment as? HoldingToolbarTitle)?.titleTextView?.text = title
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitle = resources.getString(R.string.label_leaderboard)

        refreshLayout.setOnRefreshListener(this)
        actionButton.setOnClickListener(this)

        val dividerItemDecoration = DividerItemDecoration(
            recyclerView.context,
            DividerItemDecoration.VERTICAL
        )

        recyclerView.addItemDecoration(dividerItemDecoration)

        // Paging triggers ask the presenter for more only when no request is pending; loadMore's
        // result becomes the flag, so a false return leaves paging open for the next trigger.
        paginationListener = PagingListener(recyclerView).apply {
            onLoadMore = {
                if (!adapter.isLoading) adapter.isLoading = presenter.loadMore()
            }
        }

        // The presenter is started last, once the listeners and the paging callback exist to
        // receive what it does.
        presenter.start()
    }

    override fun onScopeCreated(scope: Scope) =
        scope.installModules(LeaderboardTeamModule(this))

    override fun onAdapterCreated(adapter: DelegatedRecyclerAdapter<LeaderboardTeam>) {
        super.onAdapterCreated(adapter)
        // Maps each item class to its row delegate: LeaderboardTeam items bind through
        // LeaderboardTeamViewHolder with this fragment as click listener, and Loading items bind
        // through LoadingViewHolder.
        adapter += viewTypeManagerOf(
            adapter.provider,
            LeaderboardTeam::class.java to adapter + LeaderboardTeamViewHolder.Delegate(
                adapter.provider,
                this
            ),
            Loading::class.java to adapter + LoadingViewHolder.Delegate(adapter.provider)
        )
    }

    override fun onLoadMore(leaderboard: List<LeaderboardTeam>) {
        isLoading = false
        // Both updates are posted, so they run later on the main thread in the order they were
        // posted: the loading flag clears before rows are appended. An empty page only clears the
        // flag.
        recyclerView.post { adapter.isLoading = false }
        if (leaderboard.isNotEmpty())
            recyclerView.post {
                adapter.provider.apply {
                    addAll(leaderboard)
                }
            }
    }

    override fun onRefresh() =
        presenter.refresh()

    /**
     * An empty first page swaps the list for the empty container; a non-empty one brings the list
     * back and replaces every row, so a full refresh of the adapter follows.
     */
    override fun setLeaderboard(leaderboard: List<LeaderboardTeam>) {
        if (leaderboard.isNotEmpty()) {
            refreshLayout?.visibility = View.VISIBLE
            container_empty.visibility = View.GONE
            adapter.provider.set(leaderboard)
            adapter.notifyDataSetChanged()
        } else {
            // Hiding the refresh layout also hides its list, until a later non-empty result.
            refreshLayout?.visibility = View.GONE
            container_empty.visibility = View.VISIBLE
        }
    }

    /**
     * ALL gets the join label and JOINED gets the run label, both on green; any other type leaves
     * the button as it is.
     */
    override fun setRunButtonText(type: ChallengeType) =
        when (type) {
            ChallengeType.ALL -> {
                actionButton.text = getString(R.string.label_join_challenge)
                actionButton.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.green
                    )
                )
            }
            ChallengeType.JOINED -> {
                actionButton.text = getString(R.string.label_run_challenge)
                actionButton.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.green
                    )
                )
            }
            else -> {
            }
        }

    override fun showTitle(title: String) {
        challengeName.text = title
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only the action button is handled; clicks from other views are ignored.
            R.id.actionButton -> presenter.startRun()
        }
    }

    companion object {
        fun newInstance(): LeaderboardTeamFragment =
            LeaderboardTeamFragment()
    }
}
