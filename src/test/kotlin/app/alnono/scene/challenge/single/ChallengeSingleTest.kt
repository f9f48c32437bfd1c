/*
 * Checks the challenge details screen and where its action button leads in each state: not joined,
 * joined and started, team, not yet started, over and completed. Each test builds its own server
 * from the default seed, optionally extended, then signs in and opens a list row by position. It
 * waits for the details to load before acting. The button first asks for permissions, which act()
 * allows. The @After method relies on open() having set both phone and server.
 */
package app.alnono.scene.challenge.single

import android.content.Intent
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar

import app.alnono.R
import app.alnono.scene.challenge.add
import app.alnono.scene.challenge.close
import app.alnono.scene.challenge.prepareDistance
import app.alnono.scene.challenge.screen
import app.alnono.scene.challenge.seed
import app.alnono.scene.challenge.signIn
import app.alnono.scene.challenge.tapRow
import app.alnono.scene.challenge.prepare.PrepareFragment
import app.alnono.scene.challenge.result.ResultFragment
import app.alnono.scene.challenge.team.TeamsFragment

import backend.BackendServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import phone.Phone

import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
class ChallengeSingleTest {

    private lateinit var server: BackendServer
    private lateinit var phone: Phone

    /** Signed in as runner@, on the details of the challenge at [position] of the list. */
    private fun open(position: Int, seed: Path = BackendServer.defaultSeed()): Phone {
        server = BackendServer.start(0, seed)
        System.setProperty("alnono.api.url", server.url())
        phone = Phone().start().signIn()
        return phone.apply {
            tapRow(position)
            // A non-empty distance text means the challenge was fetched, not just that the empty
            // screen was shown.
            assertTrue(waitFor { screen<ChallengeSingleFragment>() != null && text("distanceText") != null && text("distanceText") != "" })
        }
    }

    /** Taps the action button and allows what the screen asks for before any of its actions. */
    private fun act() {
        phone.tap("actionButton")
        phone.answerPermissions(allow = true)
    }

    @After
    fun stop() {
        phone.close()
        server.stop()
    }

    @Test
    fun detailsShowTheChallengeAndTheButtonJoinsIt() {
        val phone = open(0)
        assertEquals("Morning 5K", phone.text("toolbarTextView"))
        assertEquals("5.0km", phone.text("distanceText"))
        assertEquals("Run 5 kilometres in one go, any morning you like.", phone.text("descriptionText"))
        // The image arrives later than the texts, so the test waits for a drawable.
        assertTrue(phone.waitFor { (phone.find("imageView") as ImageView).drawable != null })

        // More info starts a chooser wrapping a view intent for the challenge's page, read from
        // the activity's next started intent.
        phone.tap("moreInfoButton")
        val chooser = shadowOf(phone.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.com/challenges/morning-5k", view.dataString)

        assertEquals("Join challenge", phone.text("actionButton"))
        // Joining turns the button of the same challenge into Run challenge.
        act()
        assertTrue(phone.waitFor { phone.text("actionButton") == "Run challenge" })
    }

    @Test
    fun refusedPermissionsStopTheButtonWithTheScreensMessage() {
        val phone = open(0)
        phone.tap("actionButton")
        // After refusing, the screen's message shows, and a second later the button still says
        // Join challenge, so nothing was joined.
        phone.answerPermissions(allow = false)
        assertTrue(phone.isShown("Permission not granted"))
        phone.settle(1000)
        assertEquals("Join challenge", phone.text("actionButton"))
    }

    @Test
    fun theButtonOfAJoinedStartedChallengeOpensPrepareWithTheDistanceRun() {
        // Row 1 is joined and started, with seeded runs of 5200 m and 8100 m, and Prepare receives
        // their sum, 13300 m.
        val phone = open(1)
        act()
        assertTrue(phone.waitFor { phone.screen<PrepareFragment>() != null })
        assertEquals(5200.0 + 8100.0, phone.prepareDistance, 0.0)
    }

    @Test
    fun theButtonOfATeamChallengeOpensTheTeamChoice() {
        // Row 2 is a team challenge, so its button leads to the team choice.
        val phone = open(2)
        act()
        assertTrue(phone.waitFor { phone.screen<TeamsFragment>() != null })
    }

    @Test
    fun theButtonOfAJoinedChallengeNotYetStartedSaysSo() {
        // An entry for challenge 6 makes runner@ a member of a challenge that has not begun, and
        // the button only shows a toast.
        val phone = open(5, seed { add("entries", """{"user": "runner@example.com", "challenge": 6}""") })
        act()
        assertTrue(phone.waitFor { phone.toast == "This challenge has not started yet" })
    }

    @Test
    fun theButtonOfAnEndedChallengeSaysItIsOver() {
        // A challenge that ran from 60 days back to 2 days back is added and opened at position 8,
        // and its button only shows a toast.
        val phone = open(8, seed {
            add("challenges", """{"id": 9, "name": "Autumn Miles", "type": "monthly", "distance": 10,
                "distance_type": "miles", "more_info": "More info", "start_in_days": -60, "end_in_days": -2}""")
        })
        act()
        assertTrue(phone.waitFor { phone.toast == "This challenge is over" })
    }

    @Test
    fun theButtonOfACompletedChallengeOpensItsResult() {
        // Row 6 is completed, so its button reads View results and opens the result screen.
        val phone = open(6)
        assertEquals("View results", phone.text("actionButton"))
        act()
        assertTrue(phone.waitFor { phone.screen<ResultFragment>() != null })
    }

    @Test
    fun theMenuOfAJoinedChallengeShowsHistoryAndOpensIt() {
        val phone = open(1)
        // For a joined challenge both history and leaderboard show in the menu. History opens a
        // screen titled History with dated entries.
        val menu = (phone.find("toolbar") as Toolbar).menu
        assertTrue(menu.findItem(R.id.history).isVisible)
        assertTrue(menu.findItem(R.id.leaderboard).isVisible)

        phone.menu("history")
        assertTrue(phone.waitFor { phone.text("toolbarTextView") == "History" && phone.isShown("challengeDate") })
    }
}
