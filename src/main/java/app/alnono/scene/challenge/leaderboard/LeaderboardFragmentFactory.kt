/*
 * Creates LeaderboardFragment instances for Toothpick. createInstance calls the no-argument
 * constructor, then the member injector fills the presenter from the scope. The target scope is
 * the one passed in, and both annotation checks return false, so the instance is not kept in any
 * scope.
 */
package app.alnono.scene.challenge.leaderboard

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `LeaderboardFragment$$Factory` : Factory<LeaderboardFragment> {
    private val memberInjector: MemberInjector<LeaderboardFragment>

    override fun createInstance(scope: Scope): LeaderboardFragment {
        val targetScope = getTargetScope(scope)
        val leaderboardFragment = LeaderboardFragment()
        memberInjector.inject(leaderboardFragment, targetScope)
        return leaderboardFragment
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    init {
        memberInjector = `LeaderboardFragment$$MemberInjector`()
    }
}
