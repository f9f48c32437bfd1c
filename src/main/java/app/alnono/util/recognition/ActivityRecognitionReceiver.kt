/*
 * Logs the activity data carried by a broadcast intent. onReceive runs two parsers in turn on the
 * same intent. The first handles a plain recognition result and logs its most probable activity;
 * the second handles a transition result and logs each event with its direction. Each parser
 * checks for its own result type first, so an intent holding neither logs only the entry message.
 */
package app.alnono.util.recognition

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import timber.log.Timber

class ActivityRecognitionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.d("OnReceive")

        tryParseRecognition(intent)
        tryParseTransition(intent)
    }

    private fun tryParseRecognition(intent: Intent?) {
        if (ActivityRecognitionResult.hasResult(intent)) {
            // A null result, or a type outside the five named cases, falls to else, which logs the
            // raw type number, possibly null.
            when (ActivityRecognitionResult.extractResult(intent)?.mostProbableActivity?.type) {
                DetectedActivity.ON_BICYCLE -> Timber.d("Recognition BICYCLE")
                DetectedActivity.WALKING -> Timber.d("Recognition WALKING")
                DetectedActivity.STILL -> Timber.d("Recognition STILL")
                DetectedActivity.RUNNING -> Timber.d("Recognition RUNNING")
                DetectedActivity.ON_FOOT -> Timber.d("Recognition ON_FOOT")
                else -> Timber.d("unknown ${ActivityRecognitionResult.extractResult(intent)?.mostProbableActivity?.type}")
            }
        }
    }

    private fun tryParseTransition(intent: Intent?) {
        if (ActivityTransitionResult.hasResult(intent)) {
            val transition = ActivityTransitionResult.extractResult(intent)
            transition?.let {
                // Events are logged in the order the result lists them, and an empty list logs
                // nothing.
                for (event in it.transitionEvents) {
                    // Any transition type other than ENTER is labelled exit.
                    val transitionType = if (event.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER) "enter" else "exit"
                    when(event.activityType) {
                        DetectedActivity.ON_BICYCLE -> Timber.d("Detected BICYCLE - $transitionType")
                        DetectedActivity.WALKING -> Timber.d("Detected WALKING - $transitionType")
                        DetectedActivity.STILL -> Timber.d("Detected STILL - $transitionType")
                        DetectedActivity.RUNNING -> Timber.d("Detected RUNNING - $transitionType")
                        DetectedActivity.ON_FOOT -> Timber.d("Detected ON_FOOT - $transitionType")
                        else -> Timber.d("Detected unknown ${event.activityType} - $transitionType")
                    }
                }
            }
        }
    }

}
