/*
 * Fills the fragment's presenter from the scope, where ChallengesListModule binds one
 * ChallengesListPresenter per scope.
 */
package app.alnono.scene.main.challenges

import toothpick.MemberInjector
import toothpick.Scope

class `ChallengesListFragment$$MemberInjector` : MemberInjector<ChallengesListFragment> {

    override fun inject(fragment: ChallengesListFragment, scope: Scope) {
        fragment.presenter = scope.getInstance(ChallengesListScene.Presenter::class.java)
    }
}
