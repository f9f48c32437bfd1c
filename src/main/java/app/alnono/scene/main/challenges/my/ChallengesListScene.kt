/*
 * Declares the contract between the my-challenges list screen and its presenter. The view can be
 * attached, show messages, states and refresh, and receives the list.
 */
package app.alnono.scene.main.challenges.my

import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.Refreshable
import app.alnono.core.presentation.StateView
import app.alnono.core.presentation.common.Starting
import app.alnono.data.api.model.MyChallenge

interface ChallengesListScene {
    interface View : Attachable, Messageable, StateView, Refreshable {
        fun setChallenges(challenges: List<MyChallenge>)
    }

    interface Presenter : Starting {
        /**
         * The presenter resolves position through the store's challengeByPosition.
         */
        fun navigateTo(position: Int)
        fun logout()
        fun refresh()
    }
}
