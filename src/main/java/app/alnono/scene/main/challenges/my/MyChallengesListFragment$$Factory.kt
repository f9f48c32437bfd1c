/*
 * Builds MyChallengesListFragment instances for a toothpick scope. createInstance makes a new
 * fragment with the no-argument constructor on every call and then hands it to the member
 * injector, which fills its presenter from the scope.
 */
package app.alnono.scene.main.challenges.my

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `MyChallengesListFragment$$Factory` : Factory<MyChallengesListFragment> {

	private val memberInjector: MemberInjector<MyChallengesListFragment> = `MyChallengesListFragment$$MemberInjector`()

	/**
	 * Returns the scope it is given unchanged, so the fragment's dependencies come from the
	 * caller's scope.
	 */
	override fun getTargetScope(scope: Scope) = scope

	override fun createInstance(scope: Scope): MyChallengesListFragment {
		val targetScope = getTargetScope(scope)
		val fragment = MyChallengesListFragment()
		memberInjector.inject(fragment, targetScope)
		return fragment
	}

	override fun hasScopeAnnotation() = false

	override fun hasProvidesSingletonInScopeAnnotation() = false
}
