/*
 * Starts and stops periodic activity recognition updates from Google Play services, which are
 * delivered to LocationTrackingService through a pending intent. startActivityRecognition creates
 * and stores that pending intent, and stopActivityRecognition needs the same stored one to
 * unregister. Calling stop on an object that was never started does nothing. Both calls only log
 * the outcome of the returned task.
 */
package app.alnono.util.recognition

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.alnono.util.LocationTrackingService
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.tasks.Task
import timber.log.Timber

class ActivityRecognition {

    private var mPendingIntent: PendingIntent? = null

    fun startActivityRecognition(context: Context) {
        val transitions = getTransitionsList()
        // The transition request is built but not used; plain activity updates are requested instead
        val activityRequest = ActivityTransitionRequest(transitions)
        // Request code 0 with an intent aimed at the service. FLAG_MUTABLE lets the recognition
        // client add its result extras to the intent when it fires.
        mPendingIntent = PendingIntent.getService(context, 0, Intent(context, LocationTrackingService::class.java), PendingIntent.FLAG_MUTABLE)
        // 3000 is the detection interval, in milliseconds, between requested updates.
        val task: Task<Void>? = com.google.android.gms.location.ActivityRecognition.getClient(context).
            requestActivityUpdates(3000, mPendingIntent!!)
        task?.addOnSuccessListener {
            Timber.d("activity recognition - STARTED")
        }
        task?.addOnFailureListener {e ->
            Timber.e(e, "activity recognition start FAIL")
        }
    }

    fun stopActivityRecognition(context: Context) {
        if (mPendingIntent == null)
            return

        // Removal uses the pending intent stored by start. A separate ActivityRecognition object
        // has no stored intent and returns early, so it cannot stop updates that another object
        // started.
        val task: Task<Void>? = com.google.android.gms.location.ActivityRecognition.getClient(context).
            removeActivityUpdates(mPendingIntent!!)
        task?.addOnSuccessListener {
            Timber.d("activity recognition - STOPED")
        }
        task?.addOnFailureListener {e ->
            Timber.e(e, "activity recognition stop FAILED")
        }
    }

    /**
     * Pairs an enter and an exit transition for each of five activity types, ten entries in all.
     */
    private fun getTransitionsList(): MutableList<ActivityTransition> = mutableListOf(
        buildEnterTransition(DetectedActivity.WALKING),
        buildExitTransition(DetectedActivity.WALKING),
        buildEnterTransition(DetectedActivity.ON_FOOT),
        buildExitTransition(DetectedActivity.ON_FOOT),
        buildEnterTransition(DetectedActivity.RUNNING),
        buildExitTransition(DetectedActivity.RUNNING),
        buildEnterTransition(DetectedActivity.STILL),
        buildExitTransition(DetectedActivity.STILL),
        buildEnterTransition(DetectedActivity.IN_VEHICLE),
        buildExitTransition(DetectedActivity.IN_VEHICLE)
    )

    private fun buildEnterTransition(activityType: Int): ActivityTransition {
        return ActivityTransition.Builder()
            .setActivityType(activityType)
            .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build()
    }

    private fun buildExitTransition(activityType: Int): ActivityTransition {
        return ActivityTransition.Builder()
            .setActivityType(activityType)
            .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build()
    }
}
