/*
 * Checks the result screen of a completed challenge. The test signs in, switches to the joined
 * list, opens Winter Miles, taps its View results button and allows permissions. It then reads the
 * distance, congratulation, time and pace texts, and what the screen handed its map.
 */
package app.alnono.scene.challenge.result

import app.alnono.scene.challenge.run.map
import app.alnono.scene.challenge.run.openChallenge
import app.alnono.scene.challenge.screen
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
class ResultTest {

    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        // Each test gets a fresh backend, and its URL is placed where the app reads it before any
        // phone starts.
        server = BackendServer.start(0)
        System.setProperty("alnono.api.url", server.url())
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun aCompletedChallengeShowsItsResultAndRoute() {
        val phone = Phone().start()
        phone.signIn()
        phone.tap("btn_mine")
        phone.openChallenge("Winter Miles")
        assertEquals("View results", phone.text("actionButton"))
        phone.tap("actionButton")
        // the challenge screen asks for them before any of its actions, results too
        phone.answerPermissions(allow = true)
        // The distance shows in the challenge's unit, miles here, while the pace text is still per
        // kilometre.
        assertTrue(phone.waitFor { phone.text("distanceText") == "50.33miles" })
        assertEquals("Well done! You ran 50.33miles this month.", phone.text("congratsText"))
        assertTrue(phone.text("timeText")!!.isNotEmpty())
        assertTrue(phone.text("paceText")!!.trim().endsWith("/km"))

        val map = phone.screen<ResultFragment>()!!.map()
        // The route's three points come through in order as the first polyline. The first two
        // markers mark its start and end, and the camera was moved at least once.
        assertEquals(listOf(51.5200, 51.5210, 51.5222), map.polylineOptions.first().points.map { it.latitude })
        assertEquals(listOf("Start", "End"), map.markerOptions.take(2).map { it.title })
        assertNotNull(map.lastCameraUpdate)
    }
}
