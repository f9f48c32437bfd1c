/*
 * Supplies Preferences as an AppPreferences backed by the app's default SharedPreferences and
 * Gson. Each get call builds a new wrapper, so sharing one instance depends on the
 * singletonInScope binding.
 */
package app.alnono.app

import android.content.Context
import android.preference.PreferenceManager

import app.alnono.util.AppPreferences
import app.alnono.util.Preferences

import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Provider

class PreferencesProvider @Inject constructor(
    private val context: Context,
    private val gson: Gson
) : Provider<Preferences> {

    override fun get() = AppPreferences(
        PreferenceManager.getDefaultSharedPreferences(context),
        gson
    )

}
