/*
 * Drives the access-code screen against a backend started for each test. Setup signs in, opens
 * list row 7 and waits for the code screen, then each test types a code and taps continue. A
 * matching code shows Verified and, after two seconds, leads to the team list; a team from there
 * opens the joined challenge. A wrong code shows Invalid code and, after the same wait, leaves the
 * code screen in place with no dialog open.
 */
package app.alnono.scene.challenge.requestcode

import app.alnono.scene.challenge.close
import app.alnono.scene.challenge.screen
import app.alnono.scene.challenge.signIn
import app.alnono.scene.challenge.single.ChallengeSingleFragment
import app.alnono.scene.challenge.tapRow
import app.alnono.scene.challenge.team.TeamsFragment

import backend.BackendServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner

import phone.Phone

@RunWith(RobolectricTestRunner::class)
class RequestCodeTest {

    private lateinit var server: BackendServer
    private lateinit var phone: Phone

    /** Signed in as runner@, on the access-code screen of "Company Step Up" (code TEAM2024, two teams). */
    @Before
    fun openTheCodeScreen() {
        server = BackendServer.start(0)
        // The server's URL goes into this property before the phone starts, so the app started
        // next talks to this test's server.
        System.setProperty("alnono.api.url", server.url())
        phone = Phone().start().signIn()
        phone.tapRow(7)
        assertTrue(phone.waitFor { phone.screen<RequestCodeFragment>() != null })
    }

    @After
    fun stop() {
        phone.close()
        server.stop()
    }

    @Test
    fun theRightCodeIsVerifiedThenTheTeamIsChosen() {
        phone.type("requestCodeEdit", "TEAM2024")
        phone.tap("continueButton")
        assertTrue(phone.waitFor { phone.text("resultText") == "Verified" })

        // Two seconds of phone time pass with no tap, so reaching the teams screen after the
        // Verified text happens on its own.
        phone.pass(2.0)
        assertTrue(phone.waitFor { phone.screen<TeamsFragment>() != null && phone.isShown("Sales") })
        phone.tap("Sales")
        assertTrue(phone.waitFor { phone.screen<ChallengeSingleFragment>() != null && phone.text("actionButton") == "Run challenge" })
    }

    @Test
    fun aWrongCodeShowsTheInvalidCodeDialog() {
        phone.type("requestCodeEdit", "NOPE")
        phone.tap("continueButton")
        assertTrue(phone.waitFor { phone.text("resultText") == "Invalid code" })

        // After the same two seconds no dialog is open and the code screen is still shown, so a
        // wrong code never moves on.
        phone.pass(2.0)
        assertEquals(null, phone.dialog)
        assertTrue(phone.screen<RequestCodeFragment>() != null)
    }
}
