/*
 * Fills the fragment's presenter from the given scope, where LeaderboardModule's binding supplies
 * it.
 */
package app.alnono.scene.challenge.leaderboard

import toothpick.MemberInjector
import toothpick.Scope

class `LeaderboardFragment$$MemberInjector` :
    MemberInjector<LeaderboardFragment> {
    override fun inject(target: LeaderboardFragment, scope: Scope) {
        target.presenter =
            scope.getInstance(LeaderboardScene.Presenter::class.java)
    }
}
