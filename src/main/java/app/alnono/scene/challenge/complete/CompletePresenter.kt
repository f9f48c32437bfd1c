/*
 * Presents the end of a challenge run. start() records whether a paused run had been saved, clears
 * it, then loads the challenge for the current run id. For a joined challenge it shows distance,
 * pace, time and the congratulation state, and it stores the challenge type in runType. complete()
 * relies on runType to choose the path: for "basic" it submits through completeRunUseCase,
 * otherwise it either stops the run through stopRunUseCase or only navigates. start() must
 * therefore run before complete(); if it has not, runType is still empty and complete() takes the
 * non-basic path. updateMap() draws the run's segments, and handler hides progress and shows an
 * error message when a coroutine fails.
 */
package app.alnono.scene.challenge.complete

import app.alnono.core.common.ExceptionHandler
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.presenter.ExceptionHandlingPresenter
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.StopRunWithHistoryInteractor
import app.alnono.data.api.Api
import app.alnono.data.api.model.CompleteBody
import app.alnono.data.usecase.CompleteRunUseCase
import app.alnono.data.usecase.RunLocalsaveUseCase
import app.alnono.scene.Screen
import app.alnono.scene.challenge.run.DistanceFormat
import app.alnono.scene.main.provider.ChallengeData
import app.alnono.scene.main.provider.ChallengeType
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData
import app.alnono.util.ConvertDistance
import app.alnono.util.PauseRunManager
import app.alnono.util.finite

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CompletePresenter @Inject constructor(
    v: CompleteScene.View,
    job: Job,
    executor: Executor,
    humanizer: ExceptionHumanizer,
    resourceManager: ResourceManager,
    private val runningData: RunningData,
    private val api: Api,
    private val flowRouter: FlowRouter,
    private val progressManager: ProgressManager,
    private val challengesStore: ChallengesStore,
    private val stopRunUseCase: StopRunWithHistoryInteractor,
    private val completeRunUseCase: CompleteRunUseCase,
    private val storeRunUseCase: RunLocalsaveUseCase,
    private val pauseRunManager: PauseRunManager
) : ExceptionHandlingPresenter<CompleteScene.View>(v, job, executor, humanizer, resourceManager),
    CompleteScene.Presenter {

    /**
     * Holds the loaded challenge and stays null until the coroutine launched in start() has
     * fetched it.
     */
    private var data: ChallengeData? = null

    /**
     * Tells complete() to open the main flow instead of going back to the challenge screen for an
     * unfinished run.
     */
    private var isFromRestore: Boolean = false

    private var type: ChallengeType = ChallengeType.ALL

    /**
     * Hides the progress indicator before it shows the message, so a failed save does not leave
     * the spinner visible.
     */
    override val handler: CoroutineExceptionHandler = object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            progressManager.hideProgress()
            view?.message("Your race can not be saved now, please try again later", -1, 0)
        }
    }

    /**
     * Stays empty unless start() finds a Joined challenge; any value other than "basic" sends
     * complete() down the stop-run branch.
     */
    private var runType: String = ""

    override fun start() {

        // The saved state must be read before clearRun(), because afterwards it would no longer
        // describe the run that was restored.
        isFromRestore = pauseRunManager.isRunSaved()

        pauseRunManager.clearRun()

        launch(executor.ui) {
            progressManager.showProgress()
            data = challengesStore.challengeById(
                runningData.id
            )
            progressManager.hideProgress()
            // Copies the mutable property into a local val so the `is` check below can smart-cast
            // it.
            val data = data
            // For any result that is not Joined, nothing is shown and runType and type keep their
            // defaults.
            if (data is ChallengeData.Joined) {
                if (data.data.challenge.type == "basic") {
                    view?.showCongrats(false)
                    // For a basic challenge the run's own unit decides the format. Metres up to
                    // 999 are shown as M, and from 1000 on they are shown as KM: 1500 m becomes
                    // 1.5. "m" stays in metres; every other unit goes to MILES.
                    val distanceInfo: DistanceFormat = if (runningData.type == "km" && runningData.currentDistance >= 1000) {
                        DistanceFormat.KM(ConvertDistance.round((runningData.currentDistance / 1000.0)))
                    } else if (runningData.type == "km" && runningData.currentDistance < 1000 || runningData.type == "m") {
                        DistanceFormat.M(runningData.currentDistance)
                    } else {
                        DistanceFormat.MILES(
                                ConvertDistance.changeFormatDistance(
                                        (runningData.currentDistance / 1000.0), true
                                )
                        )
                    }
                    view?.showInfo(distanceInfo.toString(), runningData.averagePace.finite(), runningData.currentTime)
                } else {
                    // A challenge with no recorded distance or time counts as zero.
                    var recordedDistance = data.data.distance ?: 0.0
                    var time = data.data.time ?: 0
                    var distance = runningData.currentDistance.toDouble()
                    var timer = runningData.currentTime
                    // A completed run also counts the progress already recorded for the challenge
                    if (runningData.isCompleted == true) {
                        distance += recordedDistance
                        timer += time
                    }
                    // Unlike the basic branch, the unit comes from the challenge's distanceType.
                    // For example, with "km", a 600 m run on a completed challenge that already
                    // recorded 700 m gives 1300, which is shown as KM of round(1.3).
                    val distanceInfo: DistanceFormat = if (data.data.challenge.distanceType == "km" && distance >= 1000) {
                        DistanceFormat.KM(ConvertDistance.round((distance / 1000.0)))
                    } else if (data.data.challenge.distanceType == "km" && distance < 1000 || data.data.challenge.distanceType == "m") {
                        // A distance with a fractional part loses it here, because it is truncated
                        // to whole metres.
                        DistanceFormat.M(distance.toInt())
                    } else {
                        DistanceFormat.MILES(
                                ConvertDistance.changeFormatDistance(
                                        (distance / 1000.0), true
                                )
                        )
                    }
                    view?.showInfo(distanceInfo.toString(), runningData.averagePace.finite(), timer)
                    // A null isCompleted is treated as not completed.
                    view?.showCongrats(runningData.isCompleted ?: false, distanceInfo.toString())
                }
                type = ChallengeType.JOINED
                runType = data.data.challenge.type
            }
        }
    }

    override fun complete() {
        launch(executor.ui) {
            // The basic path shows no progress indicator and does not switch to executor.network,
            // unlike the branch that stops the run below.
            if (runType == "basic") {

                val response = completeRunUseCase.execute(runningData.id,
                    CompleteBody(
                        runningData.currentDistance.toFloat(), runningData.team?.id, runningData.currentTime, runningData.averagePace.toFloat().finite(),
                        runningData.fullRouteToString()
                    )
                )
                // Any status other than "success" leaves the user on this screen without a
                // message.
                if (response.status == "success") {
                    flowRouter.backTo(Screen.Challenge.Single)
                }

            } else {

                // Only a completed run is sent to the server. An unfinished one only navigates,
                // and nothing is saved for it.
                if (runningData.isCompleted == true) {
                    progressManager.showProgress()
                    // The stop-run request runs on executor.network so the UI dispatcher is not
                    // blocked; the result is used back on executor.ui.
                    val response = withContext(executor.network) {
                        stopRunUseCase.stopRun(
                            runningData.id,
                            runningData.segments,
                            CompleteBody(
                                runningData.currentDistance.toFloat().finite(),
                                runningData.team?.id,
                                runningData.currentTime,
                                runningData.averagePace.toFloat().finite(),
                                runningData.fullRouteToString()
                            )
                        )
                    }
                    // Progress is hidden only after the request returns normally; this line is
                    // skipped if the call throws.
                    progressManager.hideProgress()
                    if (response.status == "success") {
                        flowRouter.backTo(Screen.Challenge.Single)
                    }
                } else {
                    // After a restored run there may be no challenge screen to return to, so the
                    // main flow is started instead.
                    if (isFromRestore) {
                        flowRouter.startFlow(Screen.Root.Main)
                    } else {
                        flowRouter.backTo(Screen.Challenge.Single)
                    }
                }
            }
        }
    }

    override fun updateMap() {
        // Nothing is drawn only when both the distance is zero and the route is empty. In every
        // other case the segments are shown, even when the distance is zero but route points
        // exist.
        if (runningData.currentDistance == 0) {
            if (runningData.fullRoute().isEmpty()) {
                return
            } else {
                view?.showPoints(runningData.segments)
            }
        } else {
            view?.showPoints(runningData.segments)
        }
    }

}
