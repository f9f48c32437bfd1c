/*
 * Drives one challenge run: on start it loads the joined challenge, or restores a paused one, asks
 * for location permission, and then passes GPS fixes through a speed check into distance, segment
 * and pace updates on the view. A timer coroutine counts elapsed seconds and shifts its start
 * timestamp forward across waits and pauses. Each tick writes the state into the shared
 * RunningData and the cache. The flag isRunState is the shared switch: every assignment to it is
 * followed by run(), which attaches or detaches the location listener and opens or closes a route
 * segment. A run ends when the remaining distance reaches zero, which moves to the completion
 * screen, or through stopAndSave, which posts the result over the network.
 */
package app.alnono.scene.challenge.run

import app.alnono.R
import app.alnono.core.common.ExceptionHandler
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.PermissionManager
import app.alnono.core.common.PermissionsCallback
import app.alnono.core.common.ResourceManager
import app.alnono.core.location.Location
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.presenter.ExceptionHandlingPresenter
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.StopRunWithHistoryInteractor
import app.alnono.data.Wrapper
import app.alnono.data.api.Api
import app.alnono.data.api.model.CompleteBody
import app.alnono.data.api.model.MyChallenge
import app.alnono.data.api.model.RouteSegment
import app.alnono.data.api.model.Team
import app.alnono.data.usecase.RunLocalsaveUseCase
import app.alnono.memory.CacheManagerImpl
import app.alnono.scene.Screen
import app.alnono.scene.challenge.team.TeamsPresenter
import app.alnono.scene.main.provider.ChallengeData
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData
import app.alnono.util.ConvertDistance
import app.alnono.util.LocationServiceDataStorage
import app.alnono.util.LocationServiceListener
import app.alnono.util.PauseRunManager
import app.alnono.util.filters.SpeedChecker
import app.alnono.util.finite
import app.alnono.util.latLng
import app.alnono.util.tryToInt

import com.google.maps.android.SphericalUtil

import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives permission results through onPermissionsGranted, and fixes and GPS status through
 * onLocationUpdate and setGpsStatus while registered with the location data storage.
 */
