/*
 * Sets the fragment's presenter to the Presenter bound in the scope, so ChallengeHistoryModule
 * must already be installed there.
 */
package app.alnono.scene.challenge.history

import toothpick.MemberInjector
import toothpick.Scope

class `ChallengeHistoryFragment$$MemberInjector` : MemberInjector<ChallengeHistoryFragment> {
    override fun inject(fragment: ChallengeHistoryFragment, scope: Scope) {
        with(fragment) {
            presenter = scope.getInstance(ChallengeHistoryScene.Presenter::class.java)
        }
    }

}
