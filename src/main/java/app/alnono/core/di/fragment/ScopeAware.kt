/*
 * Lets a fragment see its own scope before Toothpick injects it.
 */
package app.alnono.core.di.fragment

import toothpick.Scope

interface ScopeAware {
    fun onScopeCreated(scope: Scope) {}
}
