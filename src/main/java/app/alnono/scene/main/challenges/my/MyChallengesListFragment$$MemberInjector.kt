/*
 * Fills the presenter field of a MyChallengesListFragment by asking the given scope for a
 * ChallengesListScene.Presenter.
 */
package app.alnono.scene.main.challenges.my

import toothpick.MemberInjector
import toothpick.Scope

class `MyChallengesListFragment$$MemberInjector` : MemberInjector<MyChallengesListFragment> {

	override fun inject(target: MyChallengesListFragment, scope: Scope) {
		target.presenter = scope.getInstance(ChallengesListScene.Presenter::class.java)
	}
}
