/*
 * Toothpick factory that builds AvailableForUsersChallengesUseCase with an Api fetched from the
 * scope it receives; it reports no scope or singleton annotation.
 */
package app.alnono.data.usecase

import app.alnono.data.api.Api
import toothpick.Factory
import toothpick.Scope

class `AvailableForUsersChallengesUseCase$$Factory` : Factory<AvailableForUsersChallengesUseCase> {
    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun createInstance(scope: Scope): AvailableForUsersChallengesUseCase {
        // The target scope is the given scope itself, so Api is resolved from the caller's scope.
        val targetScope = getTargetScope(scope)
        val api = targetScope.getInstance(Api::class.java)
        return AvailableForUsersChallengesUseCase(api)
    }

}
