/*
 * Checks the team choice of a club challenge. Setup opens list row 2, waits for its 100.0 miles
 * details, taps the action button, allows permissions and waits for the team list. Picking a team
 * joins the challenge and returns to its details. When runner@ already has an entry with runs,
 * picking a team opens Prepare with the distance already run.
 */
package app.alnono.scene.challenge.team

import app.alnono.scene.challenge.add
import app.alnono.scene.challenge.close
import app.alnono.scene.challenge.prepare.PrepareFragment
import app.alnono.scene.challenge.prepareDistance
import app.alnono.scene.challenge.screen
import app.alnono.scene.challenge.seed
import app.alnono.scene.challenge.signIn
import app.alnono.scene.challenge.single.ChallengeSingleFragment
import app.alnono.scene.challenge.tapRow

import backend.BackendServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner

import phone.Phone

import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
class TeamsTest {

    private lateinit var server: BackendServer
    private lateinit var phone: Phone

    /** Signed in as runner@, from the details of "Hundred Miles Club" (three clubs) to the team choice. */
    private fun openTheTeamChoice(seed: Path = BackendServer.defaultSeed()) {
        server = BackendServer.start(0, seed)
        System.setProperty("alnono.api.url", server.url())
        phone = Phone().start().signIn()
        phone.tapRow(2)
        // The distance text confirms the expected challenge loaded before the button is tapped.
        assertTrue(phone.waitFor { phone.screen<ChallengeSingleFragment>() != null && phone.text("distanceText") == "100.0miles" })
        phone.tap("actionButton")
        phone.answerPermissions(allow = true)
        // Waiting for one team name means the list is loaded, not only that the screen is shown.
        assertTrue(phone.waitFor { phone.screen<TeamsFragment>() != null && phone.isShown("Green Otters") })
    }

    @After
    fun stop() {
        phone.close()
        server.stop()
    }

    @Test
    fun pickingATeamJoinsTheChallenge() {
        openTheTeamChoice()
        assertTrue(phone.isShown("Red Foxes") && phone.isShown("Blue Herons"))
        assertEquals("Select club", phone.text("toolbarTextView"))

        // Tapping a team joins with it, and the details come back with the button now reading Run
        // challenge.
        phone.tap("Blue Herons")
        assertTrue(phone.waitFor { phone.screen<ChallengeSingleFragment>() != null && phone.text("actionButton") == "Run challenge" })
    }

    @Test
    fun aTeamPickedForAJoinedChallengeOpensPrepareWithTheDistanceAlreadyRun() {
        // runner@ joined the club challenge without a club and has run 4 km.
        openTheTeamChoice(seed {
            add("entries", """{"user": "runner@example.com", "challenge": 3, "runs": [{"distance": 4000, "time": 1500}]}""")
        })
        phone.tap("Red Foxes")
        assertTrue(phone.waitFor { phone.screen<PrepareFragment>() != null })
        // Prepare gets the entry's 4000 m rather than zero, so picking a team keeps the runs
        // already made.
        assertEquals(4000.0, phone.prepareDistance, 0.0)
    }
}
