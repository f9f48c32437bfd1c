/*
 * Fills the fragment's presenter from the scope. This only works after
 * ChallengeHistoryDetailsModule has been installed in that scope.
 */
package app.alnono.scene.challenge.history.details

import toothpick.MemberInjector
import toothpick.Scope

class `ChallengeHistoryDetailsFragment$$MemberInjector` : MemberInjector<ChallengeHistoryDetailsFragment> {
    override fun inject(target: ChallengeHistoryDetailsFragment, scope: Scope) {
        target.presenter = scope.getInstance(ChallengeHistoryDetailsPresenter::class.java)
    }
}
