package app.alnono.scene.main.challenges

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
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData
import app.alnono.util.InternetConnection

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

class ChallengesListPresenter @Inject constructor(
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
) : ExceptionHandlingPresenter<ChallengesListScene.View>(v, job, executor, humanizer, resourceManager), ChallengesListScene.Presenter {

    /**
     * Any exception from a coroutine in this presenter lands here, so the progress indicator, the
     * pull-to-refresh spinner and the progress state are cleared before the message is shown.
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
     * Becomes false once a load-more call returns an empty page, which stops further paging
     * requests until a refresh.
     */
    private var canLoadMore = true

    override fun start() {
        launch(executor.ui) {
            load(false)
        }.unit()
    }

    /**
     * When offline, only a message is shown and the current list stays as it is; isForce is handed
     * to the store unchanged.
     */
    suspend fun load(isForce: Boolean) {
        if (!internetConnection.isOnline()) {
            view?.message(resourceManager.getString(R.string.error_no_inet), -1, Messageable.SNACKBAR)
            return
        }
        view?.showState(StateView.State.Progress)
        view?.setChallenges(challengesStore.allChallenges(isForce))
        view?.showState(StateView.State.Content)
    }

    override fun loadMore(): Boolean {
        // Passing an empty list still notifies the view, so it can drop its loading row.
        if (!canLoadMore) {
            view?.loadMoreChallenges(emptyList())
            return false
        }

        // Returns true as soon as the load is launched, before any result arrives. The view is
        // updated on the ui context, where the store's request only suspends.
        launch(executor.ui) {
            val more = challengesStore.loadMoreChallenges()
            canLoadMore = more.isNotEmpty()

            view?.loadMoreChallenges(more)
            view?.showState(StateView.State.Content)
        }
        return true
    }

    override fun navigateTo(position: Int) {
        launch(executor.ui) {
            // A null challenge means nothing is at that position, so the tap is ignored.
            val challenge = challengesStore.challengeByPosition(position, false)
            if (challenge == null) {
                return@launch
            }
            // Stored before navigating, so the next screen can read the selected id.
            runningData.id = challenge.id
            // A require_code of 0 opens the challenge directly; any other value goes through the
            // code request screen first.
            if (challenge.require_code == 0) {
                router.navigateTo(app.alnono.scene.Screen.Challenge.Single)
            } else {
                router.navigateTo(app.alnono.scene.Screen.Challenge.RequestCode)
            }
        }
    }

    override fun logout() {
        // The account is removed before the authorization flow starts.
        accountManager.remove()
        router.startFlow(app.alnono.scene.Screen.Root.Authorization)
    }

    override fun refresh() {
        launch(executor.ui) {
            view?.isRefreshing = true
            // If load throws, the line after it is skipped, and the spinner is reset in the
            // handler instead.
            load(true)
            // Set only after load has finished, so paging starts over against the reloaded list.
            canLoadMore = true
            view?.isRefreshing = false
        }.unit()
    }
}
