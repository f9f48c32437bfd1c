/*
 * Shows the team list for a challenge and relays user actions to a TeamsScene.Presenter. When the
 * fragment's scope is created it installs TeamsModule, which binds this fragment as the View and
 * provides the presenter. onViewCreated adds row dividers and then calls presenter.start(). The
 * presenter pushes data back through showTeams, setTitle and the verify dialog methods, and a row
 * tap reports its position through navigateTo. The toolbar title lives in the parent fragment's
 * title view, not in this fragment.
 */
package app.alnono.scene.challenge.team

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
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
import app.alnono.data.api.model.Team
import app.alnono.scene.challenge.requestcode.RequestCodeDialog
import app.alnono.scene.challenge.requestcode.RequestCodeScene
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_list_teams.view.*
import toothpick.Scope

class TeamsFragment : BaseListFragment<Team>(),
    ScopeAware,
    VisibleToolbar,
    VisibleBottomBar,
    TeamsScene.View,
    HoldingStateLayout,
    ViewHolder.OnViewHolderClickListener,
    StatusBarStyleable,
    RequestCodeScene.View {

    @Inject
    lateinit var presenter: TeamsScene.Presenter
    /**
     * This is only assigned in showVerifyDialog, so hideVerifyDialog must not run before a dialog
     * has been shown.
     */
    lateinit var requestCodeDialog: RequestCodeDialog
    override val isVisibleToolbar: Boolean = true
    override val isVisibleBottomBar: Boolean = false
    override val isLightStatusBar: Boolean = true

    /**
     * This can only be read while the fragment has a view, because view!! throws otherwise.
     */
    override val stateLayout: StateLayout
        get() = view!!.syntheticStateLayout

    override val layoutResId: Int get() = R.layout.fragment_list_teams

    /**
     * If the parent is not a HoldingToolbarTitle or has no title view, this returns null and
     * setToolbarTitle does nothing.
     */
    override val toolbarTitle: CharSequence? get() =
        (parentFragment as? HoldingToolbarTitle)?.titleTextView?.text

    fun setToolbarTitle(value: CharSequence?) {
        (parentFragment as? HoldingToolbarTitle)?.titleTextView?.text = value
    }

    override fun onScopeCreated(scope: Scope) {
        // The module is built around this exact instance, so the View that the presenter receives
        // is this fragment.
        scope.installModules(TeamsModule(this@TeamsFragment))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            )
        )
        // The presenter is started only after the base setup and the divider are in place, so data
        // it pushes lands in a prepared list.
        presenter.start()
    }

    override fun onAdapterCreated(adapter: DelegatedRecyclerAdapter<Team>) {
        super.onAdapterCreated(adapter)

        // Team items are mapped to TeamViewHolder.Delegate, with this fragment as the listener for
        // row clicks.
        adapter += viewTypeManagerOf(
            adapter.provider,
            Team::class.java to adapter + TeamViewHolder.Delegate(
                adapter.provider, this
            )
        )
    }

    override fun showVerifyDialog(type: Int) {
        // Each call creates a new dialog and overwrites the field, so an earlier dialog is no
        // longer reachable through it.
        requestCodeDialog = RequestCodeDialog(type,requireContext())
        requestCodeDialog.show()
    }

    override fun hideVerifyDialog() {
        requestCodeDialog.dismiss()
    }

    override fun showTeams(list: List<Team>) {
        // This replaces the provider's whole list and redraws every row, with no item-level change
        // tracking.
        adapter.provider.set(list)
        adapter.notifyDataSetChanged()
    }

    override fun setTitle(title: String?) {
        // A null title yields the text "Select " with nothing after it.
        setToolbarTitle("Select ${title ?: ""}")
    }

    override fun onViewHolderClick(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        // The raw adapter position is passed on, so it indexes the list last given to showTeams.
        presenter.navigateTo(position)
    }

    override fun getRunningData(challengeId: Int) {}

    companion object {
        fun newInstance() = TeamsFragment()
    }
}
