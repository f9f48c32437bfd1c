/*
 * Contract for the join-code screen: the view shows dialogs and messages, the presenter starts the
 * screen and checks a code, and the collector reads the entered code into a Result.
 */
package app.alnono.scene.challenge.requestcode

import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.common.Starting
import app.alnono.data.Result
import app.alnono.data.api.model.CodeRequest

interface RequestCodeScene {

    interface View : Attachable, Messageable {

        fun getRunningData(challengeId : Int)

        fun showVerifyDialog(type: Int)

        fun hideVerifyDialog()

    }


    interface Presenter : Starting{
        fun checkRequestCode(challengeId: Int)
    }

    interface Collector {

        fun collect(view: View): Result<CodeRequest>
    }

}