class RunPresenter @Inject constructor(
    v: RunScene.View,
    job: Job,
    executor: Executor,
    private val distanceWrap: Wrapper.Double,
    private val runId: Wrapper.Long,
    humanizer: ExceptionHumanizer,
    resourceManager: ResourceManager,
    private val api: Api,

    internal val flowRouter: FlowRouter,
    private val progressManager: ProgressManager,
    private val challengesStore: ChallengesStore,
    private val permissionManager: PermissionManager,
    private val dataStorage: LocationServiceDataStorage,
    internal val runningData: RunningData,
    internal val cacheManager: CacheManagerImpl,
    internal val stopRunUseCase: StopRunWithHistoryInteractor,
    private val storeRunUseCase: RunLocalsaveUseCase,
    private val pauseRunManager: PauseRunManager

) : ExceptionHandlingPresenter<RunScene.View>(v, job, executor, humanizer, resourceManager),
    RunScene.Presenter, PermissionsCallback, LocationServiceListener {


    /**
     * Set in start's coroutine or in restoreRun; reading it before then throws, which is why
     * calculate checks isInitialized.
     */
    internal lateinit var challenge: MyChallenge
    /**
     * Whole seconds since mStartTimeStamp, recomputed by the timer on every tick.
     */
    internal var currentTimeSec: Long = 0
    /**
     * True while recording; both timer wait loops poll it every 100 ms.
     */
    internal var isRunState: Boolean = false
    /**
     * Marks a pause caused by GPS loss, so that reconnecting resumes only that pause and not one
     * the user chose.
     */
    private var isStoppedBecauseOfGps: Boolean = false
    private var mAveragePace: Double = 0.0
    private var mCurrentSegment: RouteSegment? = null
    /**
     * Metres in this session, summed from the spherical distance between consecutive fixes of the
     * same segment.
     */
    private var runningDistance: Double = 0.0
    /**
     * Wall-clock milliseconds that elapsed time is measured from; moved forward by waits and
     * pauses and backward on restore.
     */
    internal var mStartTimeStamp = System.currentTimeMillis()

    /**
     * Metres covered before this session; restoreRun replaces it with the saved maxDistance.
     */
    private var distance: Double = distanceWrap.value
    /**
     * Segments opened in this session, in order; the list size gives the next segment's index.
     */
    private var mRunSegments: MutableList<RouteSegment> = mutableListOf()

    /**
     * Last reported GPS state; it starts true, so the first loss of GPS shows the message.
     */
    private var isGpsConnected = true

    private val speedChecker = SpeedChecker()

    /**
     * Failures in launched coroutines hide progress, show a network message for
     * UnknownHostException or a fixed text otherwise, and re-enable the clicks that stopAndSave
     * disabled.
     */
    override val handler: CoroutineExceptionHandler = object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            progressManager.hideProgress()
            if (exception is UnknownHostException) {
                view?.message(resourceManager.getString(R.string.error_internet_connection), -1, 0)
                view?.setClickable(true)

            } else {
                view?.message("Your race can not be saved now, please try again later", -1, 0)
                view?.setClickable(true)
            }
        }
    }


    /**
     * Compares this session's distance with what was left when the run began, in the challenge's
     * unit: kilometres, metres, or else miles.
     */
    private fun isChallengeDone(): Boolean {
        // Example for "km": challenge distance 10 and 4000 m already covered give a remaining
        // value of 6, so the run is done once runningDistance reaches 6000 m.
        return if (challenge.challenge.distanceType == "km") {
            (runningDistance / 1000) >= getRemainRunValue()
        } else if (challenge.challenge.distanceType == "m") {
            runningDistance >= getRemainRunValue()
        } else {
            // Any distance type other than "km" or "m" lands here, unknown strings included.
            ConvertDistance.changeFormatDistance(runningDistance / 1000, true) >= getRemainRunValue()
        }
    }

    /**
     * distance holds metres already covered before this session, so the result is what is left of
     * the challenge, in kilometres, metres or miles, rounded.
     */
    private fun getRemainRunValue(): Double {
        return if (challenge.challenge.distanceType == "km") {
            ConvertDistance.round((challenge.challenge.distance - distance / 1000))
        } else if (challenge.challenge.distanceType == "m") {
            ConvertDistance.round(challenge.challenge.distance - distance)
        } else {
            ConvertDistance.round(challenge.challenge.distance - ConvertDistance.changeFormatDistance(distance / 1000, true))
        }
    }

    override fun start() {
        // Without a saved pause, the shared RunningData is cleared first, using the team variant
        // when a team is set, so a fresh run starts from zero.
        if (!pauseRunManager.isRunSaved()) {
            val team = runningData.team
            if (team != null) {
                runningData.clearRunTeam()
            } else {
                runningData.clearRun()
            }
        }
        // The timer starts at once but counts nothing until isRunState becomes true.
        startTimer()

        launch(executor.ui) {
            progressManager.showProgress()
            // Only a Joined entry for runningData.id counts; anything else gives null and leads to
            // the error branch, unless a saved pause is restored first.
            val localChallenge = (challengesStore.challengeById(runningData.id) as? ChallengeData.Joined)?.data
            if (pauseRunManager.isRunSaved()) {
                restoreRun()
                return@launch
            }
            if (localChallenge != null) {
                challenge = localChallenge
                progressManager.hideProgress()
                // A fresh run shows zero distance, zero pace and the full remaining value.
                view?.showCurrentValues(challenge.challenge.provideDistanceFormat(0.0),getRemainRunValue(),challenge.challenge.distanceType, 0.0)
                view?.showTitle(challenge.challenge.name)
                view?.showStopButton(challenge.challenge.type)
                // Without permission the run stays off until onPermissionsGranted, but the service
                // is started either way.
                if (!permissionManager.granted) {
                    permissionManager.request(this@RunPresenter, *RunScene.PERMISSIONS)
                } else {
                    isRunState = true
                    run()
                }
                view?.startService(challenge.challengeId.toLong())
            } else {
                view?.message(resourceManager.getString(R.string.error_challenge_does_not_exist), -1, 0)
                flowRouter.replaceScreen(Screen.Challenge.Single)
            }
        }
    }

    private fun restoreRun() {
        // A saved challenge must exist here, or the non-null assertion throws.
        challenge = pauseRunManager.getChallenge()!!
        runningDistance = runningData.currentDistance.toDouble()
        mCurrentSegment = runningData.segments.lastOrNull()
        mRunSegments.clear()
        // Restored segments are kept, so new segments continue their index numbering.
        mRunSegments.addAll(runningData.segments)
        // The saved maxDistance becomes the baseline, so the remaining value is computed against
        // the figure saved with the run.
        distance = runningData.maxDistance
        // The timer goes on from the paused run's time.
        mStartTimeStamp -= runningData.currentTime * 1000L
        val distanceFormat = if (challenge.challenge.distanceType == "km") {
            DistanceFormat.KM(ConvertDistance.round(runningDistance.div(1000)))
        } else if (challenge.challenge.distanceType == "m") {
            DistanceFormat.M(runningDistance.toInt())
        } else {
            DistanceFormat.MILES(ConvertDistance.changeFormatDistance(runningDistance.div(1000), true))
        }
        // A non-finite average pace shows as 0, which keeps the display numeric.
        val pace = if (runningData.averagePace.isInfinite() || runningData.averagePace.isNaN()) {
            0.0
        } else {
            runningData.averagePace
        }
        onBind {
            view?.showCurrentValues(distanceFormat,getRemainRunValue(),challenge.challenge.distanceType, pace)
        }
        // The saved copy is dropped, so a later start treats the run as fresh unless it is paused
        // and saved again.
        pauseRunManager.clearRun()
        view?.showTitle(challenge.challenge.name)
        view?.showStopButton(challenge.challenge.type)
        if (!permissionManager.granted) {
            permissionManager.request(this@RunPresenter, *RunScene.PERMISSIONS)
        } else {
            isRunState = true
            run()
        }
        view?.startService(challenge.challengeId.toLong())
        view?.drawRoutes(runningData.segments)
        progressManager.hideProgress()
    }

    /**
     * Saves RunningData and the challenge so that start can restore them through isRunSaved;
     * isRunState is not changed here.
     */
    override fun pauseRun() {
        launch (executor.ui){
            pauseRunManager.saveRun(runningData, challenge)
        }

    }

    override fun resumeRun() {
        launch (executor.io){
            pauseRunManager.clearRun()
        }
    }

    private fun startTimer() {

        // Reset here first; restoreRun then moves it back by the saved time.
        mStartTimeStamp = System.currentTimeMillis()
        launch(executor.io) {
            // Waits on the IO dispatcher until the run starts, then moves the start time on by the
            // wait, so the timer does not count while permission is pending.
            val waitingFrom = System.currentTimeMillis()
            while (!isRunState) {
                delay(100)
            }
            mStartTimeStamp += System.currentTimeMillis() - waitingFrom
            delay(1000)
            // This loop never ends on its own; it stops only when the coroutine is cancelled,
            // since delay is a cancellation point.
            while (true) {
                // Elapsed time is measured from mStartTimeStamp, which each pause moves on by its
                // length, so paused intervals are not counted.
                currentTimeSec = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStartTimeStamp)

                // On the UI thread, where segments are added, as updateRunningData goes through them
                withContext(executor.ui) {
                    updateRunningData()
                    onBind {
                        view?.showTime(currentTimeSec.tryToInt(0)!!)
                    }
                }
                // Waits while paused, then moves the start time on by the pause.
                val pausedAt = System.currentTimeMillis()
                while (!isRunState) {
                    delay(100)
                }
                mStartTimeStamp += System.currentTimeMillis() - pausedAt
                delay(1000)

            }
        }
    }

    /**
     * Toggles between recording and paused; setGpsStatus also uses it.
     */
    override fun action() {
        isRunState = !isRunState
        run()
    }

    override fun actionStop() {
        launch(executor.ui) {
            view?.showStopDialog()
        }
    }

    /**
     * Only halts recording, with no save and no navigation.
     */
    override fun stopRun() {
        isRunState = false;
        run()
    }


    /**
     * Called when the challenge is done; it writes the final values and marks the run completed
     * before showing the completion screen.
     */
    private fun stop() {
        isRunState = false
        run()
        launch(executor.ui) {
            runningData.type = challenge.challenge.distanceType
            runningData.currentDistance = runningDistance.toInt()
            runningData.currentTime = currentTimeSec.toInt()
            runningData.isCompleted = true
            mRunSegments.forEach {
                runningData.addRunSegment(it)
            }
            flowRouter.replaceScreen(Screen.Challenge.Complete)
        }
    }

    /**
     * On denial isRunState stays false, so the timer keeps waiting and no fixes are recorded.
     */
    override fun onPermissionsGranted(granted: Boolean) {
        if (granted) {
            isRunState = true
            run()
        } else {
            view?.message(resourceManager.getString(R.string.error_no_permission), -1, 0)
        }
    }

    private fun run() {
        view?.showState(isRunState)
        if (isRunState) {
            dataStorage.setListener(this)
            startNewSegment()
        } else {
            dataStorage.removeListener()
            finishSegment()
        }
    }

    private fun startNewSegment() {

        // Start time is now, index is the count of existing segments, and the id is the
        // challenge's.
        val routeSegment = RouteSegment(
            System.currentTimeMillis(),
            mRunSegments.size,
            challenge.challengeId.toLong()
        )

        mCurrentSegment = routeSegment
        mRunSegments.add(routeSegment)
    }

    private fun finishSegment() {
        // Does nothing before any segment exists.
        mCurrentSegment?.endTime = System.currentTimeMillis()

    }

    private fun calculate(location: Location) {
        // Only the gap from the previous point of the same segment counts; the first fix after a
        // resume adds 0, so ground covered while paused is not counted.
        val distance = if (mCurrentSegment != null && mCurrentSegment!!.endPoint != null)
            SphericalUtil.computeDistanceBetween(
                mCurrentSegment!!.endPoint!!.latLng(),
                location.latLng()
            )
        else 0.0
        this.runningDistance += distance
        // The point is stored before the challenge check below.
        mCurrentSegment?.addPoint(location)
        if (!this::challenge.isInitialized) {
            view?.message(resourceManager.getString(R.string.error_challenge_does_not_exist), -1, 0)
            flowRouter.replaceScreen(Screen.Challenge.Single)
            return
        }
        updateRunningData()
        val distanceFormat = if (challenge.challenge.distanceType == "km") {
            DistanceFormat.KM( ConvertDistance.round(runningDistance.div(1000)))
        } else if (challenge.challenge.distanceType == "m"){
            DistanceFormat.M(runningDistance.toInt())
        } else {
            DistanceFormat.MILES(ConvertDistance.changeFormatDistance(runningDistance.div(1000), true))
        }
        // Example: a speed of 4 gives 250.
        mAveragePace = (1000 / location.speed).toDouble()
        onBind {
            view?.drawRoutes(runningData.segments)
            view?.showCurrentValues(distanceFormat,getRemainRunValue(),challenge.challenge.distanceType, mAveragePace)
        }

        // Reaching the remaining value stops the run automatically.
        if (isChallengeDone()) {
            stop()
        }
    }


    override fun stopAndSave() {

        // Clicks stay disabled until a result or an error arrives.
        view?.setClickable(false)
        progressManager.showProgress()
        isRunState = false;
        run()


        launch(executor.ui) {
            updateRunningData()
            val mPace = if (runningData.averagePace.isInfinite()) {
                0f
            } else {
                runningData.averagePace.toFloat()
            }
            // Runs on the network dispatcher; exceptions reach handler.
            val status = withContext(executor.network) {

                val infoUpdate = CompleteBody(
                    distance = runningData.currentDistance.finite(),
                    teamId = runningData.team?.id,
                    time = runningData.currentTime,
                    averagePace = runningData.averagePace.toFloat().finite(),
                    resultsPoints = runningData.fullRouteToString()
                )

                stopRunUseCase.stopRun(runningData.id, runningData.segments, infoUpdate)
            }
            progressManager.hideProgress()

            // Each of the three outcomes re-enables clicks and clears TeamsPresenter.team, so a
            // later run does not pick up this team in updateRunningData.
            if (status.status == "success") {
                withContext(executor.io) {
                    cacheManager.removeRunningData()
                }
                // Reset after the cached run data is removed on success.
                runningData.isCompleted = false

                view?.setClickable(true)

                flowRouter.replaceScreen(Screen.Challenge.Complete)
                TeamsPresenter.team = null


            } else if (status.status == "error") {
                view?.message(status.message, -1, 0)
                view?.setClickable(true)
                TeamsPresenter.team = null
            } else {
                view?.setClickable(true)
                TeamsPresenter.team = null
            }
        }


    }


    /*
    * Update data into storage
    * */

    internal fun updateRunningData() {
        // Copies the session state into RunningData. It is called every timer tick, on each fix
        // and before saving; the timer calls it only after isRunState is true, which is after
        // challenge is set.
        runningData.type = challenge.challenge.distanceType
        runningData.currentDistance = runningDistance.toInt()
        runningData.currentTime = currentTimeSec.toInt()
        runningData.maxDistance = distance
        mRunSegments.forEach {
            runningData.addRunSegment(it)
        }
        // A team picked in TeamsPresenter wins; otherwise a team is built from the challenge's
        // teamID with an empty name, or none if teamID is null.
        if (TeamsPresenter.team != null) {
            runningData.team = TeamsPresenter.team
        }else
            runningData.team = challenge.teamID?.let { Team(it, challenge.challengeId,"") }

        // The cache write runs in its own coroutine, so callers do not wait for it.
        launch(executor.ui) {
            cacheManager.saveRunningData(runningData)
        }
    }


    override fun onLocationUpdate(location: Location?) {
        location?.let {

            // SpeedChecker chooses between handing the fix to calculate and calling extraStop on
            // the view; null fixes are dropped.
            speedChecker.onLocationUpdate(it, ::calculate) { view?.extraStop() }
        }
    }

    override fun setGpsStatus(isConnected: Boolean) {
        // The message shows only on a change from connected to lost, not on repeated loss reports.
        if (isGpsConnected && !isConnected) {
            view?.message(resourceManager.getString(R.string.error_location_disable), -1, 0)
        }
        if (isConnected) {
            // Reconnection resumes only a pause that GPS loss caused.
            if (isStoppedBecauseOfGps) {
                isStoppedBecauseOfGps = false
                action()
            }
        } else {
            // Losing GPS pauses only a run that is recording.
            if (isRunState) {
                isStoppedBecauseOfGps = true
                action()
            }
        }
        isGpsConnected = isConnected
    }
}
