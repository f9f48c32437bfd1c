/*
 * Declares the contract between the single-challenge screen and its presenter. The presenter
 * pushes challenge details, the more-info visibility and the url to open into View, and the screen
 * forwards user taps to Presenter.
 */
package app.alnono.scene.challenge.single

import android.content.Context
import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.common.Starting
import app.alnono.scene.main.provider.ChallengeType

interface ChallengeSingleScene {

    interface View : Attachable, Messageable {
        /**
         * ChallengeSinglePresenter passes countCompleted as alreadyRun and countJoined as
         * currentParti. It passes null for image when the challenge has none, and an empty
         * formattedDistance when an unjoined challenge has no user results.
         */
        @Suppress("LongParameterList")
        fun showInfo(
            name: String,
            distance: Double,
            typeDistance: String?,
            chType: String,
            alreadyRun: Int,
            currentParti: Int,
            description: String?,
            image: String?,
            startDate: String?,
            require_code: Int,
            endDate: String,
            type: ChallengeType,
            moreInfo: String,
            formattedDistance: String
        )

        fun openUrl(url: String)

        /**
         * ChallengeSinglePresenter passes true only when the challenge has a website url.
         */
        fun showMoreInfo(isShow: Boolean)
    }

    interface Presenter : Starting {
        /**
         * ChallengeSinglePresenter uses the Context only to check whether the GPS provider is
         * enabled.
         */
        fun action(context: Context)
        fun moreInfo()

        fun openHistory()
        fun openLeaderboard()
    }
}
