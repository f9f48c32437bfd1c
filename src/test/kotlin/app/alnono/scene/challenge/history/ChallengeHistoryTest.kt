/*
 * Checks one challenge's history screen, reached from its details' menu. It covers the rows
 * listed, the run button that opens Prepare, and a refresh that fails once the backend replacement
 * stops. Each test gets a fresh server, phone and sign-in, and @After closes the phone before
 * stopping the server.
 */
package app.alnono.scene.challenge.history

import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.alnono.R
import app.alnono.scene.challenge.close
import app.alnono.scene.challenge.prepare.PrepareFragment
import app.alnono.scene.challenge.prepareDistance
import app.alnono.scene.challenge.row
import app.alnono.scene.challenge.screen
import app.alnono.scene.challenge.signIn
import app.alnono.scene.challenge.single.ChallengeSingleFragment
import app.alnono.scene.challenge.tapRow

import backend.BackendServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner

import phone.Phone

import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ChallengeHistoryTest {

    private lateinit var server: BackendServer
    private lateinit var phone: Phone

    /** Signed in as runner@, on the history of "Spring Distance Month" (two runs), reached by the details' menu. */
    @Before
    fun openHistory() {
        server = BackendServer.start(0)
        System.setProperty("alnono.api.url", server.url())
        phone = Phone().start().signIn()
        phone.tapRow(1)
        // The "Run challenge" label shows the details have loaded for a challenge runner@ has
        // already joined.
        assertTrue(phone.waitFor { phone.screen<ChallengeSingleFragment>() != null && phone.text("actionButton") == "Run challenge" })
        phone.menu("history")
        assertTrue(phone.waitFor { phone.screen<ChallengeHistoryFragment>() != null && phone.isShown("challengeDate") })
    }

    @After
    fun stop() {
        phone.close()
        server.stop()
    }

    @Test
    fun theRunsOfTheChallengeAreListedNewestFirst() {
        // Formats the UTC date that many days back in the rows' "dd MMMM yyyy" pattern, with US
        // month names.
        val day = { ago: Long -> LocalDate.now(ZoneOffset.UTC).minusDays(ago).format(DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.US)) }
        val rows = (0..1).map { p ->
            phone.row(p).run { listOf(R.id.challengeDate, R.id.challengeDuration, R.id.challengeDistance).map { findViewById<TextView>(it).text.toString().trim() } }
        }
        assertEquals(listOf(listOf(day(1), "00:48:20", "8.10km"), listOf(day(3), "00:30:00", "5.20km")), rows)
    }

    @Test
    fun theRunButtonOpensPrepareWithTheDistanceAlreadyRun() {
        phone.tap("actionButton")
        assertTrue(phone.waitFor { phone.screen<PrepareFragment>() != null })
        // The two listed runs, 8.10 km and 5.20 km, add up to the 13300 m handed to Prepare.
        assertEquals(13300.0, phone.prepareDistance, 0.0)
    }

    @Test
    fun aRefreshThatFailsStopsItsSpinnerAndKeepsTheRuns() {
        // With the server gone the refresh must fail. The test checks that the spinner stops and a
        // row is still shown.
        server.stop()
        phone.refresh("recycler_view")
        assertTrue(phone.waitFor { !(phone.find("refreshLayout") as SwipeRefreshLayout).isRefreshing })
        assertTrue(phone.isShown("challengeDate"))
    }
}
