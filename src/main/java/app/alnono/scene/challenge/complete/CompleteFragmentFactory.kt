/*
 * Builds CompleteFragment instances for the toothpick scope: createInstance creates a new fragment
 * and fills its injected fields from the given scope. With no scope annotations, every call yields
 * a fresh, unscoped fragment.
 */
package app.alnono.scene.challenge.complete

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

/**
 * Challenge completing fragment factory.
 */
class `CompleteFragment$$Factory` : Factory<CompleteFragment> {

    private val memberInjector: MemberInjector<CompleteFragment> = `CompleteFragment$$MemberInjector`()

    /** @inheritdoc */
    override fun createInstance(scope: Scope): CompleteFragment {
        // Returns the passed scope unchanged, so injection reads from the caller's scope.
        val targetScope = getTargetScope(scope)

        val fragment = CompleteFragment()
        memberInjector.inject(fragment, targetScope)
        return fragment
    }

    /** @inheritdoc */
    override fun hasScopeAnnotation(): Boolean = false

    /** @inheritdoc */
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

    /** @inheritdoc */
    override fun getTargetScope(scope: Scope): Scope = scope
}
