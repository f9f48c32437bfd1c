/*
 * Stores run location traces and in-progress run state as Gson JSON strings under two keys of a
 * private SharedPreferences file. Each location operation reads and decodes the whole stored list,
 * changes it in memory and writes the full list back, and an empty string under a key means
 * nothing is stored.
 */
package app.alnono.memory

import android.content.Context
import android.content.SharedPreferences
import app.alnono.core.data.CachedLocation
import app.alnono.core.location.Location
import app.alnono.scene.main.provider.RunningData
import app.alnono.scene.main.provider.RunningDataStore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

class CacheManagerImpl @Inject constructor(
    context: Context
) : CacheManager {

    companion object {
        private const val TABLE_NAME = "cache"
        private const val KEY_RUNNING_DATA = "RUNNING_DATA"
        private const val KEY_LOCATION_LIST = "cached_location"
    }

    private val sharedPrefs: SharedPreferences =
        context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE)

    /**
     * Lets NaN and infinite doubles in locations or running data be written, where Gson would
     * otherwise throw.
     */
    private val gson: Gson by lazy { GsonBuilder().serializeSpecialFloatingPointValues().create() }

    override suspend fun hasRunCache(): Boolean = getAllRuns().isNotEmpty()

    override suspend fun addLocation(runId: Long, location: Location) {
        val list = getAllRuns().toMutableList()
        // Example: with stored runs 1 and 3, runId 3 appends to run 3's points, while runId 5 adds
        // a new empty run 5 at the end and then appends to it.
        val cachedRun = list.firstOrNull { it.id == runId } ?: CachedLocation(runId, ArrayList()).also { list.add(it) }
        cachedRun.pointsList.add(location)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next getAllRuns already sees this list.
        sharedPrefs.edit().putString(KEY_LOCATION_LIST, gson.toJson(list)).apply()
    }

    override suspend fun getRun(id: Long): CachedLocation? = getAllRuns().firstOrNull { it.id == id }

    override suspend fun getAllRuns(): List<CachedLocation> {
        val json = sharedPrefs.getString(KEY_LOCATION_LIST, "")

        // Blank covers both a missing key and the empty string written by clearAllRuns.
        if (json.isNullOrBlank()) return emptyList()
        val type = object : TypeToken<List<CachedLocation>>() {}.type
        return gson.fromJson(json, type) ?: emptyList()
    }

    override suspend fun clearAllRuns() {
        sharedPrefs.edit().putString(KEY_LOCATION_LIST, "").apply()
    }

    override suspend fun clearRun(runId: Long) {
        // Drops every entry with this id, and an unknown id writes the same list back unchanged.
        val list = getAllRuns().toMutableList().filter { it.id != runId }

        sharedPrefs.edit().putString(KEY_LOCATION_LIST, gson.toJson(list)).apply()
    }

    override suspend fun saveRunningData(runInfo: RunningData) {
        val json = gson.toJson(runInfo)
        sharedPrefs.edit().putString(KEY_RUNNING_DATA, json).apply()
    }

    override suspend fun getUnfinishedRunningData(): RunningData? {
        val json = sharedPrefs.getString(KEY_RUNNING_DATA, "")
        if (json.isNullOrBlank()) return null
        // Stored data is restored as the concrete RunningDataStore type
        return gson.fromJson(json, RunningDataStore::class.java)
    }

    override suspend fun removeRunningData() {
        sharedPrefs.edit().putString(KEY_RUNNING_DATA, "").apply()
    }
}
