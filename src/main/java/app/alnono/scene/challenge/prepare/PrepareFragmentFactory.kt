/*
 * Builds PrepareFragment for Toothpick by creating a fragment without arguments and running the
 * member injector on the scope it is given, which sets the presenter. It declares no scope
 * annotation and no singleton annotation.
 */
package app.alnono.scene.challenge.prepare

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

// Toothpick finds this class by its name
class `PrepareFragment$$Factory` : Factory<PrepareFragment> {

    private var memberInjector: MemberInjector<PrepareFragment> = `PrepareFragment$$MemberInjector`()

    override fun createInstance(scope: Scope): PrepareFragment {
        val targetScope = getTargetScope(scope)
        val fragment = PrepareFragment()
        memberInjector.inject(fragment, targetScope)
        return fragment
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

    override fun hasScopeAnnotation(): Boolean = false
}
