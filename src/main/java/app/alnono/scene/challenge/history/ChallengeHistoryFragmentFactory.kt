/*
 * Toothpick factory that builds a ChallengeHistoryFragment with its no-argument constructor and
 * fills its injected fields through the member injector. It declares no scope annotation and no
 * singleton, so it uses the scope it is given and returns a new fragment on each call.
 */
package app.alnono.scene.challenge.history

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `ChallengeHistoryFragment$$Factory` : Factory<ChallengeHistoryFragment> {

    private val memberInjector: MemberInjector<ChallengeHistoryFragment> = `ChallengeHistoryFragment$$MemberInjector`()

    override fun createInstance(scope: Scope): ChallengeHistoryFragment {
        val targetScope = getTargetScope(scope)
        val fragment = ChallengeHistoryFragment()
        memberInjector.inject(fragment, targetScope)
        return fragment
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
}
