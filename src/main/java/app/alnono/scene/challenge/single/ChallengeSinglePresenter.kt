/*
 * Shows one challenge, picked by runningData.id, and routes the main action by whether the user
 * has not joined it, has joined it or has completed it. start runs load on the UI executor. load
 * fetches the ChallengeData from ChallengesStore and stores the data, type, distance run, website
 * url and leaderboard kind in fields, then pushes the details to the view. action, moreInfo and
 * openLeaderboard read only those fields, so they do little until load has finished. Failures
 * inside the coroutines reach handler, which hides the progress indicator and toasts a humanized
 * message.
 */
package app.alnono.scene.challenge.single

import android.content.Context
import android.location.LocationManager
import android.util.Log
import app.alnono.R
import app.alnono.common.Constant
import app.alnono.core.common.ExceptionHandler
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.presenter.ExceptionHandlingPresenter
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.api.Api
import app.alnono.data.api.model.Challenge
import app.alnono.scene.Screen
import app.alnono.scene.main.provider.ChallengeData
import app.alnono.scene.main.provider.ChallengeType
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData
import app.alnono.util.TimeFormat
import java.util.Calendar
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChallengeSinglePresenter @Inject constructor(
    v: ChallengeSingleScene.View,
    job: Job,
    executor: Executor,
    humanizer: ExceptionHumanizer,
    resourceManager: ResourceManager,

    private val api: Api,
    private val flowRouter: FlowRouter,

    private val progressManager: ProgressManager,

    private val challengesStore: ChallengesStore,
    private val runningData: RunningData
) : ExceptionHandlingPresenter<ChallengeSingleScene.View>(v, job, executor, humanizer, resourceManager), ChallengeSingleScene.Presenter {

    /**
     * Shared by every presenter instance for the life of the process. In this class it is only
     * ever set to true, just before a joined user with no team is sent to the team screen.
     */
    companion object {
        var state = false
    }

    /**
     * If challengeById or the join call throws, this is the only place that hides the spinner
     * those calls left showing.
     */
    override val handler = object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            progressManager.hideProgress()

            view?.message(humanizer.humanize(exception), -1, Messageable.TOAST)
        }
    }

    /**
     * Stays null until the first load completes. action returns at once while it is null.
     */
    private var data: ChallengeData? = null
    private var type = ChallengeType.ALL
    /**
     * Keeps its old value when a reload reports no distance. For example, if the first load gave
     * 3.5 and a later load returns null, Prepare still gets 3.5.
     */
    private var distanceRan = 0.0
    private var url: String? = null

    // 0 - personal leaderboard, 1 - team leaderboard
    private var leaderboardType = 0

    override fun start() {
        launch(executor.ui) {
            load()
        }
    }

    /**
     * Sets the spinner around the store lookup only. When called from action after a successful
     * join, this also hides the spinner that action showed.
     */
    private suspend fun load() {
        progressManager.showProgress()
        val data = challengesStore.challengeById(runningData.id)
        progressManager.hideProgress()

        this.data = data

        val challenge: Challenge
        val distance : String

        when (data) {
            is ChallengeData.Joined -> {
                type = ChallengeType.JOINED
                 distance  = data.data.formattedDistance
                challenge = data.data.challenge

                data.data.distance?.let { distanceRan = it }
                Unit
            }
            is ChallengeData.Completed -> {
                type = ChallengeType.COMPLETED
                 distance = data.data.formattedDistance

                challenge = data.data.challenge

                data.data.distance?.let { distanceRan = it }
                Unit
            }
            else -> {
                type = ChallengeType.ALL
                data as ChallengeData.All
                 // An unjoined challenge reports the first user result, if any. When there is
                 // none, the formatted distance is an empty string and distanceRan is left
                 // unchanged.
                 distance = if (data.data.userResults.isNullOrEmpty()){
                     ""
                 } else {
                     data.data.userResults!!.first().formattedDistance
                 }
                if (data.data.userResults.isNullOrEmpty()){
                } else {
                    distanceRan = data.data.userResults!!.first().distance
                }
                challenge = data.data
                Unit
            }
        }

        // The image URL is built from the challenge id only when the challenge has an image.
        // Otherwise the view receives null.
        view?.showInfo(
            challenge.name,
            challenge.distance,
            challenge.distanceType,
            challenge.type,
            challenge.countCompleted,
            challenge.countJoined,
            challenge.description,
            if (challenge.image == null) null else Constant.apiUrl("https://manage.sample-host.example/api/") + "challenges/${challenge.id}/image",
            challenge.startDate,
            challenge.require_code,
            challenge.endDate,
            type,
            challenge.moreInfo,
            distance
        )

        url = challenge.websiteUrl
        Log.i("Tag ",url.toString())
        // The more-info control is shown only when the challenge has a website url, and moreInfo
        // opens that same url.
        view?.showMoreInfo(url != null)

        // A challenge with any teams uses the team leaderboard. openLeaderboard reads this value.
        leaderboardType = if (!challenge.teams.isEmpty()) 1 else 0
    }

    override fun moreInfo() {
        url?.let { view?.openUrl(it) }
    }

    /**
     * Context is needed only for the Joined case, to look up the location service.
     */
    override fun action(context: Context) {
        launch(executor.ui) {
            val challengeData = data ?: return@launch

            when (challengeData) {
                is ChallengeData.All -> {
                    // Joining closes one day after the end date. If the end date parses to the
                    // 10th at 00:00, checkDate becomes the 11th at 00:00, and from that moment on
                    // the user sees the "over" message.
                    val calendar = Calendar.getInstance()
                    calendar.time = TimeFormat.formatFromServerShort(challengeData.data.endDate)
                    calendar.add(Calendar.DAY_OF_YEAR, 1)

                    val checkDate = calendar.time
                    val date = Calendar.getInstance().time

                    if (checkDate <= date) {
                        view?.message(resourceManager.getString(R.string.error_challenge_over), -1, Messageable.TOAST)
                    } else {
                        if (challengeData.data.teams.isEmpty()) {
                            // Progress is shown only after the join call returns, and only on
                            // "success"; other statuses show the server's message. The refresh and
                            // reload keep the spinner up until load hides it.
                            val status = api.joinAsync(runningData.id).await()

                            if (status.status == "success") {
                                progressManager.showProgress()
                                challengesStore.refresh()
                                load()
                            } else {
                                view?.message(status.message, -1, Messageable.TOAST)
                            }
                        } else {
                            // A team challenge is not joined here. The user picks a team on the
                            // team screen instead.
                            flowRouter.navigateTo(Screen.Challenge.Team)
                        }
                    }
                }

                is ChallengeData.Joined -> {
                    if (challengeData.data.challenge.startDate != null) {
                        val startDate = TimeFormat.formatFromServerShort(challengeData.data.challenge.startDate)
                        val currentDate = TimeFormat.calendar.time

                        // A positive result means the start date is still later than now, so the
                        // run cannot begin yet.
                        val controlDate = startDate.compareTo(currentDate)
                        if (controlDate > 0) {
                            view?.message(resourceManager.getString(R.string.error_challenge_you_need_wait), -1, Messageable.TOAST)
                            return@launch
                        }
                    }


                    // GPS must be enabled before a run is prepared. A null location service throws
                    // here, and the exception goes to handler.
                    val manager = (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)!!
                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        view?.message(resourceManager.getString(R.string.error_location_disable), -1, Messageable.TOAST)
                    } else if (challengeData.data.challenge.teams.isEmpty()) {
                        flowRouter.navigateTo(Screen.Challenge.Prepare(distanceRan))
                    } else {
                        // A team run needs a team from runningData or from the joined record. With
                        // neither, the user is sent to pick one first.
                        if (runningData.team == null && challengeData.data.teamID == null) {
                            state = true
                            flowRouter.navigateTo(Screen.Challenge.Team)

                        } else {
                            flowRouter.navigateTo(Screen.Challenge.Prepare(distanceRan))
                        }
                    }
                }

                is ChallengeData.Completed -> {
                    // A completed challenge opens its result screen, keyed by challengeId.
                    flowRouter.navigateTo(Screen.Challenge.Result(challengeData.data.challengeId))
                }
            }
        }
    }

    override fun openHistory() {
        flowRouter.navigateTo(Screen.Challenge.History)
    }

    /**
     * Before load finishes, leaderboardType is still 0, so the personal leaderboard opens.
     */
    override fun openLeaderboard() {
        if (leaderboardType == 0) {
            flowRouter.navigateTo(Screen.Challenge.Leaderboard)
        } else {
            flowRouter.navigateTo(Screen.Challenge.LeaderboardTeam)
        }
    }
}
