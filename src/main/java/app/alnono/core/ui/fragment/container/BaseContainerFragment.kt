/*
 * Hosts a Cicerone navigator that places screens into containerId through the child fragment
 * manager. In onCreate it registers itself with the injected holder and hands that holder its
 * navigator, so holder must be injected before onCreate runs or the lateinit read throws.
 * Subclasses adjust behaviour through two open hooks, one for leaving the activity and one for
 * each fragment transaction, both empty by default. Hiding or showing this container is passed on
 * to the fragment currently in the container.
 */
package app.alnono.core.ui.fragment.container

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.alnono.core.common.internal.LifecycleAwareNavigationHolder
import app.alnono.core.ui.fragment.BaseFragment
import javax.inject.Inject
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.commands.Command

abstract class BaseContainerFragment : BaseFragment(), ContainerFragment {

    @Inject lateinit var holder: LifecycleAwareNavigationHolder

    /**
     * Lazy, so requireActivity, childFragmentManager and containerId are first read in onCreate,
     * once the fragment is attached; containerId must be valid by then.
     */
    protected open val navigator: Navigator by lazy {
        object : SupportAppNavigator(requireActivity(), childFragmentManager, containerId) {
            override fun activityBack() {
                // Forwards the navigator's activity exit to the open hook; with the default empty
                // hook, nothing happens.
                this@BaseContainerFragment.activityBack()
            }

            override fun setupFragmentTransaction(
                command: Command,
                currentFragment: Fragment?,
                nextFragment: Fragment?,
                fragmentTransaction: FragmentTransaction
            ) {
                // Set before the subclass hook runs, so an override can still change it.
                fragmentTransaction.setReorderingAllowed(true)
                this@BaseContainerFragment.fragmentTransaction(
                    command,
                    currentFragment,
                    nextFragment,
                    fragmentTransaction
                )
            }
        }
    }

    /* --- Lifecycle --- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        holder.register(this)
        holder.setNavigator(navigator)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Null when nothing has been placed in containerId yet, and then no transaction is made.
        contentFragment?.let {
            childFragmentManager.beginTransaction()
                .apply {
                    if (hidden) hide(it) else show(it)
                }
                .commit()
        }
    }

    /* --- Internal --- */

    open fun activityBack() {
        // Empty.
    }

    open fun fragmentTransaction(
        command: Command,
        from: Fragment?,
        to: Fragment?,
        transaction: FragmentTransaction
    ) {
        // Empty.
    }

    /**
     * True only when the back stack has zero entries.
     */
    protected fun FragmentManager.isBackStackEmpty(): Boolean {
        return backStackEntryCount == 0
    }

    /* --- ContainerFragment --- */

    override val contentFragment: Fragment?
        get() = childFragmentManager.findFragmentById(containerId)
}
