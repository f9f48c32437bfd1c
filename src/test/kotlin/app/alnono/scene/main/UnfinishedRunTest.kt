/*
 * Checks what a restart during a Spring Distance Month run leads to: an unpaused run asks to be
 * saved or discarded, while a paused one reopens the run screen. runThenRestart feeds four fixes,
 * optionally pauses, keeps the distance text and seconds shown, and restarts the phone. The tests
 * then answer the question and read the runs back from the backend, where the seed holds two.
 */
package app.alnono.scene.main

import app.alnono.scene.challenge.run.fix
import app.alnono.scene.challenge.run.newProcess
import app.alnono.scene.challenge.run.history
import app.alnono.scene.challenge.run.runChallenge
import app.alnono.scene.challenge.run.runs
import app.alnono.scene.challenge.run.seconds
import app.alnono.scene.challenge.signIn

import backend.BackendServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner

import phone.Phone

@RunWith(RobolectricTestRunner::class)
class UnfinishedRunTest {

    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        // Static state left by an earlier test is cleared before each app start.
        newProcess()
        server = BackendServer.start(0)
        System.setProperty("alnono.api.url", server.url())
    }

    @After
    fun stopServer() = server.stop()

    private lateinit var phone: Phone

    /** Runs a little of Spring Distance Month, then restarts the app, as after it was killed. */
    private fun runThenRestart(pause: Boolean = false): Pair<String?, Int> {
        phone = Phone().start()
        phone.signIn()
        phone.runChallenge("Spring Distance Month")
        (0..3).forEach { phone.fix(it * 4.0) }
        if (pause) phone.tap("actionButton")
        // This is read before the restart, so the paused test can compare the reopened screen with
        // it.
        val shown = phone.text("distanceText") to seconds(phone.text("timeText"))
        phone.restart()
        return shown
    }

    private val saveQuestion = "You have an unfinished run. Save it?"

    @Test
    fun anUnfinishedRunIsSavedAfterARestart() {
        runThenRestart()
        assertTrue(phone.waitFor { phone.isShown(saveQuestion) })
        phone.tap("Save")
        // Saving uploads the run: the history grows from the seeded two to three, and the first
        // run has a distance.
        assertTrue(phone.waitFor { server.history("runner@example.com", 2).runs().size == 3 })
        assertTrue(server.history("runner@example.com", 2).runs().first()["distance"].asInt > 0)
    }

    @Test
    fun aLostRunIsDeleted() {
        runThenRestart()
        assertTrue(phone.waitFor { phone.isShown(saveQuestion) })
        // Discarding drops the run for good. A second restart reaches the main tabs without the
        // question, and the backend still has two runs.
        phone.tap("Discard")
        phone.restart()
        assertTrue(phone.waitFor { phone.isShown("btn_all") })
        phone.settle(1000)
        assertFalse(phone.isShown(saveQuestion))
        assertEquals(2, server.history("runner@example.com", 2).runs().size)
    }

    @Test
    fun aPausedRunReopensTheRunScreenWithItsDistanceAndTime() {
        val (distance, time) = runThenRestart(pause = true)
        // The paused run returns with the same distance text and a timer no lower than the seconds
        // shown before the restart.
        assertTrue(phone.waitFor { phone.text("distanceText") == distance })
        assertFalse(phone.isShown(saveQuestion))
        assertTrue(phone.waitFor { phone.text("timeText") != "" })
        assertTrue("paused at $time, reopened at ${phone.text("timeText")}", seconds(phone.text("timeText")) >= time)
    }

    @Test
    fun aRunPausedBeforeAnyFixReopensWithoutAnError() {
        phone = Phone().start()
        phone.signIn()
        phone.runChallenge("Spring Distance Month")
        // Two seconds of the run's timer, which counts real time, then a pause before any fix
        Thread.sleep(2000)
        phone.settle()
        phone.tap("actionButton")
        phone.restart()
        // With no fix fed, the reopened run shows zero distance, and a second later no
        // save-failure toast has appeared.
        assertTrue(phone.waitFor { phone.text("distanceText") == "0.00km / 86.70km" })
        phone.settle(1000)
        assertNotEquals("Your race can not be saved now, please try again later", phone.toast)
    }
}
