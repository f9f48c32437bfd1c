/*
 * Runs a challenge to its goal on the run screen, once for a distance challenge and once for a
 * monthly one. It then checks the complete screen and the status the backend replacement records.
 * Each user is seeded 50 m short of the goal, and fixes are fed in 9-metre steps until the
 * complete button appears. The shown distance is then compared with the run stored on the server.
 */
package app.alnono.scene.challenge.complete

import app.alnono.scene.challenge.run.START_LAT
import app.alnono.scene.challenge.run.entry
import app.alnono.scene.challenge.run.fix
import app.alnono.scene.challenge.run.newProcess
import app.alnono.scene.challenge.run.history
import app.alnono.scene.challenge.run.map
import app.alnono.scene.challenge.run.runChallenge
import app.alnono.scene.challenge.run.runs
import app.alnono.scene.challenge.screen
import app.alnono.scene.challenge.seed
import app.alnono.scene.challenge.signIn

import backend.BackendServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner

import phone.Phone

@RunWith(RobolectricTestRunner::class)
class CompleteTest {

    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        newProcess()
        // The jogger has run 2950 of Track 3000's metres, the walker 19950 of Company Step Up's 20000
        server = BackendServer.start(0, seed {
            entry("jogger@example.com", 5).getAsJsonArray("runs")[0].asJsonObject.addProperty("distance", 2950)
            entry("walker@example.com", 8).getAsJsonArray("runs")[0].asJsonObject.addProperty("distance", 19950)
        })
        System.setProperty("alnono.api.url", server.url())
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun reachingTheDistanceShowsTheRunAndCompletesTheChallenge() {
        val phone = Phone().start()
        phone.signIn("jogger@example.com")
        phone.tap("btn_mine")
        phone.runChallenge("Track 3000")
        // 2950 of 3000 metres leaves 50, which is the target shown at the start.
        assertEquals("0m / 50.00m", phone.text("distanceText"))
        var metres = 0.0
        // Each pass hands fix the current count and then adds 9, giving 0, 9, ... 144. That allows
        // at most 17 fixes before the guard ends the loop.
        while (!phone.isShown("completeButton") && metres < 150) phone.fix(metres.also { metres += 9 }, speed = 9f)
        assertTrue(phone.isShown("completeButton"))

        val distance = phone.text("distanceText")!!
        // Only 50 m were left, so the regex allows 50 to 69 m to leave room for the last 9 m steps
        // overshooting.
        assertTrue(distance, Regex("(5\\d|6\\d)m").matches(distance))
        assertTrue(Regex("\\d\\d:\\d\\d/km").matches(phone.text("paceText")!!.trim()))
        assertTrue(Regex("00:\\d\\d").matches(phone.text("timeText")!!))
        val map = phone.screen<CompleteFragment>()!!.map()
        assertEquals(1, map.polylineOptions.size)
        // The route line starts at START_LAT, to four decimal places.
        assertEquals(START_LAT, map.polylineOptions[0].points.first().latitude, 0.0001)
        assertEquals(listOf("Start", "End"), map.markerOptions.map { it.title })
        assertNotNull(map.lastCameraUpdate)

        phone.tap("completeButton")
        assertTrue(phone.waitFor { phone.text("actionButton") == "View results" })
        val result = server.history("jogger@example.com", 5)
        assertEquals("complete", result["status"].asString)
        // The server's newest run holds exactly the distance shown; for example, 59 stored must
        // match "59m".
        assertEquals("${result.runs().first()["distance"].asInt}m", distance)
    }

    @Test
    fun aMonthlyChallengeReachedIsSentAsAStop() {
        val phone = Phone().start()
        phone.signIn("walker@example.com")
        phone.tap("btn_mine")
        phone.runChallenge("Company Step Up")
        assertEquals("0m / 50.00m", phone.text("distanceText"))
        var metres = 0.0
        while (!phone.isShown("completeButton") && metres < 150) phone.fix(metres.also { metres += 9 }, speed = 9f)
        val distance = phone.text("distanceText")!!
        // The screen shows the month's total: the 19950 m already run plus this run, so between
        // 20000 and 20099 m.
        assertTrue(distance, Regex("200\\d\\dm").matches(distance))
        assertEquals("Well done! You ran $distance this month.", phone.text("congratsText"))

        phone.tap("completeButton")
        assertTrue(phone.waitFor { phone.text("actionButton") == "View results" })
        val result = server.history("walker@example.com", 8)
        assertEquals("complete", result["status"].asString)
        // A stored run of 63 m plus the seeded 19950 gives "20013m".
        assertEquals("${result.runs().first()["distance"].asInt + 19950}m", distance)
    }
}
