/*
 * Drives the my-challenges list screen. It loads the user's challenges from ChallengesStore onto
 * the view, reloads them on pull-to-refresh, opens a selected challenge and logs out. Loading runs
 * in coroutines on the UI executor: start passes isForce false to the store and refresh passes
 * true. Any coroutine failure falls through to the handler, which clears progress and refresh
 * state and shows the error.
 */
package app.alnono.scene.main.challenges.my

import app.alnono.R
import app.alnono.account.AccountManager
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
import app.alnono.scene.Screen
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData
import app.alnono.util.InternetConnection

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

class MyChallengeListPresenter @Inject constructor(
    v: ChallengesListScene.View,
    job: Job,
    executor: Executor,
    humanizer: ExceptionHumanizer,
    resourceManager: ResourceManager,
    private val router: FlowRouter,
    private val progressManager: ProgressManager,
    private val accountManager: AccountManager,
    private val challengesStore: ChallengesStore,
    private val internetConnection: InternetConnection,
    private val runningData: RunningData
) : ExceptionHandlingPresenter<ChallengesListScene.View>(v, job, executor, humanizer, resourceManager),
    ChallengesListScene.Presenter {

    /**
     * Coroutine failures hide any progress indicator, the pull-to-refresh spinner and the progress
     * state and show a readable message, so the screen is not left in a loading state.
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
     * The launched Job is dropped through unit, so start returns Unit.
     */
    override fun start() = launch(executor.ui) { load() }.unit()

    private suspend fun load(isForce: Boolean = false) {
        // When offline, load shows a snackbar and returns before changing the state. The list
        // keeps whatever it already showed.
        if (!internetConnection.isOnline()) {
            view?.message(resourceManager.getString(R.string.error_no_inet), -1, Messageable.SNACKBAR)
            return
        }
        // The progress state is set before the suspending store call, so it stays visible while
        // the challenges load.
        view?.showState(StateView.State.Progress)
        view?.setChallenges(challengesStore.myChallenges(isForce))
        // If the store throws, this step never runs, and the handler shows the content and the
        // error instead.
        view?.showState(StateView.State.Content)
    }

    override fun navigateTo(position: Int) {
        launch(executor.ui) {
            // If the store returns null for this position, nothing happens and no navigation takes
            // place.
            val challenge = challengesStore.challengeByPosition(position, true)
            challenge?.apply {
                // The id is written to RunningData before navigateTo, which is given only the
                // target screen.
                runningData.id = this.id
                router.navigateTo(Screen.Challenge.Single)
            }
        }
    }

    override fun logout() {
        // The account is removed first, and only then is the authorization flow started.
        accountManager.remove()
        router.startFlow(Screen.Root.Authorization)
    }

    override fun refresh() = launch(executor.ui) {
        // setRefreshing(false) runs here only when load returns. If load throws, the handler
        // resets it instead.
        view?.isRefreshing = true
        // When offline, load returns early without throwing, so the next line still resets the
        // spinner.
        load(true)
        view?.isRefreshing = false
    }.unit()
}
