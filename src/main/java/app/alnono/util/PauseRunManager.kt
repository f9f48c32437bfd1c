/*
 * Keeps one paused run across app restarts by storing a RunningData and a MyChallenge as Gson JSON
 * strings in a private SharedPreferences file. saveRun writes both, clearRun blanks both, and
 * getRun and getChallenge each read one back, turning a missing or blank string into null.
 * isRunSaved reports a saved run only when both strings are non-blank.
 */
package app.alnono.util

import android.content.Context
import android.content.SharedPreferences
import app.alnono.data.api.model.MyChallenge
import app.alnono.scene.main.provider.RunningData
import app.alnono.scene.main.provider.RunningDataStore
import com.google.gson.Gson
import javax.inject.Inject

class PauseRunManager @Inject constructor(
    context: Context
) {
    private val sharedPrefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun saveRun(runningData: RunningData, challenge: MyChallenge) {
        val runningDataJson = gson.toJson(runningData)
        // Each key is written in its own edit applied in the background, so the two values are
        // stored separately.
        sharedPrefs.edit().putString(RUNNING_DATA_KEY, runningDataJson).apply()
        sharedPrefs.edit().putString(CHALLENGE_KEY, gson.toJson(challenge)).apply()
    }

    fun clearRun() {
        // Keys are set to empty strings rather than removed; the readers and isRunSaved treat
        // blank the same as absent.
        sharedPrefs.edit().putString(RUNNING_DATA_KEY, "").apply()
        sharedPrefs.edit().putString(CHALLENGE_KEY, "").apply()
    }

    fun getRun(): RunningData? {
        val json = sharedPrefs.getString(RUNNING_DATA_KEY, "")

        return if (json.isNullOrBlank()) {
            return null
        } else {
            gson.fromJson(json, RunningDataStore::class.java)
        }
    }

    fun getChallenge(): MyChallenge? {
        val json: String? = sharedPrefs.getString(CHALLENGE_KEY, "")

        return if (json.isNullOrBlank()) {
            return null
        } else {
            gson.fromJson(json, MyChallenge::class.java)
        }
    }

    fun isRunSaved(): Boolean {
        return !sharedPrefs.getString(RUNNING_DATA_KEY, "").isNullOrBlank() &&
                !sharedPrefs.getString(CHALLENGE_KEY, "").isNullOrBlank()
    }

    companion object {
        private const val PREFS_NAME = "running Data"
        private const val RUNNING_DATA_KEY = "running_data_json"
        private const val CHALLENGE_KEY = "challenge_key"
    }
}
