/*
 * Follows the Prepare screen's countdown into the run screen. One test grants location permission
 * straight away; in the other, Prepare must ask for it itself. Each test calls newProcess, starts
 * a backend replacement, signs in and opens the Spring Distance Month challenge.
 */
package app.alnono.scene.challenge.prepare

import android.Manifest

import app.alnono.scene.challenge.run.newProcess
import app.alnono.scene.challenge.run.openChallenge
import app.alnono.scene.challenge.screen
import app.alnono.scene.challenge.signIn

import backend.BackendServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner

import phone.Phone

@RunWith(RobolectricTestRunner::class)
class PrepareTest {

    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        newProcess()
        server = BackendServer.start(0)
        System.setProperty("alnono.api.url", server.url())
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun countsDownFromFiveThenOpensTheRunScreen() {
        val phone = Phone().start()
        phone.signIn()
        phone.openChallenge("Spring Distance Month")
        phone.tap("actionButton")
        phone.answerPermissions(allow = true)
        // Records each new timer text as the wait polls, so a value seen over several polls is
        // kept once.
        val shown = mutableListOf<String>()
        // The longer wait covers the whole countdown and ends once averagePaceText is shown.
        assertTrue(phone.waitFor(15_000) {
            phone.text("timerText")?.let { if (shown.lastOrNull() != it) shown += it }
            phone.isShown("averagePaceText")
        })
        assertEquals(listOf("5", "4", "3", "2", "1", "0"), shown)
        // The timer is gone once the run screen is up.
        assertFalse(phone.isShown("timerText"))
    }

    @Test
    fun withoutLocationPermissionTheCountdownWaitsForIt() {
        // The leaderboard's run button opens Prepare without asking first: Prepare asks itself
        val phone = Phone().start()
        phone.signIn()
        phone.openChallenge("Spring Distance Month")
        phone.menu("leaderboard")
        assertTrue(phone.waitFor { phone.isShown("board_name") })
        phone.tap("actionButton")
        assertTrue(phone.waitFor { phone.screen<PrepareFragment>() != null })
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in phone.permissionRequest!!.requestedPermissions)
        val before = phone.text("timerText")
        // Time passing with no answer leaves the timer where it was.
        phone.pass(2.0)
        assertEquals(before, phone.text("timerText"))

        phone.answerPermissions(allow = true)
        // Once permission is allowed, the countdown starts from 5.
        assertTrue(phone.waitFor { phone.text("timerText") == "5" })
    }
}
