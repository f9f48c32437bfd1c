/*
 * Runs the join-code step of a challenge. start shows progress while the view loads running data
 * for the stored id. checkRequestCode checks connectivity, shows a progress dialog, reads the code
 * through the collector and, once OneSignal reports its ids, hands the code to checkCode.
 * checkCode posts it to the API, picks a dialog from the returned status string and navigates to
 * the team screen on success. Work is launched on executor.ui, and the companion fields are shared
 * by every instance.
 */
package app.alnono.scene.challenge.requestcode

import android.os.Handler
import app.alnono.R
import app.alnono.core.common.ExceptionHandler
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.presenter.ExceptionHandlingPresenter
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.Result
import app.alnono.data.api.Api
import app.alnono.data.api.model.CodeRequest
import app.alnono.scene.Screen
import app.alnono.scene.main.provider.RunningData
import app.alnono.util.InternetConnection
import com.onesignal.OneSignal
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RequestCodePresenter @Inject constructor(
        v: RequestCodeScene.View,
        job: Job,
        executor: Executor,
        humanizer: ExceptionHumanizer,
        resourceManager: ResourceManager,
        val router: FlowRouter,
        val api: Api,
        val progressManager: ProgressManager,
        val collector: RequestCodeScene.Collector,
        private val internetConnection: InternetConnection,
        private val runningData: RunningData
) : ExceptionHandlingPresenter<RequestCodeScene.View>(v, job, executor, humanizer, resourceManager),
        RequestCodeScene.Presenter {


    private val TYPE_CODE_VERIFIED = 1
    private val TYPE_CODE_WRONG = 2
    private var TYPE_CODE_PROGRESS = 0

    /**
     * Companion fields outlive any one presenter, so a later instance still sees the state set by
     * checkCode.
     */
    companion object {
        var code = ""
        // Set once the server has accepted a join code
        var state = false
    }


    /**
     * Hides progress before showing the humanized message as a toast, so an exception during a
     * request does not leave the spinner on screen.
     */
    override val handler: CoroutineExceptionHandler = object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            progressManager.hideProgress()
            view?.message(humanizer.humanize(exception), -1, Messageable.TOAST)
        }
    }

    /**
     * If load throws, the hideProgress call after it is skipped.
     */
    override fun start() {
        launch(executor.ui) {
            progressManager.showProgress()
            load()
            progressManager.hideProgress()
        }
    }


    suspend fun load() {
        view?.getRunningData(runningData.id)
    }

    override fun checkRequestCode(challengeId: Int) {
        // The view is captured once because the collector needs a non-null view; with no view
        // attached, nothing happens.
        val view = view ?: return

        // When offline, the user gets a snackbar and no dialog or request is started.
        if (!internetConnection.isOnline()) {
            this.view?.message(resourceManager.getString(R.string.error_no_inet), -1, Messageable.SNACKBAR)
            return
        }
        launch(executor.ui) {
            this@RequestCodePresenter.view?.showVerifyDialog(RequestCodeDialog.TYPE_PROGRESS)
            val codeResult = collector.collect(view)
            when (codeResult) {
                is Result.Failure -> {
                    this@RequestCodePresenter.view?.message(resourceManager.getString(codeResult.stringRes),
                            -1, Messageable.TOAST)
                }

                is Result.Success -> {
                    // checkCode runs only inside this callback, so the request waits until
                    // OneSignal reports ids; neither id is passed along.
                    OneSignal.idsAvailable(object : OneSignal.IdsAvailableHandler {
                        override fun idsAvailable(userId: String?, registrationId: String?) {
                            checkCode(challengeId, codeResult.data.code)
                        }
                    })
                }
            }
            // Runs right after the callback is registered, for both failure and success, so it
            // does not wait for checkCode.
            this@RequestCodePresenter.view?.hideVerifyDialog()
        }

    }

    fun checkCode(challengeId: Int, code: String) {

        launch(executor.ui) {
            launch(executor.ui) {
                progressManager.showProgress()
                val codeRequest = CodeRequest(code)
                // await suspends until the server answers; if the call throws, the lines after it
                // do not run.
                val status = api.joinWithCodeAsync(challengeId, codeRequest).await()
                progressManager.hideProgress()
                view?.hideVerifyDialog()
                // Only the exact strings success and error show a result; any other status leaves
                // no dialog open.
                when (status.status) {
                    "success" -> {
                        state = true
                        view?.showVerifyDialog(RequestCodeDialog.TYPE_VERIFIED)
                        // Navigation waits until the verified dialog has been visible for 2000 ms;
                        // the delay ends with this presenter's job when the screen goes away.
                        delay(2000)
                        view?.hideVerifyDialog()
                        router.navigateTo(Screen.Challenge.Team)
                    }
                    "error" -> {
                        view?.showVerifyDialog(RequestCodeDialog.TYPE_INVALID)
                        // Handler() uses the current thread's looper and closes the invalid dialog
                        // after 2000 ms without suspending this coroutine.
                        Handler().postDelayed({
                            view?.hideVerifyDialog()
                        }, 2000)
                    }
                }
            }
        }
    }
}
