/*
 * Builds a ResultFragment with its no-argument constructor and fills its presenter through the
 * member injector, which resolves it from the given scope. Both scope-annotation flags are false,
 * so every call returns a new fragment.
 */
package app.alnono.scene.challenge.result

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `ResultFragment$$Factory` : Factory<ResultFragment> {

    private val memberInjector: MemberInjector<ResultFragment> = `ResultFragment$$MemberInjector`()

    override fun createInstance(scope: Scope): ResultFragment {
        return ResultFragment().also {
            memberInjector.inject(it, getTargetScope(scope))
        }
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
