/*
 * Drives the challenge history screen. start and refresh launch load on the UI executor. load
 * checks connectivity, looks up the current challenge by the id held in runningData, and records
 * its variant in data and type. It then replaces items with the fetched history and pushes them to
 * the view. openDetails and startRun read that shared state, so before the first successful load
 * startRun does nothing because data is null. Failures in launched coroutines reach handler, which
 * clears the progress and refresh indicators.
 */
package app.alnono.scene.challenge.history

import app.alnono.R
import app.alnono.core.common.ExceptionHandler
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.extension.unit
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.StateView
import app.alnono.core.presentation.presenter.ExceptionHandlingPresenter
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.api.Api
import app.alnono.data.api.model.MonthlyResult
import app.alnono.scene.Screen
import app.alnono.scene.main.provider.ChallengeData
import app.alnono.scene.main.provider.ChallengeType
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData
import app.alnono.util.InternetConnection
import app.alnono.util.TimeFormat

import java.util.Calendar

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChallengeHistoryPresenter @Inject constructor(
    v: ChallengeHistoryScene.View,
    job: Job,
    executor: Executor,
    humanizer: ExceptionHumanizer,
    resourceManager: ResourceManager,
    private val api: Api,
    private val flowRouter: FlowRouter,
    private val progressManager: ProgressManager,
    private val challengesStore: ChallengesStore,
    private val internetConnection: InternetConnection,
    private val runningData: RunningData
) : ExceptionHandlingPresenter<ChallengeHistoryScene.View>(v, job, executor, humanizer, resourceManager), ChallengeHistoryScene.Presenter {

    companion object {
        /**
         * Set to true only when a joined team challenge has no team chosen yet, just before the
         * team screen opens. Nothing in this file resets it, and as a companion field it is shared
         * by every presenter instance.
         */
        var state = false
    }

    /**
     * The challenge found by the last load that passed the connectivity check; startRun branches
     * on its variant.
     */
    private var data: ChallengeData? = null
    /**
     * Mirrors the variant of data: JOINED, COMPLETED or ALL.
     */
    private var type = ChallengeType.ALL
    /**
     * Backing list for the view; the positions passed to openDetails index into it.
     */
    private val items = mutableListOf<MonthlyResult>()

    /**
     * Any failure in a launched coroutine hides the progress indicator and the refresh spinner,
     * shows the list and the humanized error, so a failed join or load never leaves a spinner up.
     */
    override val handler = object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            progressManager.hideProgress()
            view?.isRefreshing = false
            view?.showState(StateView.State.Content)
            view?.message(humanizer.humanize(exception), -1, Messageable.TOAST)
        }
    }

    override fun start() = launch(executor.ui) {
        load()
    }.unit()

    suspend fun load() {
        // When offline, a snackbar is shown and the method returns without touching data or items,
        // so the previous list stays on screen.
        if (!internetConnection.isOnline()) {
            view?.message(resourceManager.getString(R.string.error_no_inet), -1, Messageable.SNACKBAR)
            return
        }
        // The field is assigned before branching, so startRun sees the same object that decided
        // type.
        val data = challengesStore.challengeById(runningData.id).also {
            this.data = it
        }
        // The else branch casts to All, so a result that is neither Joined nor Completed must be
        // All, or the ClassCastException reaches handler.
        when (data) {
            is ChallengeData.Joined -> {
                type = ChallengeType.JOINED
                data.data.challenge
            }
            is ChallengeData.Completed -> {
                type = ChallengeType.COMPLETED
                data.data.challenge
            }
            else -> {
                type = ChallengeType.ALL
                (data as ChallengeData.All).data
            }
        }
        // The progress state covers only the history fetch, not the challenge lookup above.
        view?.showState(StateView.State.Progress)
        // Clearing first makes a refresh replace the list rather than append to it.
        items.clear()
        items += challengesStore.challengeHistory(runningData.id)
        view?.setChallenges(items)
        view?.showState(StateView.State.Content)
    }

    override fun refresh() = launch(executor.ui) {
        // setRefreshing(false) is skipped if load throws; the handler resets it instead.
        view?.isRefreshing = true
        load()
        view?.isRefreshing = false
    }.unit()

    /**
     * Stores the chosen result in runningData for the details screen, then navigates there. The
     * position must index the list last given to setChallenges.
     */
    override fun openDetails(position: Int) {
        runningData.saveHistoryDetails(items[position])
        flowRouter.navigateTo(Screen.Challenge.Details)
    }

    /**
     * Picks the action from the variant of data: join or pick a team for an open challenge,
     * prepare a run for a joined one, or show results for a completed one.
     */
    override fun startRun() {
        launch(executor.ui) {
            data?.run {
                when (this) {
                    is ChallengeData.All -> {
                        // The challenge stays open until the end of its last day
                        val calendar = Calendar.getInstance()
                        // The end date plus one day is the cutoff, and reaching or passing it
                        // counts as over. So on the end date itself the challenge is still open.
                        calendar.time = TimeFormat.formatFromServerShort(data.endDate)
                        calendar.add(Calendar.DAY_OF_YEAR, 1)
                        if (calendar.time <= Calendar.getInstance().time) {
                            view?.message(resourceManager.getString(R.string.error_challenge_over), -1, Messageable.TOAST)
                            return@run
                        }
                        // Team challenges are joined through the team screen, not the direct join
                        // call below.
                        if (data.teams.isNotEmpty()) {
                            flowRouter.navigateTo(Screen.Challenge.Team)
                            return@run
                        }
                        // Any status other than "success" ends the action with no message. A
                        // thrown error from await goes to handler instead.
                        if (api.joinAsync(runningData.id).await().status != "success") {
                            return@run
                        }
                        // The store is refreshed before load, so the reload finds the Joined
                        // variant and updates data and type.
                        challengesStore.refresh()
                        load()
                    }
                    is ChallengeData.Joined -> {
                        // A null start date skips the waiting check entirely.
                        data.challenge.startDate?.let {
                            val date = TimeFormat.formatFromServerShort(it)
                            if (date > TimeFormat.calendar.time) {
                                view?.message(resourceManager.getString(R.string.error_challenge_you_need_wait), -1, Messageable.TOAST)
                                return@run
                            }
                        }
                        // In a team challenge, either a team held in runningData or a teamID on
                        // the joined data is enough to go on to preparing the run.
                        if (data.challenge.teams.isNotEmpty()) {
                            if (runningData.team != null) {
                                // A missing distance is passed as 0.0.
                                flowRouter.navigateTo(Screen.Challenge.Prepare(data.distance ?: 0.0))
                                return@run
                            } else if (data.teamID != null) {
                                flowRouter.navigateTo(Screen.Challenge.Prepare(data.distance ?: 0.0))
                                return@run
                            }
                            state = true
                            flowRouter.navigateTo(Screen.Challenge.Team)
                            return@run
                        }
                        flowRouter.navigateTo(Screen.Challenge.Prepare(data.distance ?: 0.0))
                    }
                    is ChallengeData.Completed -> flowRouter.navigateTo(Screen.Challenge.Result(data.challengeId))
                }
            }
        }
    }
}
