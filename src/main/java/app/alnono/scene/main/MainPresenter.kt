/*
 * Drives the main screen: on start it either resumes a paused run by passing it to the view and
 * routing to the run screen, or opens the all-challenges tab, and tab selection maps menu ids to
 * navigation containers through the router. Separately it looks for a cached unfinished run, lets
 * the view offer it, and then either uploads it through the stop-run interactor or removes it from
 * the cache. Work is launched on executor dispatchers and switches to the UI dispatcher for view
 * and progress calls.
 */
package app.alnono.scene.main

import app.alnono.R
import app.alnono.core.common.ExceptionHandler
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.presenter.ExceptionHandlingPresenter
import app.alnono.data.StopRunWithHistoryInteractor
import app.alnono.data.api.Api
import app.alnono.data.api.model.CompleteBody
import app.alnono.data.usecase.CompleteRunUseCase
import app.alnono.memory.CacheManagerImpl
import app.alnono.scene.Screen
import app.alnono.scene.main.roter.MainRouter
import app.alnono.util.PauseRunManager
import app.alnono.util.finite
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class MainPresenter @Inject constructor(
    view: MainScene.View,
    private val router: MainRouter,
    private val cacheManager: CacheManagerImpl,
    private val api: Api,
    private val progressManager: ProgressManager,
    private val stopRunUseCase: StopRunWithHistoryInteractor,
    private val completeRunUseCase: CompleteRunUseCase,
    private val pauseRunManager: PauseRunManager,
    job: Job,
    executor: Executor,
    humanizer: ExceptionHumanizer,
    resourceManager: ResourceManager
) : ExceptionHandlingPresenter<MainScene.View>(view, job, executor, humanizer, resourceManager), MainScene.Presenter {

    /**
     * Exceptions this handler receives are logged, then it switches to the UI dispatcher so that
     * hiding progress and showing the humanized message happen there.
     */
    override val handler: CoroutineExceptionHandler = object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.i(exception)
            launch(executor.ui) {
                progressManager.hideProgress()
                view.showError(humanizer.humanize(exception))
            }
        }
    }

    /* Presenter Methods ---------------------------------------------------------------------- */

    override fun start() {
        when {
            // A saved paused run takes priority over tab selection, so no tab is selected in that
            // case.
            pauseRunManager.isRunSaved() -> {
                // If getRun returns null despite isRunSaved being true, neither branch navigates.
                pauseRunManager.getRun()?.run {
                    // Inside run, this is the saved run, so the view receives it and its
                    // currentDistance, converted to Double, seeds the run screen.
                    onBind {
                        view?.onResumeRun(this)
                        router.navigateTo(Screen.RunNavigationContainer(Screen.Challenge.Run(this.currentDistance.toDouble())))
                    }
                }
            }
            else -> select(R.id.all)
        }
    }

    /**
     * Replaces the current screen with the tab's container; an id other than all or my throws
     * IllegalArgumentException from screen.
     */
    override fun select(item: Int) {
        router.replaceScreen(screen(item))
    }

    /**
     * Used when the selected tab is tapped again: the current stack is cleared back to that tab's
     * container.
     */
    override fun reSelect(item: Int) {
        router.clearCurrentStack(screen(item))
    }

    /* Methods For Innerworking --------------------------------------------------------------- */

    private fun screen(item: Int) = when (item) {
        R.id.all -> Screen.NavigationContainer(Screen.Navigation.Main.AllChallenges)
        R.id.my -> Screen.NavigationContainer(Screen.Navigation.Main.MyChallenges)
        else -> throw IllegalArgumentException()
    }


    //Something went wrong and the run is not complete, you can delete it or save it to the server.
    override fun checkUnCompetedRun() {
        launch(executor.io) {
            // A paused run is handled by start, so it is not also reported as uncompleted.
            if (pauseRunManager.isRunSaved()) return@launch
            val result = cacheManager.getUnfinishedRunningData()
            if (result != null) {
                // Only a run with at least one route point and a positive distance is offered; for
                // example, points with distance 0 are ignored.
                if (!result.fullRoute().isEmpty() && result.currentDistance > 0) {
                    withContext(executor.ui) {
                        onBind {
                            view?.onUncompletedRun()
                        }
                    }
                }
            }
        }
    }

    override fun saveRun() {
        // Progress is shown on the UI dispatcher before the cached run is read and sent.
        launch(executor.network) {
            withContext(executor.ui) {
                onBind {
                    progressManager.showProgress()
                }
            }
            val runningData = cacheManager.getUnfinishedRunningData()
            if (runningData != null) {
                val result = withContext(executor.network) {
                    // Distance and average pace pass through finite before sending, and teamId is
                    // null when the run has no team.
                    stopRunUseCase.stopRun(
                        id = runningData.id,
                        segments = runningData.segments,
                        completeBody = CompleteBody(
                            distance = finite(runningData.currentDistance),
                            teamId = runningData.team?.id,
                            time = runningData.currentTime,
                            averagePace = finite(runningData.averagePace.toFloat()),
                            resultsPoints = runningData.fullRouteToString()
                        )
                    )
                }
                // Reached only after stopRun returns, so if it throws, the run stays cached and
                // can be offered again.
                cacheManager.removeRunningData()
                withContext(executor.ui) {
                    onBind {
                        progressManager.hideProgress()
                    }
                }
            }
        }
    }

    override fun deleteRun() {
        // Deletion only clears the local cache; nothing is sent to the server.
        launch(executor.io) {
            cacheManager.removeRunningData()
        }
    }
}
