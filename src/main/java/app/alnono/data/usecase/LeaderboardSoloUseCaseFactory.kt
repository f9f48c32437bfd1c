/*
 * Toothpick factory for LeaderboardSoloUseCase that resolves Api from the scope passed in and
 * reports neither a scope nor a singleton annotation.
 */
package app.alnono.data.usecase

import app.alnono.data.api.Api
import toothpick.Factory
import toothpick.Scope

class `LeaderboardSoloUseCase$$Factory` : Factory<LeaderboardSoloUseCase> {
    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun createInstance(scope: Scope): LeaderboardSoloUseCase {
        val targetScope = getTargetScope(scope)
        // The scope is the caller's own, since getTargetScope returns it unchanged.
        val api = targetScope.getInstance(Api::class.java)
        return LeaderboardSoloUseCase(api)
    }

}
