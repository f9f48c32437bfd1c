/*
 * Hosts a nested navigation flow inside a parent fragment. The root screen travels in the
 * arguments and is opened once, on the first onViewCreated, through the injected FlowRouter into
 * the child fragment manager. The toolbar title and bottom bar are borrowed from the parent
 * fragment. Between didBecomeActive and didResignActive, the fragment listens to child back-stack
 * changes to toggle the action bar's up arrow, and registers a back callback that either pops one
 * screen or finishes the whole flow.
 */
package app.alnono.scene

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager

import app.alnono.R
import app.alnono.core.common.OnBackPressedHelper
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.di.module.ContainerModule
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.core.ui.HoldingBottomBar
import app.alnono.core.ui.HoldingToolbarTitle
import app.alnono.core.ui.VisibleToolbar
import app.alnono.core.ui.fragment.container.BaseContainerFragment
import app.alnono.core.view.FittingSystemWindow

import javax.inject.Inject

import ru.terrakok.cicerone.Router

import toothpick.Scope

class NavigationContainerFragment : BaseContainerFragment(),
    ScopeAware,
    FragmentManager.OnBackStackChangedListener,
    FittingSystemWindow,
    HoldingBottomBar,
    HoldingToolbarTitle {

    companion object {
        /**
         * Argument key under which newInstance stores the serialized root screen and onViewCreated
         * reads it back.
         */
        private const val KEY_ROOT_SCREEN = "app.alnono.KEY_1"
        /**
         * Both overloads accept only Serializable screen types, because the root is stored with
         * putSerializable; Bundle(1) sizes the bundle for that single entry.
         */
        fun newInstance(screen: Screen.Navigation) =
            NavigationContainerFragment().apply { arguments = Bundle(1).apply { putSerializable(KEY_ROOT_SCREEN, screen) } }

        fun newInstance(screen: Screen.Challenge.Run) =
            NavigationContainerFragment().apply { arguments = Bundle(1).apply { putSerializable(KEY_ROOT_SCREEN, screen) } }
    }

    @Inject
    lateinit var helper: OnBackPressedHelper

    @Inject
    lateinit var router: FlowRouter

    /**
     * Requires the parent fragment to implement HoldingToolbarTitle; the cast throws otherwise.
     */
    override val titleTextView: TextView
        get() = (parentFragment as HoldingToolbarTitle).titleTextView

    /**
     * Same requirement as titleTextView, for HoldingBottomBar.
     */
    override val bottomView: LinearLayout
        get() = (parentFragment as HoldingBottomBar).bottomView

    /**
     * Created disabled, so back presses pass through until onBackStackChanged enables it.
     */
    private val callback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            activity?.run {
                // An empty stack combined with a toolbar-triggered back does nothing; a non-empty
                // stack always steps back.
                val isEmpty = childFragmentManager.isBackStackEmpty()
                // Back is ignored while this fragment is hidden or the activity is going away.
                val isClosing = isDestroyed || isFinishing
                // With an empty stack the whole flow is closed, otherwise one screen back
                if (!isHidden && !isClosing) if (!isEmpty || !helper.invokedFromToolbar) {
                    if (isEmpty) router.finishFlow() else router.exit()
                }
            }
        }
    }

    /**
     * Wraps the parent scope's Router in a FlowRouter and binds it in this fragment's scope, which
     * is where the member injector resolves router from.
     */
    override fun onScopeCreated(scope: Scope) {
        val router = scope.parentScope.getInstance(Router::class.java)
        scope.installModules(ContainerModule(FlowRouter(router), FlowRouter::class.java))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation, the child manager restores its fragments itself; opening the root
        // again would stack a duplicate.
        if (childFragmentManager.fragments.isEmpty()) {
            router.replaceScreen(arguments?.getSerializable(KEY_ROOT_SCREEN) as Screen)
        }
    }

    override fun onBackStackChanged() {
        supportActivity?.supportActionBar?.let {
            // With an empty stack there is nowhere to go up. Otherwise the top fragment decides
            // through VisibleToolbar, and any other fragment allows it.
            val allowBackNav = if (!childFragmentManager.isBackStackEmpty()) {
                val fragment = childFragmentManager.findFragmentById(containerId)
                (fragment as? VisibleToolbar)?.isBackAllowed ?: true
            } else false

            it.setHomeButtonEnabled(allowBackNav)
            it.setDisplayHomeAsUpEnabled(allowBackNav)

            // Only reached when a support action bar exists, since it sits inside the let.
            callback.isEnabled = true
        }
    }

    override fun didBecomeActive() {
        // Syncs the up arrow and the callback with the current stack before any change event
        // arrives.
        onBackStackChanged()
        supportActivity?.run {
            // Registering with this fragment as lifecycle owner ties the callback to its
            // lifecycle.
            onBackPressedDispatcher.addCallback(this@NavigationContainerFragment, callback)
            childFragmentManager.addOnBackStackChangedListener(this@NavigationContainerFragment)
        }
    }

    override fun didResignActive() {
        // Undoes didBecomeActive, so an inactive container neither reacts to stack changes nor
        // consumes back presses.
        childFragmentManager.removeOnBackStackChangedListener(this)
        callback.isEnabled = false
        callback.remove()
    }

    /**
     * Layout inflated by the base container, holding the view with containerId.
     */
    override val layoutResId: Int = R.layout.fragment_container

    /**
     * The view whose current fragment onBackStackChanged inspects.
     */
    override val containerId: Int = R.id.container
}
