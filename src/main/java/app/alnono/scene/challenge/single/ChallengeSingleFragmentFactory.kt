/*
 * Builds ChallengeSingleFragment for Toothpick: createInstance makes a new fragment with the
 * no-argument constructor and fills its fields through the member injector, using the given scope
 * unchanged. No scope or singleton annotation is reported.
 */
package app.alnono.scene.challenge.single

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `ChallengeSingleFragment$$Factory` : Factory<ChallengeSingleFragment> {

    private val memberInjector: MemberInjector<ChallengeSingleFragment> = `ChallengeSingleFragment$$MemberInjector`()

    override fun createInstance(scope: Scope): ChallengeSingleFragment {
        val targetScope = getTargetScope(scope)
        return ChallengeSingleFragment()
            .also { memberInjector.inject(it, targetScope) }
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

}
