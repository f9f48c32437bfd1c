/*
 * Creates SignInFragment instances for Toothpick and fills their @Inject fields through the member
 * injector before handing them out. The fragment is built with its no-argument constructor and
 * injected from the requesting scope.
 */
package app.alnono.scene.authorization.signin

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `SignInFragment$$Factory` : Factory<SignInFragment> {

    /**
     * One injector per factory, reused for every fragment it creates.
     */
    private val memberInjector: MemberInjector<SignInFragment> =
        `SignInFragment$$MemberInjector`()

    override fun createInstance(scope: Scope): SignInFragment {
        val targetScope = getTargetScope(scope)
        val fragment = SignInFragment()
        // Injection happens before the fragment is returned, so presenter is set by the time the
        // caller gets it.
        memberInjector.inject(fragment, targetScope)
        return fragment
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }
}
