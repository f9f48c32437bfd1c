/*
 * Creates AvailableChallengesUseCase for Toothpick, resolving its Api from the scope passed in,
 * and declares neither a scope nor a singleton annotation for it.
 */
package app.alnono.data.usecase

import app.alnono.data.api.Api
import toothpick.Factory
import toothpick.Scope

class `AvailableChallengesUseCase$$Factory` : Factory<AvailableChallengesUseCase> {
    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun createInstance(scope: Scope): AvailableChallengesUseCase {
        // getTargetScope returns its argument unchanged, so the Api lookup uses the caller's
        // scope.
        val targetScope = getTargetScope(scope)
        val api = targetScope.getInstance(Api::class.java)
        return AvailableChallengesUseCase(api)
    }

}
