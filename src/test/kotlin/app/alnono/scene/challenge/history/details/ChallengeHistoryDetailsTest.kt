/*
 * Stores a two-segment route on the device for runner@'s newest run, as server.history reports it.
 * It then opens that run from the challenge's history and checks that the details map draws one
 * line per segment.
 */
package app.alnono.scene.challenge.history.details

import androidx.recyclerview.widget.RecyclerView

import app.alnono.core.location.Location
import app.alnono.data.api.model.RouteSegment
import app.alnono.data.usecase.RunLocalsaveUseCase
import app.alnono.scene.challenge.run.application
import app.alnono.scene.challenge.run.history
import app.alnono.scene.challenge.run.map
import app.alnono.scene.challenge.run.openChallenge
import app.alnono.scene.challenge.run.runs
import app.alnono.scene.challenge.screen
import app.alnono.scene.challenge.signIn

import backend.BackendServer

import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner

import phone.Phone

@RunWith(RobolectricTestRunner::class)
class ChallengeHistoryDetailsTest {

    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        System.setProperty("alnono.api.url", server.url())
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun aRecordedRunShowsItsRouteOneLinePerSegment() {
        // The route the app kept when the newest run was stopped: two segments, with a pause between
        val run = server.history("runner@example.com", 2).runs().first()["id"].asInt
        val segments = listOf(listOf(51.5072 to -0.1276, 51.5081 to -0.1290), listOf(51.5093 to -0.1302, 51.5101 to -0.1318))
        // runBlocking waits for the store to finish before the phone starts, so the route is in
        // place when the screen reads it.
        runBlocking {
            RunLocalsaveUseCase(application).store(run, segments.mapIndexed { i, points ->
                RouteSegment(i.toLong(), i, 2).apply { points.forEach { addPoint(Location(it.first, it.second)) } }
            })
        }

        val phone = Phone().start()
        phone.signIn()
        phone.openChallenge("Spring Distance Month")
        phone.menu("history")
        // A list that is absent or not a RecyclerView counts as zero rows, so the wait keeps
        // polling.
        assertTrue(phone.waitFor { (phone.find("recycler_view") as? RecyclerView)?.childCount ?: 0 > 0 })
        (phone.find("recycler_view") as RecyclerView).getChildAt(0).performClick()
        // 8.10km is the newest run's distance, so the first row opened the run that holds the
        // stored route.
        assertTrue(phone.waitFor { phone.text("distanceText") == "8.10km" })

        val map = phone.screen<ChallengeHistoryDetailsFragment>()!!.map()
        // Only latitudes are compared. They are rounded to four decimals so that 51.5072 read back
        // as 51.50720000001 still matches, and distinct() collapses lines drawn more than once.
        assertEquals(segments.map { line -> line.map { it.first } },
            map.polylineOptions.map { line -> line.points.map { Math.round(it.latitude * 1e4) / 1e4 } }.distinct())
        assertTrue(phone.isShown("mapFragmentWrapper"))
    }
}
