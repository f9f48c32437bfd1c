/*
 * Runs Spring Distance Month with GPS fixes fed one second apart, and checks the run screen, the
 * tracking service, and what the backend and cache hold after a save. Each test starts from
 * cleared static state and its own server. fix() places each position a given number of metres
 * north of a fixed start and advances both phone time and wall time by a second. Distance, pace
 * and timer can therefore be checked from counted fixes: paused, GPS-off and too-fast fixes must
 * not count, and leaving the screen must drop the run.
 */
package app.alnono.scene.challenge.run

import app.alnono.scene.challenge.signIn
import app.alnono.util.LocationTrackingService

import backend.BackendServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import phone.Phone

import java.io.File

@RunWith(RobolectricTestRunner::class)
class RunTest {

    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        // This clears the team pick and permission delegate left in static fields by an earlier
        // test, and must happen before the app starts.
        newProcess()
        server = BackendServer.start(0)
        System.setProperty("alnono.api.url", server.url())
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun fixesShowDistanceTimeAndPaceUntilTheRunIsStoppedAndSaved() {
        val phone = Phone().start()
        phone.signIn()
        phone.runChallenge("Spring Distance Month")
        // Before any fix nothing is run: 0.00 of the challenge's 86.70 km.
        assertEquals("0.00km / 86.70km", phone.text("distanceText"))
        // While running, the location service exists and has posted a foreground notification.
        val service = phone.service(LocationTrackingService::class.java)!!
        assertNotNull(shadowOf(service).lastForegroundNotification)
        (0..5).forEach { phone.fix(it * 4.0) }
        assertTrue(phone.text("distanceText")!!.startsWith("0.0"))
        assertFalse(phone.text("distanceText")!!.startsWith("0.00km"))
        assertEquals("04:10/km", phone.text("averagePaceText")!!.trim())
        // a fix without a speed gets one from the last fixes: about 4 m a second
        phone.fix(23.0, speed = null)
        // The 220..350 s band allows for the speed estimated near 4 m a second. After seven
        // one-second fixes, at least five seconds are on the timer.
        assertTrue(seconds(phone.text("averagePaceText")) in 220..350)
        assertTrue(seconds(phone.text("timeText")) >= 5)

        // The first stop opens a choice. Continue closes it and the timer goes on from where it
        // was.
        phone.tap("actionButtonStop")
        phone.tap("continue_button")
        assertFalse(phone.isShown("continue_button"))
        val continued = seconds(phone.text("timeText"))
        assertTrue(phone.waitFor { seconds(phone.text("timeText")) > continued })
        // The second stop saves the run: the complete screen appears and the location service is
        // gone.
        phone.tap("actionButtonStop")
        phone.tap("stop_button")
        assertTrue(phone.waitFor { phone.isShown("completeButton") })
        assertNull(phone.service(LocationTrackingService::class.java))

        // The seed holds two runs for runner@ in challenge 2, so the saved run makes three, and it
        // comes first. Its distance is 20 m plus 3 m to the fix at 23 m, inside 10..30.
        val runs = server.history("runner@example.com", 2).runs()
        assertEquals(3, runs.size)
        val metres = runs.first()["distance"].asInt
        assertTrue(metres in 10..30)
        // the complete screen fills its distance once the challenge is fetched
        assertTrue(phone.waitFor { phone.text("distanceText") == "${metres}m" })
        assertTrue(runs.first()["time"].asInt >= 5)
        assertTrue(runs.first()["points"].asJsonArray.size() >= 8)
        // The saved run's route is also written to the app's cache, in a file named by the run's
        // id.
        assertTrue(File(application.cacheDir, "routes/${runs.first()["id"].asInt}.yvr").exists())
    }

    @Test
    fun pausedAndGpsOffTimeAndFixesDoNotCount() {
        val phone = Phone().start()
        phone.signIn()
        phone.runChallenge("Spring Distance Month")
        (0..2).forEach { phone.fix(it * 4.0) }
        phone.tap("actionButton")
        val distance = phone.text("distanceText")
        val paused = seconds(phone.text("timeText"))
        (1..4).forEach { phone.fix(100.0) }
        assertTrue(seconds(phone.text("timeText")) - paused <= 1)
        // After resuming, the fixes at the same 100 m position leave the distance text unchanged.
        // The timer gains about the two resumed seconds.
        phone.tap("actionButton")
        (1..2).forEach { phone.fix(100.0) }
        assertEquals(distance, phone.text("distanceText"))
        val resumed = seconds(phone.text("timeText"))
        assertTrue("paused at $paused, resumed shows $resumed", resumed - paused in 1..4)

        // Turning GPS off shows a toast and holds the timer: 2.5 s of real time add at most one
        // second. With GPS back on, the timer runs again.
        phone.gps(false)
        assertEquals("Location is off. Turn on GPS", phone.toast)
        val off = seconds(phone.text("timeText"))
        Thread.sleep(2500)
        phone.settle()
        assertTrue(seconds(phone.text("timeText")) - off <= 1)
        phone.gps(true)
        assertTrue(phone.waitFor { seconds(phone.text("timeText")) - off >= 2 })
    }

    @Test
    fun backOffersToLoseTheRun() {
        val phone = Phone().start()
        phone.signIn()
        phone.runChallenge("Spring Distance Month")
        // The first back offers a choice whose Back keeps the run screen. The second back is
        // answered with leaving, so the details return and the backend keeps only the two seeded
        // runs.
        phone.back()
        phone.tap("Back")
        assertTrue(phone.isShown("actionButtonStop"))
        phone.back()
        assertTrue(phone.isShown("If you leave now, this run will be lost."))
        phone.tap("Leave and lose run")
        assertTrue(phone.waitFor { phone.text("actionButton") == "Run challenge" })
        assertEquals(2, server.history("runner@example.com", 2).runs().size)
    }

    @Test
    fun runningTooFastEndsTheRun() {
        val phone = Phone().start()
        phone.signIn()
        phone.runChallenge("Spring Distance Month")
        (0..4).forEach { phone.fix(it * 20.0, speed = 20f) }
        assertEquals("0.00km / 86.70km", phone.text("distanceText"))
        assertTrue(phone.isShown("You're running too fast for the app, sorry."))
        phone.tap("Ok")
        assertTrue(phone.waitFor { phone.text("actionButton") == "Run challenge" })
    }
}
