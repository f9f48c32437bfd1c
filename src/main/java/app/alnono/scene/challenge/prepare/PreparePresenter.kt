/*
 * Runs the countdown shown before a challenge run starts. start loads the joined challenge for the
 * current id on the UI dispatcher, shows its name with the full count, then checks location
 * permissions. When permission is granted, either at once or through the callback after a request,
 * action counts down on the IO dispatcher and switches to the UI dispatcher for each display, then
 * navigates to the run screen. The challenge field is set in start and read by action, so start
 * must come before the countdown.
 */
package app.alnono.scene.challenge.prepare

import app.alnono.R
import app.alnono.core.common.ExceptionHandler
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.PermissionManager
import app.alnono.core.common.PermissionsCallback
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.presenter.ExceptionHandlingPresenter
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.Wrapper
import app.alnono.data.api.model.MyChallenge
import app.alnono.scene.Screen
import app.alnono.scene.main.provider.ChallengeData
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class PreparePresenter @Inject constructor(
        v: PrepareScene.View,
        job: Job,
        executor: Executor,
        humanizer: ExceptionHumanizer,
        resourceManager: ResourceManager,
        private val distanceWrap: Wrapper.Double,
        private val data: RunningData,
        private val flowRouter: FlowRouter,
        private val progressManager: ProgressManager,
        private val challengesStore: ChallengesStore,
        private val permissionManager: PermissionManager
) : ExceptionHandlingPresenter<PrepareScene.View>(v, job, executor, humanizer, resourceManager), PrepareScene.Presenter, PermissionsCallback {

    companion object {
        /**
         * Countdown length in seconds; action shows TIME+1 values, so with 5 it displays 5, 4, 3,
         * 2, 1, 0.
         */
        const val TIME = 5
    }

    /**
     * Assigned inside start's coroutine; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var challenge: MyChallenge

    override val handler: CoroutineExceptionHandler = object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Hides progress before showing the humanized message, so a failure does not leave a
            // progress indicator on screen.
            progressManager.hideProgress()

            view?.message(humanizer.humanize(exception), -1, 0)
        }
    }

    override fun start() {
        launch(executor.ui) {
            //TODO: при ошибке вывести Toast, которая закрывает экран
            challenge = (challengesStore.challengeById(data.id) as ChallengeData.Joined).data

            // The first display passes true for isEnabled; each tick of the countdown passes false
            // instead.
            view?.showTime(TIME, true, challenge.challenge.name)

            run()
        }
    }

    override fun run() {
        // Both branches lead to action: directly here, or through onPermissionsGranted after the
        // request.
        if (permissionManager.granted) action()
        else permissionManager.request(this, *PrepareScene.PERMISSIONS)
    }

    // Counts down once per second, then opens the run screen
    private fun action() {
        launch(executor.io) {
            for (i in TIME downTo 0) {
                withContext(executor.ui) { view?.showTime(i, false, challenge.challenge.name) }

                // The delay also runs after 0 is shown, so navigation comes a full second after
                // the last value.
                delay(1000)
            }

            // Reads the distance value when the countdown ends, not when the presenter was built.
            withContext(executor.ui) { flowRouter.navigateTo(Screen.Challenge.Run(distanceWrap.value)) }
        }
    }

    override fun onPermissionsGranted(granted: Boolean) {
        // On denial only a message is shown, so there is no countdown and no navigation.
        if (granted) action()
        else view?.message(resourceManager.getString(R.string.error_no_permission), -1, 0)
    }
}
