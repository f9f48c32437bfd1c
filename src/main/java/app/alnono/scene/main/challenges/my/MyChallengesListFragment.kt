/*
 * Shows the user's challenges in a swipe-to-refresh list and sends user actions to the injected
 * presenter. onScopeCreated installs a MyChallengeListModule built with this fragment into its
 * scope. onViewCreated wires up the refresh listener and the list divider, then starts the
 * presenter. The presenter pushes data back through setChallenges and isRefreshing. Refresh
 * swipes, the logout menu item and item clicks each go to a presenter method.
 */
package app.alnono.scene.main.challenges.my

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.alnono.R
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.ui.HoldingStateLayout
import app.alnono.core.ui.StatusBarStyleable
import app.alnono.core.ui.VisibleBottomBar
import app.alnono.core.ui.VisibleToolbar
import app.alnono.core.ui.adapter.DelegatedRecyclerAdapter
import app.alnono.core.ui.adapter.viewholder.ViewHolder
import app.alnono.core.ui.adapter.viewholder.viewTypeManagerOf
import app.alnono.core.ui.fragment.BaseListFragment
import app.alnono.core.widget.StateLayout
import app.alnono.core.widget.recycler.DividerItemDecoration
import app.alnono.data.api.model.MyChallenge
import javax.inject.Inject
import toothpick.Scope

class MyChallengesListFragment : BaseListFragment<MyChallenge>(), ScopeAware, VisibleToolbar, VisibleBottomBar,
    ChallengesListScene.View, HoldingStateLayout, ViewHolder.OnViewHolderClickListener, StatusBarStyleable,
    SwipeRefreshLayout.OnRefreshListener {

    companion object {
        fun newInstance() = MyChallengesListFragment()
    }

    @Inject
    lateinit var presenter: ChallengesListScene.Presenter

    override val layoutResId = R.layout.fragment_list_challenges

    /**
     * Looks the layout up on every access, so view!! throws if this is read before the view exists
     * or after it is destroyed.
     */
    override val stateLayout: StateLayout
        get() = view!!.findViewById(R.id.syntheticStateLayout)

    override val isVisibleToolbar: Boolean
        get() = true

    override val isVisibleBottomBar: Boolean
        get() = true

    override val isLightStatusBar: Boolean
        get() = true

    /**
     * Both the getter and the setter go through the refresh layout's spinner. A missing layout
     * reads as false and ignores writes, but a null view still throws.
     */
    override var isRefreshing: Boolean
        get() = view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing ?: false
        set(value) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = value
        }

    override val toolbarTitleRes = R.string.toolbar_my_challenges

    override val optionsMenuRes = R.menu.logout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers this fragment so that a swipe reaches onRefresh and, through it,
        // presenter.refresh.
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)

        recyclerView.addItemDecoration(DividerItemDecoration(requireContext()))
        // Runs last, so any challenges or refresh state the presenter pushes land in a list that
        // is already fully set up.
        presenter.start()
    }

    override fun onScopeCreated(scope: Scope) {
        scope.installModules(MyChallengeListModule(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Logout consumes the event; every other item falls back to the base class handling.
            R.id.logout -> { presenter.logout(); return true }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onAdapterCreated(adapter: DelegatedRecyclerAdapter<MyChallenge>) {
        super.onAdapterCreated(adapter)
        // Registers one view type: MyChallenge items map to a ChallengeViewHolder delegate that
        // reads from the adapter's provider and reports clicks to this fragment.
        adapter += viewTypeManagerOf(adapter.provider, MyChallenge::class.java to adapter + ChallengeViewHolder.Delegate(adapter.provider, this))
    }

    override fun onRefresh() {
        presenter.refresh()
    }

    /**
     * Replaces the provider's whole contents and then redraws every row, with no per-item change
     * animations.
     */
    override fun setChallenges(challenges: List<MyChallenge>) {
        adapter.provider.set(challenges)
        adapter.notifyDataSetChanged()
    }

    /**
     * Passes only the adapter position, and the presenter works out which challenge it refers to.
     */
    override fun onViewHolderClick(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) = presenter.navigateTo(position)
}
