/*
 * Toothpick factory for LeaderBoardTeamUseCase that takes Api from the scope it is given and
 * reports neither a scope nor a singleton annotation.
 */
package app.alnono.data.usecase

import app.alnono.data.api.Api
import toothpick.Factory
import toothpick.Scope

class `LeaderBoardTeamUseCase$$Factory` : Factory<LeaderBoardTeamUseCase> {
    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun createInstance(scope: Scope): LeaderBoardTeamUseCase {
        // getTargetScope hands back the same scope, so Api is looked up there.
        val targetScope = getTargetScope(scope)
        val api = targetScope.getInstance(Api::class.java)
        return LeaderBoardTeamUseCase(api)
    }

}
