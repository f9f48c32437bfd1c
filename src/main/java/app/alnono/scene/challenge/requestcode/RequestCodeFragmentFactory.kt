/*
 * Builds RequestCodeFragment instances for Toothpick. Each createInstance call makes a new
 * fragment and fills its injected fields from the given scope. That scope is also the target
 * scope, because the factory declares no scope annotations.
 */
package app.alnono.scene.challenge.requestcode

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

// Toothpick locates this class by its name.
class `RequestCodeFragment$$Factory` : Factory<RequestCodeFragment> {

    private val memberInjector: MemberInjector<RequestCodeFragment>

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun createInstance(scope: Scope): RequestCodeFragment {
        val targetScope = getTargetScope(scope)
        val fragment = RequestCodeFragment()
        memberInjector.inject(fragment, targetScope)
        return fragment
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    /**
     * One member injector is shared by all the instances this factory creates.
     */
    init {
        memberInjector = `RequestCodeFragment$$MemberInjector`()
    }
}
