/*
 * Fills the fragment's presenter from the scope, which needs a Presenter binding such as the one
 * LeaderboardTeamModule installs.
 */
package app.alnono.scene.challenge.leaderboardteam

import toothpick.MemberInjector
import toothpick.Scope

@Suppress("ClassName")
class `LeaderboardTeamFragment$$MemberInjector` : MemberInjector<LeaderboardTeamFragment> {

    override fun inject(target: LeaderboardTeamFragment, scope: Scope) {
        target.presenter = scope.getInstance(LeaderboardTeamScene.Presenter::class.java)
    }
}
