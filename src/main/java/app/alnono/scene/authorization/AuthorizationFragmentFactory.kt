/*
 * Creates an AuthorizationFragment for Toothpick and fills its injected fields through the member
 * injector, resolving them from the given scope. No scope annotation is reported, so each request
 * builds a new fragment in the caller's scope.
 */
package app.alnono.scene.authorization

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `AuthorizationFragment$$Factory` : Factory<AuthorizationFragment> {

    private val memberInjector: MemberInjector<AuthorizationFragment> = `AuthorizationFragment$$MemberInjector`()

    override fun createInstance(scope: Scope): AuthorizationFragment {
        val targetScope = getTargetScope(scope)

        val fragment = AuthorizationFragment()
        // Injection requires the scope to provide AuthorizationScene.Presenter, otherwise it
        // fails.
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
