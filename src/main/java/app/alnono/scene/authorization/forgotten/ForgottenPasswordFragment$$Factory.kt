/*
 * Creates ForgottenPasswordFragment for Toothpick. createInstance builds it with the no-argument
 * constructor, then the member injector fills its injected fields from the same scope it was
 * given.
 */
package app.alnono.scene.authorization.forgotten

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `ForgottenPasswordFragment$$Factory`: Factory<ForgottenPasswordFragment> {
    private val memberInjector: MemberInjector<ForgottenPasswordFragment> = `ForgottenPasswordFragment$$MemberInjector`()

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun createInstance(scope: Scope): ForgottenPasswordFragment {
        val targetScope = getTargetScope(scope)
        val fragment = ForgottenPasswordFragment()
        // Injection runs before returning, so callers never receive a fragment whose presenter is
        // unset.
        memberInjector.inject(fragment, targetScope)
        return fragment
    }
}
