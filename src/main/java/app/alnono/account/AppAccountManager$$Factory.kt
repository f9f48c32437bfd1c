/*
 * Builds AppAccountManager for Toothpick by resolving Preferences from the scope passed in, which
 * is also the target scope. It declares no scope annotation and no singleton annotation.
 */
package app.alnono.account

import app.alnono.util.Preferences

import toothpick.Factory
import toothpick.Scope

class `AppAccountManager$$Factory` : Factory<AppAccountManager> {

    override fun createInstance(scope: Scope) = AppAccountManager(
        getTargetScope(scope).getInstance(Preferences::class.java)
    )

    override fun hasScopeAnnotation() = false
    override fun hasProvidesSingletonInScopeAnnotation() = false
    override fun getTargetScope(scope: Scope) = scope

}
