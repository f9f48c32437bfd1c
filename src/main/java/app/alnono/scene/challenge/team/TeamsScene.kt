/*
 * Contract for the team-picking screen: the presenter pushes teams, a title, states and messages
 * into View. navigateTo takes an index into the list last given to showTeams.
 */
package app.alnono.scene.challenge.team

import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.StateView
import app.alnono.core.presentation.common.Starting
import app.alnono.data.api.model.Team

interface TeamsScene {
    interface View : Attachable, Messageable, StateView {
        fun showTeams(list: List<Team>)
        fun showVerifyDialog(type: Int)
        fun hideVerifyDialog()
        /**
         * The title is nullable; the presenter passes the challenge's teamType.
         */
        fun setTitle(title: String?)
    }

    interface Presenter : Starting {
        fun navigateTo(position: Int)
    }
}
