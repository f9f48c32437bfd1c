/*
 * Drives a challenge leaderboard screen: load reads the challenge for runningData.id from
 * ChallengesStore, sorts it into Joined, Completed or otherwise All, and fills the title, the run
 * button and the solo leaderboard. loadMore pages further leaderboard rows until an empty page
 * arrives, and refresh reloads and reopens paging. startRun works from the data and type the last
 * load stored. For an open challenge it either refuses, opens team choice, or joins through the
 * api and reloads. For a joined challenge it waits for the start date, then opens Prepare or Team.
 * All view work runs in coroutines on the ui executor.
 */
package app.alnono.scene.challenge.leaderboard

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
import app.alnono.scene.Screen
import app.alnono.scene.Screen.Challenge.Prepare
import app.alnono.scene.Screen.Challenge.Team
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

class LeaderboardPresenter @Inject constructor(
    v: LeaderboardScene.View,
    job: Job,
    executor: Executor,
    humanizer: ExceptionHumanizer,
    resourceManager: ResourceManager,
    private val api: Api,
    private val router: FlowRouter,
    private val progressManager: ProgressManager,
    private val challengesStore: ChallengesStore,
    private val internetConnection: InternetConnection,
    private val runningData: RunningData
) : ExceptionHandlingPresenter<LeaderboardScene.View>(v, job, executor, humanizer, resourceManager), LeaderboardScene.Presenter {
    /**
     * Shared by every instance, not per screen; this class only ever sets it to true, just before
     * opening Team for a joined team challenge with no team chosen.
     */
    companion object {
        var state = false
    }

    /**
     * Stays null until a load gets past the online check, and startRun does nothing while it is
     * null.
     */
    private var data: ChallengeData? = null
    /**
     * Chosen in load from the kind of data and passed to setRunButtonText; it starts as ALL.
     */
    private var type: ChallengeType = ChallengeType.ALL
    /**
     * Cleared when a page comes back empty and set again only by refresh.
     */
    private var canLoadMore = true

    /**
     * Any uncaught coroutine failure closes the progress overlay and the refresh spinner and shows
     * the list first, so a failed join or load never leaves them up.
     */
    override val handler: CoroutineExceptionHandler = object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            progressManager.hideProgress()
            view?.isRefreshing = false
            view?.showState(StateView.State.Content)

            view?.message(humanizer.humanize(exception), -1, Messageable.TOAST)
        }
    }

    /**
     * Runs load on the ui executor; unit() drops the returned Job.
     */
    override fun start() = launch(executor.ui) { load() }.unit()

    /**
     * Stops at the offline message without touching data, so startRun keeps acting on whatever an
     * earlier load stored; the overlay of startRun is closed there too.
     */
    suspend fun load() {
        if (!internetConnection.isOnline()) {
            progressManager.hideProgress()
            view?.message(resourceManager.getString(R.string.error_no_inet), -1, Messageable.SNACKBAR)
            return
        }

        data = challengesStore.challengeById(runningData.id)

        // Anything that is neither Joined nor Completed is cast to All, whose data holds the name
        // directly, while the other two keep it under data.challenge.
        when (data) {
            is ChallengeData.Joined -> {
                type = ChallengeType.JOINED

                (data as ChallengeData.Joined).data.challenge.let {
                    view?.showTitle(it.name)
                }
            }
            is ChallengeData.Completed -> {
                type = ChallengeType.COMPLETED

                (data as ChallengeData.Completed).data.challenge.let {
                    view?.showTitle(it.name)
                }
            }
            else -> {
                type = ChallengeType.ALL

                (data as ChallengeData.All).data.let {
                    view?.showTitle(it.name)
                }
            }
        }

        // The leaderboard is read for the same id as the challenge, between a switch to Progress
        // and back to Content.
        view?.showState(StateView.State.Progress)
        view?.setRunButtonText(type)
        view?.setLeaderboard(challengesStore.leaderboardSolo(runningData.id))
        view?.showState(StateView.State.Content)

        // Closes the overlay startRun opens after a successful join.
        progressManager.hideProgress()
    }

    override fun refresh() {
        launch(executor.ui) {
            view?.isRefreshing = true

            load()

            // Set only after load returns, so a page that finished empty before the refresh no
            // longer blocks paging.
            canLoadMore = true

            view?.isRefreshing = false
        }.unit()
    }

    /**
     * Returns false and hands the view an empty list once paging is exhausted; returns true as
     * soon as a fetch is launched, and its rows arrive later through onLoadMore.
     */
    override fun loadMore(): Boolean {
        if (!canLoadMore) {
            view?.onLoadMore(emptyList())
            return false
        }

        // Runs on the ui executor like refresh, so the view and canLoadMore are only touched there;
        // the store does the network work on its own executor.
        launch(executor.ui) {
            val items = challengesStore.leaderboardSoloMore(runningData.id)

            // For example, a page of 0 rows sets this to false, so the next call returns false
            // without a request.
            canLoadMore = items.isNotEmpty()

            view?.onLoadMore(items)
            view?.showState(StateView.State.Content)
        }

        return true
    }

    override fun startRun() {
        launch(executor.ui) {
            if (data == null) return@launch

            // Completed data falls to the empty else branch, so running is never started from it.
            when (data) {
                is ChallengeData.All -> {
                    // The cutoff is one day after the parsed end date, so the challenge counts as
                    // over from the same clock time on the following day onward.
                    Calendar.getInstance().apply {
                        time = TimeFormat.formatFromServerShort((data as ChallengeData.All).data.endDate)
                        add(Calendar.DAY_OF_YEAR, 1)
                    }.let {
                        if (it <= Calendar.getInstance()) {
                            view?.message(resourceManager.getString(R.string.error_challenge_over), -1, Messageable.TOAST)
                            return@launch
                        }
                    }

                    // Open challenges that have teams go to team choice instead of a direct join.
                    if ((data as ChallengeData.All).data.teams.isNotEmpty()) {
                        router.navigateTo(Screen.Challenge.Team)
                        return@launch
                    }

                    // Any status other than "success" ends silently; a thrown error reaches the
                    // handler above.
                    val res = api.joinAsync(runningData.id).await()

                    if (res.status != "success") return@launch

                    // Shown before the store refresh and reload; load hides it on both its online
                    // and offline paths.
                    progressManager.showProgress()

                    // Refreshed first, so the following load should find the challenge in its
                    // joined form and update the button.
                    challengesStore.refresh()

                    load()

                    return@launch
                }
                is ChallengeData.Joined -> {
                    (data as ChallengeData.Joined).let {
                        // Applies only when a start date exists; it compares the parsed date with
                        // TimeFormat.calendar.time.
                        if (it.data.challenge.startDate != null && TimeFormat.formatFromServerShort(it.data.challenge.startDate!!) > TimeFormat.calendar.time) {
                            view?.message(resourceManager.getString(R.string.error_challenge_you_need_wait), -1, Messageable.TOAST)
                            return@launch
                        }

                        // A team chosen locally in runningData or a teamID from the server both
                        // lead to Prepare; without either, the user is sent to choose a team.
                        if (it.data.challenge.teams.isNotEmpty()) {
                            if (runningData.team != null) {
                                // A missing distance is passed as 0.0.
                                router.navigateTo(Prepare(it.data.distance ?: 0.0))
                                return@launch
                            } else if (it.data.teamID != null) {
                                router.navigateTo(Prepare(it.data.distance ?: 0.0))
                                return@launch
                            } else {
                                state = true

                                router.navigateTo(Team)

                                return@launch
                            }
                        }

                        // Joined challenges without teams go straight to Prepare.
                        router.navigateTo(Prepare(it.data.distance ?: 0.0))
                    }
                }
                else -> {}
            }
        }
    }
}
