/*
 * Gives each ScopeAware fragment its own Toothpick scope as a child of its parent fragment's or
 * its activity's scope. The scope is opened before the fragment is created, handed to the
 * fragment, then used for injection. It is closed by the same name when the fragment is destroyed.
 */
package app.alnono.core.di.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.alnono.core.extension.uniqueName
import toothpick.Scope
import toothpick.Toothpick

object ScopeAwareLifecycleCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentPreCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        if (f is ScopeAware) {
            val scope = f.scope
            // Runs before injection, so modules the fragment installs here are in the scope when
            // Toothpick injects it.
            f.onScopeCreated(scope)
            Toothpick.inject(f, scope)
        }
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentDestroyed(fm, f)
        if (f is ScopeAware) {
            // Uses the same uniqueName that the scope getter opened, so only this fragment's scope
            // closes.
            Toothpick.closeScope(f.uniqueName)
        }
    }

    // Child scope of the parent fragment, or of the activity when there is no parent fragment
    private val Fragment.scope: Scope
        get() {
            // Throws if the fragment has neither a parent fragment nor an activity.
            val parent = requireNotNull(parentFragment ?: activity)
            return Toothpick.openScopes(parent.uniqueName, uniqueName)
        }
}
