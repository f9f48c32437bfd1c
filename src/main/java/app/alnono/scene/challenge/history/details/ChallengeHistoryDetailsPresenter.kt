/*
 * Fills a run-history details screen from the run held in runningData.historyDetails. start first
 * runs the base start, then shows the run's date, distance, pace and time, then calls updateMap,
 * which launches a coroutine on executor.ui to load the run's point lists through
 * RunFromHistoryUseCase and passes them to the view inside onBind. When historyDetails is null,
 * neither the info nor the map is shown. handler is this presenter's coroutine exception handler:
 * it hides progress and shows the humanized error as a toast.
 */
package app.alnono.scene.challenge.history.details

import app.alnono.core.common.ExceptionHandler
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.presenter.ExceptionHandlingPresenter
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.api.Api
import app.alnono.data.usecase.RunFromHistoryUseCase
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChallengeHistoryDetailsPresenter @Inject constructor(v: ChallengeHistoryDetailsScene.View,
                                                           job: Job,
                                                           executor: Executor,
                                                           humanizer: ExceptionHumanizer,
                                                           resourceManager: ResourceManager,
                                                           private val api: Api,
                                                           private val flowRouter: FlowRouter,
                                                           private val progressManager: ProgressManager,
                                                           private val challengesStore: ChallengesStore,
                                                           private val runningData: RunningData,
                                                           private val runFromHistoryUseCase: RunFromHistoryUseCase) :
        ExceptionHandlingPresenter<ChallengeHistoryDetailsScene.View>(
                v, job, executor, humanizer, resourceManager), ChallengeHistoryDetailsScene.Presenter {

    /**
     * Progress is hidden before the message so an indicator is not left on screen after a failure;
     * with no attached view the message is dropped.
     */
    override val handler: CoroutineExceptionHandler = object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            progressManager.hideProgress()
            view?.message(humanizer.humanize(exception), -1, Messageable.TOAST)
        }
    }

    /**
     * Reads historyDetails again on each call, so it can be called on its own to reload the map,
     * and it does nothing while that value is null.
     */
    override fun updateMap() {
        runningData.historyDetails?.let {
            launch(executor.ui) {
                // Points are looked up by the run's id inside the coroutine, not from the view.
                val points = runFromHistoryUseCase.get(it.id)

                onBind {
                    view?.showPoints(points)
                }
            }
        }
    }

    /**
     * The base start runs before any view call here.
     */
    override fun start() {
        super.start()

        runningData.historyDetails?.let {
            view?.showTitle(it.createdAtFormatted)
            view?.showInfo(
                    it.formattedDistance,
                    it.averagePace.toDouble(),
                    it.time
            )

            updateMap()
        }
    }
}
