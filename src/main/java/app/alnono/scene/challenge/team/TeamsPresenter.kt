/*
 * Loads the teams of the challenge whose id is held in runningData and either lists them or, when
 * the challenge has none, joins it at once. start reads the challenge from challengesStore, copies
 * its teams into the teams list and records the distance already run. navigateTo indexes that same
 * list, so it only works after start has filled it. The picked team is written to both the
 * companion field and runningData. Static state flags on other presenters decide whether a pick
 * joins the challenge or goes to the Prepare screen.
 */
package app.alnono.scene.challenge.team

import app.alnono.core.common.ExceptionHandler
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.StateView
import app.alnono.core.presentation.presenter.ExceptionHandlingPresenter
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.api.Api
import app.alnono.data.api.model.Team
import app.alnono.scene.Screen
import app.alnono.scene.challenge.history.ChallengeHistoryPresenter
import app.alnono.scene.challenge.leaderboard.LeaderboardPresenter
import app.alnono.scene.challenge.requestcode.RequestCodePresenter
import app.alnono.scene.challenge.single.ChallengeSinglePresenter
import app.alnono.scene.main.provider.ChallengeData
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TeamsPresenter @Inject constructor(
        v: TeamsScene.View,
        job: Job,
        executor: Executor,
        humanizer: ExceptionHumanizer,
        resourceManager: ResourceManager,
        private val api: Api,
        private val flowRouter: FlowRouter,
        private val progressManager: ProgressManager,
        private val runningData: RunningData,
        private val challengesStore: ChallengesStore)
    : ExceptionHandlingPresenter<TeamsScene.View>(v, job, executor, humanizer, resourceManager), TeamsScene.Presenter {

    /**
     * Any exception this handler receives hides the progress indicator and shows the humanized
     * error as a toast, so progress is not left on screen.
     */
    override val handler: CoroutineExceptionHandler = object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            progressManager.hideProgress()
            view?.message(humanizer.humanize(exception), -1, Messageable.TOAST)
        }
    }

    companion object {
        /**
         * Kept in the companion, so it is shared by every instance and keeps the last team picked
         * by navigateTo.
         */
        var team: Team? = null
    }

    /**
     * Distance already run in this challenge, 0.0 when unknown; it is passed to the Prepare
     * screen.
     */
    private var distanceRun = 0.0
    /**
     * Positions given to navigateTo index into this list, which matches the order passed to
     * showTeams.
     */
    private val teams = ArrayList<Team>()

    override fun start() {
        launch(executor.ui) {
            view?.showState(StateView.State.Progress)
            val data = challengesStore.challengeById(runningData.id)
            // Completed shows the empty state; any other variant leaves the Progress state set
            // above.
            when (data) {
                is ChallengeData.Completed -> view?.showState(StateView.State.Empty)
                is ChallengeData.Joined -> {
                    // Clearing first keeps a repeated start from duplicating entries.
                    teams.clear()
                    teams.addAll(data.data.challenge.teams)
                    distanceRun = data.data.distance ?: 0.0
                    // With no teams to choose from, the screen skips the picker and joins
                    // directly.
                    if (teams.isEmpty()) {
                        joinChallenge()
                    } else {
                        view?.showTeams(teams)
                        view?.setTitle(data.data.challenge.teamType)
                        view?.showState(StateView.State.Content)
                    }
                }
                is ChallengeData.All -> {
                    teams.clear()
                    teams.addAll(data.data.teams)
                    // Takes the distance from the first user result; an empty result list gives
                    // 0.0.
                    distanceRun = data.data.userResults.firstOrNull()?.distance ?: 0.0
                    if (teams.isEmpty()) {
                        joinChallenge()
                    } else {
                        view?.showTeams(teams)
                        view?.setTitle(data.data.teamType)
                        view?.showState(StateView.State.Content)
                    }
                }
                else -> Unit
            }
        }
    }

    override fun navigateTo(position: Int) {
        // A position outside the list, for example before start has filled it, throws
        // IndexOutOfBoundsException.
        team = teams[position]
        runningData.team = teams[position]
        // When none of the three flags is set, picking a team joins the challenge. Otherwise the
        // flags are reset and the user is routed onward.
        if (!ChallengeSinglePresenter.state && !LeaderboardPresenter.state && !ChallengeHistoryPresenter.state) {
            launch(executor.ui) {
                joinChallenge()
            }
        } else {
            if (runningData.team != null) {
                // Resetting all three flags makes the next pick take the join path again.
                ChallengeSinglePresenter.state = false
                LeaderboardPresenter.state = false
                ChallengeHistoryPresenter.state = false
                flowRouter.navigateTo(Screen.Challenge.Prepare(distanceRun))
            } else {
                flowRouter.navigateTo(Screen.Challenge.Single)
            }
        }
    }

    // Joins the current challenge, unless a code request already did so
    internal suspend fun joinChallenge() {
        if (RequestCodePresenter.state) {
            flowRouter.navigateTo(Screen.Challenge.Single)
            RequestCodePresenter.state = false
            return
        }
        // Suspends until the join response arrives; progress is hidden whatever the status.
        val data = api.joinAsync(runningData.id).await()
        progressManager.hideProgress()
        // Only "success" and "error" are acted on; any other status shows nothing and does not
        // navigate. On success the store is refreshed before routing.
        when (data.status) {
            "success" -> {
                challengesStore.refresh()
                flowRouter.navigateTo(Screen.Challenge.Single)
            }
            "error" -> {
                view?.message(data.message, -1, Messageable.TOAST)
            }
        }
        // Reached on every path after the request, so the flag ends cleared just as in the early
        // return.
        RequestCodePresenter.state = false
    }
}
