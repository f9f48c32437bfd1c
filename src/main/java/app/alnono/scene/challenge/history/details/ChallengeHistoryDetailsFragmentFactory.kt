/*
 * A Toothpick factory that builds ChallengeHistoryDetailsFragment with a plain constructor and
 * then injects its members through the generated member injector. The target scope is the scope
 * passed in, unchanged. Both annotation checks report false, so instances are not tied to a
 * particular scope and are not singletons.
 */
package app.alnono.scene.challenge.history.details

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `ChallengeHistoryDetailsFragment$$Factory`() : Factory<ChallengeHistoryDetailsFragment> {
    private var memberInjector: MemberInjector<ChallengeHistoryDetailsFragment> = `ChallengeHistoryDetailsFragment$$MemberInjector`()

    override fun createInstance(scope: Scope): ChallengeHistoryDetailsFragment {
        val targetScope = getTargetScope(scope)
        val fragment = ChallengeHistoryDetailsFragment()
        memberInjector.inject(fragment, targetScope)
        return fragment
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

    override fun hasScopeAnnotation(): Boolean = false
}
