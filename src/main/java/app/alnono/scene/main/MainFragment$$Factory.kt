/*
 * Creates MainFragment objects for Toothpick: each call builds a new fragment and injects its
 * fields from the requesting scope before returning it.
 */
package app.alnono.scene.main

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `MainFragment$$Factory` : Factory<MainFragment> {
    private val memberInjector: MemberInjector<MainFragment> = `MainFragment$$MemberInjector`()

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun createInstance(scope: Scope): MainFragment {
        val targetScope = getTargetScope(scope)
        val injectee = MainFragment()
        memberInjector.inject(injectee, targetScope)
        return injectee
    }

    /**
     * Both flags are false, so instances are neither bound to an annotated scope nor cached as
     * singletons.
     */
    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }
}
