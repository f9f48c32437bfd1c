/*
 * Hosts the authorization flow: a toolbar layout whose child container holds the flow's screens.
 * When the scope is created, AuthorizationModule is installed with the parent scope's Router,
 * which binds this fragment as the view and supplies the injected presenter. After the view is
 * created, the presenter starts the flow only if no child fragment exists yet. Its navigation
 * commands reach a lazily built navigator over childFragmentManager. Replace is handled by keeping
 * screens alive and switching which one is visible, and every other command falls back to
 * SupportAppNavigator.
 */
package app.alnono.scene.authorization

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import app.alnono.R
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.ui.HoldingToolbarTitle
import app.alnono.core.ui.fragment.container.BaseContainerFragment
import app.alnono.scene.Screen

import javax.inject.Inject

import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Replace

import toothpick.Scope

class AuthorizationFragment : BaseContainerFragment(),
    ScopeAware,
    AuthorizationScene.View,
    HoldingToolbarTitle {
    companion object {
        fun newInstance(): AuthorizationFragment {
            return AuthorizationFragment()
        }
    }

    @Inject
    lateinit var presenter: AuthorizationScene.Presenter

    override val containerId: Int = R.id.container

    override val layoutResId: Int = R.layout.fragment_container_toolbar

    /**
     * Looked up on every access through requireView(), so reading it before the view exists or
     * after it is destroyed throws.
     */
    override val titleTextView: TextView get() {
        return requireView().findViewById(R.id.toolbarTextView)
    }

    override fun onScopeCreated(scope: Scope) {
        // The module receives the parent scope's Router, so the flow's own router is built on top
        // of the outer navigation.
        scope.installModules(AuthorizationModule(this, scope.getParentScope().getInstance(Router::class.java)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no support activity attached, this call is skipped and no action bar is set.
        supportActivity?.setSupportActionBar(requireView().findViewById(R.id.toolbar))
        // Child fragments restored after recreation are already present, so starting again would
        // push a second initial screen over the restored state.
        if (childFragmentManager.fragments.isEmpty()) {
            presenter.start()
        }
    }

    /**
     * Built lazily because it needs the attached activity and childFragmentManager, which are not
     * available at construction time.
     */
    override val navigator: Navigator by lazy {
        object : SupportAppNavigator(activity, childFragmentManager, containerId) {
            override fun activityBack() {
                this@AuthorizationFragment.activityBack()
            }

            override fun setupFragmentTransaction(command: Command, currentFragment: Fragment?, nextFragment: Fragment?, fragmentTransaction: FragmentTransaction) {
                fragmentTransaction.setReorderingAllowed(true)
                this@AuthorizationFragment.fragmentTransaction(command, currentFragment, nextFragment, fragmentTransaction)
            }

            override fun applyCommand(command: Command?) {
                // Commands that arrive while the activity is missing, finishing or destroyed are
                // dropped without any transaction.
                this@AuthorizationFragment.activity.takeIf { it != null && !it.isFinishing && !it.isDestroyed } ?: return
                val fm = childFragmentManager
                when (command) {
                    // Replace keeps already created screens: the target is shown and all others are hidden
                    is Replace -> {
                        // The cast assumes every Replace carries the app's Screen type, and any
                        // other screen throws ClassCastException.
                        val screen = command.screen as Screen
                        // Fragments are tagged with screenKey, so replacing with a screen that was
                        // shown before reuses its existing instance and state.
                        var fragment = fm.findFragmentByTag(screen.screenKey)
                        if (fragment == null) {
                            fragment = createFragment(screen)
                        }
                        val fragmentTransaction: FragmentTransaction = fm.beginTransaction()
                        // Every other child is hidden rather than removed. For example, going from
                        // SignIn to screen B hides SignIn and adds B. Replacing back to SignIn
                        // then shows it and hides B.
                        for (f in fm.fragments) {
                            if (f == fragment) {
                                continue
                            } else {
                                fragmentTransaction.hide(f)
                            }
                        }
                        // A new fragment is added under its screenKey tag so that the lookup above
                        // finds it next time, and an existing fragment is only shown again.
                        if (!fragment.isAdded) {
                            fragmentTransaction.add(containerId, fragment, screen.screenKey)
                        } else {
                            fragmentTransaction.show(fragment)
                        }
                        // commit() is asynchronous, so the fragment list changes only once the
                        // transaction runs.
                        fragmentTransaction.commit()
                    }
                    else -> {
                        // All commands other than Replace, such as Forward or Back, use the
                        // library's default handling.
                        super.applyCommand(command)
                    }
                }
            }
        }
    }
}
