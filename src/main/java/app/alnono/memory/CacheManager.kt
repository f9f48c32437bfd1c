/*
 * Declares suspend storage for cached runs: location points are appended per run id and read or
 * cleared by id or all together, plus one saved in-progress RunningData to restore or remove.
 */
package app.alnono.memory

import app.alnono.core.data.CachedLocation
import app.alnono.core.location.Location
import app.alnono.scene.main.provider.RunningData

interface CacheManager {
    suspend fun hasRunCache(): Boolean

    suspend fun addLocation(runId: Long, location: Location)

    suspend fun getRun(id: Long): CachedLocation?

    suspend fun getAllRuns(): List<CachedLocation>

    suspend fun clearAllRuns()

    suspend fun clearRun(runId: Long)

    suspend fun saveRunningData(runInfo: RunningData)

    suspend fun getUnfinishedRunningData(): RunningData?

    suspend fun removeRunningData()
}
