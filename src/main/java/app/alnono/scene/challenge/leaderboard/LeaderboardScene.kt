/*
 * Declares the contract between the leaderboard screen and its presenter. The presenter's loadMore
 * returns whether a page request began, and the fragment stores that result as its loading flag.
 * Results return through setLeaderboard for full lists and onLoadMore for further pages.
 */
package app.alnono.scene.challenge.leaderboard

import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.Refreshable
import app.alnono.core.presentation.StateView
import app.alnono.core.presentation.common.Starting
import app.alnono.data.api.model.Challenge
import app.alnono.scene.main.provider.ChallengeType

interface LeaderboardScene {

    interface View : Attachable, Messageable, StateView, Refreshable {

        fun setLeaderboard(leaderboard: List<Challenge>)

        fun onLoadMore(leaderboard: List<Challenge>)

        fun setRunButtonText(type: ChallengeType)

        fun showTitle(title: String)
    }

    interface Presenter : Starting {

        fun loadMore(): Boolean

        fun refresh()

        fun startRun()
    }
}
