/*
 * Drives the team leaderboard screen for the challenge whose id is held in runningData. load()
 * checks connectivity, reads the challenge from challengesStore, sets the title and run-button
 * text by whether the challenge is joined, completed or neither, then fills the list from the
 * store. start, refresh and startRun all launch on the ui executor and reuse load, while loadMore
 * appends pages until an empty page clears canLoadMore. The data field is written by load and read
 * by startRun, so startRun does nothing until a load has stored a challenge.
 */
package app.alnono.scene.challenge.leaderboardteam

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

class LeaderboardTeamPresenter @Inject constructor(
    v: LeaderboardTeamScene.View,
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
) : ExceptionHandlingPresenter<LeaderboardTeamScene.View>(
    v,
    job,
    executor,
    humanizer,
    resourceManager
), LeaderboardTeamScene.Presenter {

    // On failure the leaderboard is shown empty instead of an error state
    override val handler: CoroutineExceptionHandler = object : ExceptionHandler() {
        // Any uncaught failure from a launched load clears the progress overlay and the refresh
        // spinner and shows an empty list in the content state, so the screen never stays stuck on
        // a spinner.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            progressManager.hideProgress()
            view?.isRefreshing = false
            view?.setLeaderboard(ArrayList())
            view?.showState(StateView.State.Content)
        }
    }

    /**
     * Written by every load that gets past the connectivity check and read by startRun; it stays
     * null until that first happens.
     */
    private var data: ChallengeData? = null
    /**
     * Derived from data in load and passed to setRunButtonText; ALL is also the value before any
     * load.
     */
    private var type: ChallengeType = ChallengeType.ALL


    /**
     * Cleared when a page comes back empty and set again by refresh; while false, loadMore answers
     * with an empty list without asking the store.
     */
    private var canLoadMore: Boolean = true

    override fun start() {
        launch(executor.ui) {
            load()
        }.unit()
    }

    private suspend fun load() {
        // When offline only a snackbar appears and title, list and data keep their old values; the
        // normal return still lets refresh clear its spinner.
        if (!internetConnection.isOnline()) {
            view?.message(resourceManager.getString(R.string.error_no_inet), -1, Messageable.SNACKBAR)
            return
        }

        data = challengesStore.challengeById(runningData.id)
        // The else branch assumes the challenge is All and casts to it.
        when (val current = data) {
            is ChallengeData.Joined -> {
                type = ChallengeType.JOINED
                view?.showTitle(current.data.challenge.name)
            }
            is ChallengeData.Completed -> {
                type = ChallengeType.COMPLETED
                view?.showTitle(current.data.challenge.name)
            }
            else -> {
                type = ChallengeType.ALL
                view?.showTitle((current as ChallengeData.All).data.name)
            }
        }

        // The progress state appears only after the title is set, while the store call below may
        // suspend.
        view?.showState(StateView.State.Progress)

        view?.setRunButtonText(type)

        // The first page replaces the whole list; later pages arrive through onLoadMore.
        view?.setLeaderboard(challengesStore.leaderboardTeam(runningData.id))

        view?.showState(StateView.State.Content)
    }

    override fun refresh() {
        launch(executor.ui) {
            view?.isRefreshing = true

            load()

            // This is reset only after load finishes, so a loadMore during the refresh still sees
            // the old flag.
            canLoadMore = true
            view?.isRefreshing = false
        }.unit()
    }

    /**
     * Returns false only when the list is known to be exhausted; true means a request was
     * launched, and its result arrives later through onLoadMore.
     */
    override fun loadMore(): Boolean {
        if (!canLoadMore) {
            view?.onLoadMore(emptyList())
            return false
        }

        // Runs on the ui executor like start and refresh, so the view and canLoadMore are only
        // touched there; the store does the network work on its own executor.
        launch(executor.ui) {
            val list = challengesStore.leaderboardTeamMore(runningData.id)
            canLoadMore = list.isNotEmpty()
            view?.onLoadMore(list)
            view?.showState(StateView.State.Content)
        }
        return true

    }

    override fun startRun() {
        launch(executor.ui) {
            // The field is copied to a local so the when can smart-cast it and so a load during
            // the suspending join cannot change which branch runs.
            val data = data ?: return@launch

            when (data) {
                is ChallengeData.All -> {
                    // The parsed end date is moved forward one day; if it parses to the 10th at
                    // 00:00, runs are allowed until the 11th at 00:00.
                    val endCalendar = Calendar.getInstance()
                    endCalendar.time = TimeFormat.formatFromServerShort(data.data.endDate)
                    endCalendar.add(Calendar.DAY_OF_YEAR, 1)
                    // The challenge is over once the day after its end date has begun
                    if (!endCalendar.after(Calendar.getInstance())) {
                        view?.message(resourceManager.getString(R.string.error_challenge_over), -1, Messageable.TOAST)
                        return@launch
                    }

                    // Challenges that have teams go to team selection instead of being joined
                    // here.
                    if (data.data.teams.isNotEmpty()) {
                        flowRouter.navigateTo(Screen.Challenge.Team)
                        return@launch
                    }

                    val res = api.joinAsync(runningData.id).await()

                    // Any status other than "success" ends the launch without a message.
                    if (res.status != "success") {
                        return@launch
                    }

                    // The overlay covers the store refresh and the reload, which switch the screen
                    // to the Joined state and its button text; if either throws, the handler hides
                    // the overlay.
                    progressManager.showProgress()

                    challengesStore.refresh()
                    load()
                    progressManager.hideProgress()
                }
                is ChallengeData.Joined -> {
                    // A joined challenge is blocked while its start date is in the future; a
                    // missing start date skips the check.
                    data.data.challenge.startDate?.let {
                        if (TimeFormat.formatFromServerShort(it) > TimeFormat.calendar.time) {
                            view?.message(resourceManager.getString(R.string.error_challenge_you_need_wait), -1, Messageable.TOAST)
                            return@launch
                        }
                    }
                    // A null distance is passed on as 0.0.
                    flowRouter.navigateTo(Screen.Challenge.Prepare(data.data.distance ?: 0.0))
                }
                is ChallengeData.Completed -> {
                    flowRouter.navigateTo(Screen.Challenge.Result(data.data.challengeId))
                }
            }
        }
    }

}
