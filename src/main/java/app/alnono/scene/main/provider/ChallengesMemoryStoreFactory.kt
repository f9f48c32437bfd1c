/*
 * Builds ChallengesMemoryStore for Toothpick injection by resolving each constructor dependency
 * from the requesting scope and passing them to the constructor. It reports no scope or singleton
 * annotation, so the store is created in whichever scope asks for it.
 */
package app.alnono.scene.main.provider

import app.alnono.account.AccountManager
import app.alnono.core.common.Executor
import app.alnono.data.api.Api
import app.alnono.data.usecase.AvailableChallengesUseCase
import app.alnono.data.usecase.AvailableForUsersChallengesUseCase
import app.alnono.data.usecase.LeaderBoardTeamUseCase
import app.alnono.data.usecase.LeaderboardSoloUseCase
import app.alnono.util.Preferences

import toothpick.Factory
import toothpick.Scope

class `ChallengesMemoryStore$$Factory` : Factory<ChallengesMemoryStore> {
    /**
     * With no scope annotation, the scope passed in is used as is.
     */
    override fun getTargetScope(scope: Scope) = scope
    override fun hasScopeAnnotation(): Boolean = false
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
    /**
     * Each call builds a new store with empty lists. Its init zeroes both saved timestamps, so
     * that instance's first load fetches from the server.
     */
    override fun createInstance(scope: Scope): ChallengesMemoryStore {
        val targetScope = getTargetScope(scope)
        val manager = targetScope.getInstance(AccountManager::class.java)
        val executor = targetScope.getInstance(Executor::class.java)
        val api = targetScope.getInstance(Api::class.java)
        val preferences = targetScope.getInstance(Preferences::class.java)
        val availableForUsersChallengesUseCase = targetScope.getInstance(
            AvailableForUsersChallengesUseCase::class.java)
        val availableChallengesUseCase = targetScope.getInstance(
            AvailableChallengesUseCase::class.java)
        val leaderboardSoloUseCase = targetScope.getInstance(
            LeaderboardSoloUseCase::class.java)
        val leaderBoardTeamUseCase = targetScope.getInstance(
            LeaderBoardTeamUseCase::class.java)

        // Arguments must follow the constructor's parameter order.
        return ChallengesMemoryStore(manager, executor, api, preferences,
            availableForUsersChallengesUseCase, availableChallengesUseCase,
            leaderboardSoloUseCase, leaderBoardTeamUseCase)
    }
}
