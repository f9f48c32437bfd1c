/*
 * Builds the fragment for a Toothpick scope. createInstance makes a fragment with no constructor
 * arguments, then hands it and the scope to the member injector, which sets the presenter. No
 * scope annotation is reported, so getTargetScope returns the given scope unchanged.
 */
package app.alnono.scene.authorization.forgotten.update

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `UpdateForgottenPasswordFragment$$Factory` : Factory<UpdateForgottenPasswordFragment> {

    private val memberInjector: MemberInjector<UpdateForgottenPasswordFragment> =
        `UpdateForgottenPasswordFragment$$MemberInjector`()

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun createInstance(scope: Scope): UpdateForgottenPasswordFragment {
        val targetScope = getTargetScope(scope)
        val fragment = UpdateForgottenPasswordFragment()
        memberInjector.inject(fragment, targetScope)
        return fragment
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

}
