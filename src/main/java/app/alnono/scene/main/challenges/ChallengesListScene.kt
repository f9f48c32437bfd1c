/*
 * Declares the contract between the challenges list screen and its presenter, which pushes full
 * lists and appended pages into the view.
 */
package app.alnono.scene.main.challenges

import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.Refreshable
import app.alnono.core.presentation.StateView
import app.alnono.core.presentation.common.Starting
import app.alnono.data.api.model.Challenge

interface ChallengesListScene {

    interface View : Attachable, Messageable, StateView, Refreshable {
        fun setChallenges(challenges: List<Challenge>)
        fun loadMoreChallenges(challenges: List<Challenge>)
    }

    interface Presenter : Starting {
        fun navigateTo(position: Int)
        fun logout()
        /**
         * Returns true once a page request is launched, and false when paging has stopped.
         */
        fun loadMore(): Boolean
        fun refresh()
    }
}
