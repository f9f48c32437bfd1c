/*
 * Creates NavigationContainerFragment instances for Toothpick. createInstance builds the fragment,
 * then fills its injected fields through the member injector, using the scope it was given
 * unchanged.
 */
package app.alnono.scene

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `NavigationContainerFragment$$Factory` : Factory<NavigationContainerFragment> {

    private val memberInjector: MemberInjector<NavigationContainerFragment> = `NavigationContainerFragment$$MemberInjector`()

    override fun createInstance(scope: Scope): NavigationContainerFragment {
        val targetScope = getTargetScope(scope)
        val fragment = NavigationContainerFragment()
        memberInjector.inject(fragment, targetScope)
        return fragment
    }

    /**
     * Returns the caller's scope as is, so dependencies resolve there.
     */
    override fun getTargetScope(scope: Scope) = scope

    /**
     * Both flags false: the instance is not bound to a scope annotation or cached as a singleton.
     */
    override fun hasScopeAnnotation() = false

    override fun hasProvidesSingletonInScopeAnnotation() = false
}
