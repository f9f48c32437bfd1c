/*
 * Builds TeamsFragment instances for Toothpick. createInstance constructs the fragment with no
 * arguments and then fills its injected members from the scope through the member injector. The
 * fragment carries no scope annotations.
 */
package app.alnono.scene.challenge.team

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `TeamsFragment$$Factory` : Factory<TeamsFragment> {

    private val memberInjector: MemberInjector<TeamsFragment> = `TeamsFragment$$MemberInjector`()

    override fun createInstance(scope: Scope): TeamsFragment {
        // getTargetScope returns the scope unchanged, so injection uses the caller's scope.
        val targetScope = getTargetScope(scope)
        val fragment = TeamsFragment()
        memberInjector.inject(fragment, targetScope)
        return fragment
    }

    override fun getTargetScope(scope: Scope) = scope

    override fun hasProvidesSingletonInScopeAnnotation() = false

    override fun hasScopeAnnotation() = false

}
