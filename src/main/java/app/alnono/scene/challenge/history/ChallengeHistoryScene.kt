/*
 * Declares the contract between the history screen and its presenter. The view renders monthly
 * results, messages, state and refresh indicators. The presenter starts, refreshes, opens details
 * by list position and starts a run.
 */
package app.alnono.scene.challenge.history

import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.Refreshable
import app.alnono.core.presentation.StateView
import app.alnono.core.presentation.common.Starting
import app.alnono.data.api.model.MonthlyResult

interface ChallengeHistoryScene {

    interface View : Attachable, Messageable, StateView, Refreshable {

        fun setChallenges(challenges: List<MonthlyResult>)
    }

    interface Presenter : Starting {

        fun refresh()

        fun openDetails(position: Int)

        fun startRun()
    }
}
