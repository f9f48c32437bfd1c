/*
 * Shows the all-challenges list with pull-to-refresh, paging and a logout menu item, handing each
 * user action to the injected presenter and rendering what it sends back. The scope gets
 * ChallengesListModule, which binds this fragment as the view and supplies the presenter. Once the
 * view exists, the refresh listener and divider are set and the presenter is started. Page
 * requests are gated by the adapter's isLoading flag, so only one runs at a time, and results
 * arrive through setChallenges and loadMoreChallenges.
 */
package app.alnono.scene.main.challenges

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.alnono.R
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.presentation.StateView
import app.alnono.core.ui.HoldingStateLayout
import app.alnono.core.ui.StatusBarStyleable
import app.alnono.core.ui.VisibleBottomBar
import app.alnono.core.ui.VisibleToolbar
import app.alnono.core.ui.adapter.DelegatedRecyclerAdapter
import app.alnono.core.ui.adapter.Loading
import app.alnono.core.ui.adapter.viewholder.ViewHolder.OnViewHolderClickListener
import app.alnono.core.ui.adapter.viewholder.viewTypeManagerOf
import app.alnono.core.ui.fragment.BaseListFragment
import app.alnono.core.widget.StateLayout
import app.alnono.core.widget.recycler.DividerItemDecoration
import app.alnono.data.api.model.Challenge
import app.alnono.util.PagingListener

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_list_challenges.*

import toothpick.Scope

class ChallengesListFragment : BaseListFragment<Challenge>(), ScopeAware, VisibleToolbar, VisibleBottomBar, ChallengesListScene.View, HoldingStateLayout, OnViewHolderClickListener, StatusBarStyleable, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        fun newInstance() = ChallengesListFragment()
    }

    private var paginationListener: PagingListener? = null

    private var isLoading = true

    override val layoutResId = R.layout.fragment_list_challenges
    override val isVisibleToolbar = true
    override val isVisibleBottomBar = true
    override val isLightStatusBar = true
    override val toolbarTitleRes = R.string.toolbar_all_challenges
    override val optionsMenuRes = R.menu.logout

    override val stateLayout: StateLayout get() = syntheticStateLayout

    /**
     * The synthetic refreshLayout is null while no view is attached, so the getter then reports
     * false and the setter does nothing.
     */
    override var isRefreshing
        get() = refreshLayout != null && refreshLayout.isRefreshing
        set(value) { refreshLayout?.isRefreshing = value }

    @Inject
    lateinit var presenter: ChallengesListScene.Presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout.setOnRefreshListener(this)
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext()))

        presenter.start()
    }

    override fun onRecyclerViewCreated(context: Context, recyclerView: RecyclerView) {
        super.onRecyclerViewCreated(context, recyclerView)

        paginationListener = PagingListener(recyclerView).also {
            // Skips the request while a page is loading; the presenter's Boolean answer becomes
            // the new adapter flag, so a false return lets the next scroll try again.
            it.onLoadMore = {
                if(!adapter.isLoading)
                    adapter.isLoading = presenter.loadMore()
            }
        }
    }

    override fun onScopeCreated(scope: Scope) {
        scope.installModules(ChallengesListModule(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.logout -> {
                presenter.logout()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onAdapterCreated(adapter: DelegatedRecyclerAdapter<Challenge>) {
        super.onAdapterCreated(adapter)

        adapter += viewTypeManagerOf(adapter.provider,
            Challenge::class.java to adapter + ChallengeViewHolder.Delegate(adapter.provider, this),
            Loading::class.java to adapter + LoadingViewHolder.Delegate(adapter.provider))
    }

    /**
     * More than one supertype provides showState, so the HoldingStateLayout version is chosen
     * explicitly.
     */
    override fun showState(state: StateView.State) = super<HoldingStateLayout>.showState(state)

    override fun onRefresh() {
        presenter.refresh()
        isLoading = true
    }

    override fun setChallenges(challenges: List<Challenge>) {
        // Replaces the whole list and redraws every row, as on first load or refresh.
        adapter.provider.set(challenges)
        adapter.notifyDataSetChanged()

        isLoading = false
    }

    override fun loadMoreChallenges(challenges: List<Challenge>) {
        isLoading = false
        // Both steps are posted so they run after the current layout or scroll pass, in the order
        // posted; an empty page only clears the loading flag.
        recyclerView.post { adapter.isLoading = false }
        if (challenges.isNotEmpty()) {
            recyclerView.post { adapter.provider.addAll(challenges) }
        }
    }

    override fun onViewHolderClick(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        // Only the adapter position is passed on; the holder and view type are not used.
        presenter.navigateTo(position)
    }
}
