/*
 * Declares the contract between the team leaderboard screen and its presenter: the View takes
 * pages, button updates and title updates, and the Presenter starts, pages, refreshes and begins a
 * run.
 */
package app.alnono.scene.challenge.leaderboardteam

import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.Refreshable
import app.alnono.core.presentation.StateView
import app.alnono.core.presentation.common.Starting
import app.alnono.data.api.model.LeaderboardTeam
import app.alnono.scene.main.provider.ChallengeType

class LeaderboardTeamScene {
    interface View :
        Attachable,
        Messageable,
        StateView,
        Refreshable {

        fun onLoadMore(leaderboard: List<LeaderboardTeam>)

        fun setLeaderboard(leaderboard: List<LeaderboardTeam>)

        fun setRunButtonText(type: ChallengeType)

        fun showTitle(title: String)
    }

    interface Presenter :
        Starting {

        /**
         * The fragment stores the result as its adapter's loading flag, which blocks further page
         * requests while it is true.
         */
        fun loadMore(): Boolean

        fun refresh()

        fun startRun()
    }
}
