/*
 * Wraps SharedPreferences with typed getters and setters. Each setter opens its own editor and
 * calls apply, which updates the in-memory values at once and writes to disk in the background.
 * Keys are fixed in the companion, and run times use one key per run id.
 */
package app.alnono.util

import android.content.SharedPreferences

import app.alnono.account.Account

import com.google.gson.Gson

/**
 * Preferences kept in the app's SharedPreferences; an authorized account is stored as JSON, the
 * unauthorized state as the missing entry.
 */
class AppPreferences(private val prefs: SharedPreferences, private val gson: Gson) : Preferences {

    /**
     * 0 when nothing has been stored yet.
     */
    override var availableUpdatedTimestamp: Long
        get() = prefs.getLong(KEY_AVAILABLE_UPDATED, 0L)
        set(value) = prefs.edit().putLong(KEY_AVAILABLE_UPDATED, value).apply()

    override var myUpdatedTimestamp: Long
        get() = prefs.getLong(KEY_MY_UPDATED, 0L)
        set(value) = prefs.edit().putLong(KEY_MY_UPDATED, value).apply()

    /**
     * The time is saved as a string, not a number; run id 7 with time 12.5 is stored as "12.5"
     * under "run_7".
     */
    override fun saveRun(id: Int, time: Double) =
        prefs.edit().putString(KEY_RUN + id, time.toString()).apply()

    /**
     * Returns null for an unknown id; a stored string that is not a number would throw
     * NumberFormatException.
     */
    override fun getRunSaveById(id: Int): Double? = prefs.getString(KEY_RUN + id, null)?.toDouble()

    /**
     * The getter never gives null: a missing entry, or JSON that Gson reads as null, falls back to
     * Account.Unauthorized.
     */
    override var account: Account?
        get() = prefs.getString(KEY_ACCOUNT, null)
            ?.let { gson.fromJson(it, Account.Authorized::class.java) }
            ?: Account.Unauthorized
        set(value) {
            // Both null and Unauthorized remove the entry, so reading back gives Unauthorized.
            if (value is Account.Authorized) prefs.edit().putString(KEY_ACCOUNT, gson.toJson(value)).apply()
            else prefs.edit().remove(KEY_ACCOUNT).apply()
        }

    private companion object {
        const val KEY_AVAILABLE_UPDATED = "available_updated_timestamp"
        const val KEY_MY_UPDATED = "my_updated_timestamp"
        const val KEY_RUN = "run_"
        const val KEY_ACCOUNT = "account"
    }
}
