/*
 * Loads a challenge by its id from ChallengesStore on the UI executor and passes its results to
 * the view. start fills in the figures and the congratulation, and updateMap, which the fragment
 * calls once the map is ready, sends the route points. Both methods look the challenge up again.
 * Only ChallengeData.Completed produces output, and any other state leaves the view unchanged.
 * Coroutine failures go to the handler.
 */
package app.alnono.scene.challenge.result

import app.alnono.core.common.ExceptionHandler
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.location.Location
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.presenter.ExceptionHandlingPresenter
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.Wrapper
import app.alnono.data.api.Api
import app.alnono.scene.main.provider.ChallengeData
import app.alnono.scene.main.provider.ChallengesStore

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ResultPresenter @Inject constructor(
    v: ResultScene.View,
    parentJob: Job,
    executor: Executor,
    humanizer: ExceptionHumanizer,
    resourceManager: ResourceManager,
    private val idWrap: Wrapper.Int,
    private val api: Api,
    private val flowRouter: FlowRouter,
    private val progressManager: ProgressManager,
    private val challengesStore: ChallengesStore
) : ExceptionHandlingPresenter<ResultScene.View>(v, parentJob, executor, humanizer, resourceManager), ResultScene.Presenter {

    /**
     * Hides the progress indicator so that a failure during start does not leave it on screen,
     * then shows the humanized error.
     */
    override val handler = object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            progressManager.hideProgress()
            view?.message(humanizer.humanize(exception), -1, 0)
        }
    }

    override fun start() {
        launch(executor.ui) {
            progressManager.showProgress()
            val challenge: ChallengeData? = challengesStore.challengeById(idWrap.value)
            progressManager.hideProgress()

            if (challenge is ChallengeData.Completed) {
                challenge.data.apply {
                    view?.showInfo(formattedDistance, averagePace, time)
                    // Here this.challenge is the challenge held inside the data, not the local
                    // variable. The congratulation is skipped only when its type is "basic".
                    if (this.challenge.type != "basic") {
                        view?.showCongrats(formattedDistance)
                    }
                }
            }
        }
    }

    /**
     * No progress indicator is shown here, and hideProgress in the handler is then harmless on
     * failure.
     */
    override fun updateMap() {
        launch(executor.ui) {
            val challenge: ChallengeData? = challengesStore.challengeById(idWrap.value)
            if (challenge is ChallengeData.Completed) {
                val points = challenge.data.points
                view?.showPoints(points.map { Location(it.lat, it.lon) })
                // The route of the last monthly result, when present, is drawn as well
                challenge.data.lastMonthlyResults?.apply {
                    view?.showPoints(this.points.map { Location(it.lat, it.lon) })
                }
            }
        }
    }
}
