/*
 * Loads a run's route saved in the app cache as a list of segments, each decoded as an encoded
 * polyline into LatLng points; a missing or blank file yields an empty list.
 */
package app.alnono.data.usecase

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import javax.inject.Inject

class RunFromHistoryUseCase @Inject constructor(
    private val context: Context
) {

    suspend fun get(runId: Int): List<List<LatLng>> {
        val routesDir = File(context.cacheDir, "routes")
        val file = File(routesDir, "$runId.yvr")

        if (!file.exists()) return emptyList()

        val sb = StringBuilder()
        val reader = BufferedReader(FileReader(file))
        var line: String? = null
        // readLine drops line breaks, so one is re-added per line; the per-segment trim below
        // removes them again.
        while (reader.readLine().also { line = it } != null) {
            sb.append(line)
            sb.append('\n')
        }
        reader.close()
        if (sb.isBlank()) return emptyList()
        // For text "abc,\ndef,\n", trimming and dropping the final comma leaves "abc,\ndef", which
        // splits and trims to "abc" and "def", two segments.
        val list = mutableListOf<List<LatLng>>()
        // The save side ends every segment with a comma, so the last one leaves no empty piece.
        sb.trimEnd().removeSuffix(",")
            .split(",")
            .forEach { segment -> list.add(PolyUtil.decode(segment.trim().replace(",", ""))) }
        return list.toList()
    }

}
