/*
 * Builds LeaderboardTeamFragment for Toothpick: createInstance makes a new fragment and fills its
 * injected fields through the member injector from the given scope. No scope annotation applies,
 * so the target scope is the caller's own scope and each call yields a new fragment.
 */
package app.alnono.scene.challenge.leaderboardteam

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

@Suppress("ClassName")
class `LeaderboardTeamFragment$$Factory` : Factory<LeaderboardTeamFragment> {

    private val memberInjector: MemberInjector<LeaderboardTeamFragment> =
        `LeaderboardTeamFragment$$MemberInjector`()

    override fun hasScopeAnnotation(): Boolean = false

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun createInstance(scope: Scope): LeaderboardTeamFragment {
        val targetScope = getTargetScope(scope)
        val fragment = LeaderboardTeamFragment()
        memberInjector.inject(fragment, targetScope)
        return fragment
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
