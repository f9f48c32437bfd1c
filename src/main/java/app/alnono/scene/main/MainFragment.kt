/*
 * Hosts the main screen, a container fragment with a toolbar, a bottom bar and All/Mine toggle
 * buttons, whose child screens are switched by a custom navigator. Creating the scope installs
 * MainModule, which provides the presenter, view and run data, so this must happen before the
 * presenter is used. For Replace commands the navigator reshows existing child fragments instead
 * of recreating them. An interrupted run is reported by the presenter and answered through
 * SaveRunDialog, whose result returns via onActivityResult.
 */
package app.alnono.scene.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import app.alnono.R
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.di.module.ContainerModule
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.core.ui.HoldingBottomBar
import app.alnono.core.ui.HoldingToolbarTitle
import app.alnono.core.ui.fragment.container.BaseContainerFragment
import app.alnono.scene.Screen
import app.alnono.scene.main.provider.RunningData
import app.alnono.util.PauseRunManager

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_main.*

import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Replace

import toothpick.Scope
import toothpick.config.Module

class MainFragment : BaseContainerFragment(), ScopeAware, MainScene.View, HoldingToolbarTitle, HoldingBottomBar, View.OnClickListener {

    @Inject
    lateinit var presenter: MainScene.Presenter

    /**
     * Tracks which toggle is highlighted. It starts true, so the first tap on All does nothing and
     * only Mine switches.
     */
    private var allSelected = true
    private var mainModule: Module? = null
    private var scope: Scope? = null

    /**
     * Uses context!!, so the fragment must already be attached when the scope is created. The
     * router comes from the parent scope and is wrapped by MainRouter inside MainModule.
     */
    override fun onScopeCreated(scope: Scope) {
        this.scope = scope
        val parentRouter = scope.parentScope.getInstance(Router::class.java)
        val pauseRunManager = PauseRunManager(context!!)
        mainModule = MainModule(this, parentRouter, pauseRunManager)
        scope.installModules(mainModule)
    }

    override val containerId: Int
        get() = R.id.container

    /**
     * Lazy, so the anonymous navigator is built on first access rather than when the fragment is
     * constructed.
     */
    protected override val navigator: Navigator by lazy {
        object : SupportAppNavigator(activity, childFragmentManager, containerId) {
            override fun activityBack() {
                this@MainFragment.activityBack()
            }

            override fun setupFragmentTransaction(
                command: Command,
                currentFragment: Fragment?,
                nextFragment: Fragment?,
                fragmentTransaction: FragmentTransaction,
            ) {
                // Reordering is enabled on every transaction before this fragment's own
                // fragmentTransaction hook runs.
                fragmentTransaction.setReorderingAllowed(true)
                this@MainFragment.fragmentTransaction(command, currentFragment, nextFragment, fragmentTransaction)
            }

            // Replace keeps already added fragments and only switches which one is shown
            override fun applyCommand(command: Command?) {
                activity?.let {
                    // Commands are dropped while the activity is finishing or destroyed, so no
                    // transaction is committed on a dying host.
                    if(!it.isFinishing && !it.isDestroyed) {
                        val fm = childFragmentManager
                        if (command is Replace) {
                            val screen = command.screen as Screen

                            // The screen key also serves as the fragment tag, so a screen visited
                            // before is found again with its state rather than rebuilt.
                            var nextFragment = fm.findFragmentByTag(screen.getScreenKey())

                            if (nextFragment == null) {
                                nextFragment = createFragment(screen)
                            }

                            val transaction = fm.beginTransaction()

                            // Every other child fragment is hidden, not removed. For example,
                            // switching from All to Mine and back shows the same All fragment
                            // again.
                            fm.fragments.forEach { fragment: Fragment ->
                                if (fragment != nextFragment) {
                                    transaction.hide(fragment)
                                }
                            }
                            if (!nextFragment.isAdded) {
                                transaction.add(containerId, nextFragment, screen.getScreenKey())
                            } else {
                                // The bottom bar is hidden only when an already added fragment is
                                // reshown; a newly added fragment leaves it as it is.
                                navigationBottom.visibility = View.GONE
                                transaction.show(nextFragment)
                            }

                            transaction.commit()
                        } else {
                            super.applyCommand(command)
                        }
                    }
                }
            }
        }
    }

    override val layoutResId: Int
        get() = R.layout.fragment_main

    override val titleTextView: TextView get() = toolbarTextView

    override val bottomView: LinearLayout get() = navigationBottom

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        supportActivity?.setSupportActionBar(toolbar)
        btn_all.setOnClickListener(this)
        btn_mine.setOnClickListener(this)
        presenter.checkUnCompetedRun()
        // The child fragment manager restores its fragments after recreation, so start runs only
        // on an empty container and restored screens are kept.
        if (childFragmentManager.fragments.isEmpty()){
            presenter.start()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_all -> {
                // Repeated taps on the already selected button do nothing, so presenter.select
                // fires only on an actual switch.
                if (!allSelected) {
                    presenter.select(R.id.all)
                    btn_all.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
                    btn_mine.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.grey))
                    allSelected = true
                }
            }
            R.id.btn_mine -> {
                if (allSelected) {
                    presenter.select(R.id.my)
                    btn_mine.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
                    btn_all.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.grey))
                    allSelected = false
                }
            }
        }
    }

    override fun showError(error: String) {
        // No toast is shown once the view is gone, for example for an error arriving after
        // onDestroyView.
        if(view != null) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onUncompletedRun() {
        val dialog = SaveRunDialog()
        // Setting the target fragment and ACTION_SAVE lets the dialog report the choice back to
        // onActivityResult here.
        dialog.setTargetFragment(this, ACTION_SAVE)
        dialog.show(requireFragmentManager(), "")
    }

    override fun onResumeRun(runningData: RunningData) {
        // Installs a FlowRouter over the parent router into this scope; if no scope has been
        // created yet, nothing happens.
        scope?.let { scope ->
            val parentRouter = scope.parentScope.getInstance(Router::class.java)
            scope.installModules(ContainerModule(FlowRouter(parentRouter), FlowRouter::class.java))

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK with ACTION_SAVE deletes the run, including a cancel or an
        // unrelated request code.
        if(requestCode == ACTION_SAVE && resultCode == Activity.RESULT_OK){
                presenter.saveRun()
        }else{
            presenter.deleteRun()
        }
    }

    companion object {
        private const val ACTION_SAVE = 1000
        fun newInstance() = MainFragment()
    }
}
