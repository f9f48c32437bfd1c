/*
 * Saves a run's route segments as encoded polylines into a cache-directory file named after the
 * run id. The whole body runs inside runCatching, so any I/O failure is discarded and the caller
 * cannot tell whether the save succeeded.
 */
package app.alnono.data.usecase

import android.content.Context

import app.alnono.data.api.model.RouteSegment

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter

import javax.inject.Inject

class RunLocalsaveUseCase @Inject constructor(private val context: Context) {

    suspend fun store(runId: Int, routes: List<RouteSegment>) {
        runCatching {

            val root: File = File(context.cacheDir, "routes").apply {
                mkdir()
            }

            // An existing file is kept, but FileWriter opens it without append, so each call
            // replaces the earlier content.
            val file = File(root, "$runId.yvr").apply {
                if (!exists()) {
                    createNewFile()
                }
            }

            val writer = FileWriter(file.absoluteFile)
            val buffer = BufferedWriter(writer)
            // Each segment is written as an encoded polyline followed by a comma
            routes.forEach { route ->
                buffer.write(PolyUtil.encode(route.points.map { LatLng(it.latitude, it.longitude) }))
                buffer.write(",")
            }
            buffer.close()
        }
    }

}
