/*
 * Toothpick factory that builds a ChallengesListFragment and injects its members from the scope it
 * is given. With no scope annotation, the target scope is the caller's own scope. Without a
 * singleton annotation, each createInstance call returns a new fragment.
 */
package app.alnono.scene.main.challenges

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `ChallengesListFragment$$Factory` : Factory<ChallengesListFragment> {
    private val memberInjector: MemberInjector<ChallengesListFragment>

    constructor() {
        memberInjector = `ChallengesListFragment$$MemberInjector`()
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun createInstance(scope: Scope): ChallengesListFragment {
        val currentScope = getTargetScope(scope)
        val fragment = ChallengesListFragment()
        memberInjector.inject(fragment, currentScope)
        return fragment
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

}
