/*
 * Keeps one shared flag telling whether the latest activity recognition result shows movement. A
 * caller checks an intent with isActivityIntent, passes it to invalidateActivity to update the
 * flag, and reads the flag later with hasActivity; the companion holds the single shared instance.
 */
package app.alnono.util.recognition

import android.content.Intent
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import timber.log.Timber

class ActivityHandler private constructor() {

    private var hasActivity: Boolean = true

    fun isActivityIntent(intent: Intent?): Boolean {
        return ActivityRecognitionResult.hasResult(intent)
    }

    /**
     * The result is false only for STILL or TILTING. An intent without a result gives a null type,
     * which passes both checks, so the flag becomes true.
     */
    fun invalidateActivity(intent: Intent?): Boolean {
        val activityType = ActivityRecognitionResult.extractResult(intent)?.mostProbableActivity?.type
        hasActivity = (activityType != DetectedActivity.STILL) && (activityType != DetectedActivity.TILTING)

        Timber.d("activity type -> ${ActivityRecognitionResult.extractResult(intent)?.mostProbableActivity?.type}")

        return hasActivity
    }

    fun hasActivity(): Boolean {
        return hasActivity
    }

    companion object {
        private var instance: ActivityHandler? = null

        fun getInstance(): ActivityHandler {
            if (instance == null)
                instance = ActivityHandler()

            return instance!!
        }

        /**
         * This replaces any existing instance, so the flag goes back to its initial true.
         */
        fun newInstance(): ActivityHandler {
            instance = ActivityHandler()
            return instance!!
        }

        fun clear() {
            instance = null
        }
    }

}
