/*
 * Checks the single-runner leaderboard opened from a challenge's details menu. It covers the
 * server's ranking, a refresh after another runner posts a run, a failing refresh, loading a
 * second page, and the action button for joined and unjoined challenges. openLeaderboard starts a
 * backend replacement from the given seed, signs in and navigates there. Each test calls it first,
 * and @After closes the phone and then stops the server.
 */
package app.alnono.scene.challenge.leaderboard

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.alnono.R
import app.alnono.scene.challenge.add
import app.alnono.scene.challenge.close
import app.alnono.scene.challenge.post
import app.alnono.scene.challenge.prepare.PrepareFragment
import app.alnono.scene.challenge.prepareDistance
import app.alnono.scene.challenge.row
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
class LeaderboardTest {

    private lateinit var server: BackendServer
    private lateinit var phone: Phone

    /** Signed in as runner@, on the leaderboard of the challenge at [position], reached by the details' menu. */
    private fun openLeaderboard(position: Int, seed: Path = BackendServer.defaultSeed()) {
        server = BackendServer.start(0, seed)
        System.setProperty("alnono.api.url", server.url())
        phone = Phone().start().signIn()
        phone.tapRow(position)
        // A non-empty distance text shows the details have loaded before the menu is used.
        assertTrue(phone.waitFor { phone.screen<ChallengeSingleFragment>() != null && phone.text("distanceText") != "" })
        phone.menu("leaderboard")
        assertTrue(phone.waitFor { phone.screen<LeaderboardFragment>() != null && phone.isShown("board_name") })
    }

    @After
    fun stop() {
        phone.close()
        server.stop()
    }

    private fun board(position: Int) = phone.row(position).run {
        // Gives rank, name and distance joined by spaces, in the same form as the expected strings
        // below.
        listOf(R.id.board_index, R.id.board_name, R.id.board_distance).joinToString(" ") { findViewById<TextView>(it).text }
    }

    @Test
    fun theServerRanksRunnersByDistanceAndARefreshShowsNewRuns() {
        openLeaderboard(1)
        assertEquals("Spring Distance Month", phone.text("challengeName"))
        assertEquals("Run challenge", phone.text("actionButton"))
        assertEquals(
            listOf("1 Sam Sprinter 30.50km", "2 Rita Runner 13.30km", "3 Joe Jogger 12.00km", "4 Wendy Walker 0.00km"),
            (0..3).map { board(it) })

        // walker@ had 0.00km, so a 40000 m stop puts them first with 40.00km once the list
        // refreshes.
        post(server.url(), "walker@example.com", "v2/challenges/2/stop", """{"distance": 40000, "time": 12000}""")
        phone.refresh("recycler_view")
        assertTrue(phone.waitFor { board(0) == "1 Wendy Walker 40.00km" })

        // The server gone: the refresh fails, its spinner stops and the rows stay.
        server.stop()
        phone.refresh("recycler_view")
        assertTrue(phone.waitFor { !(phone.find("refreshLayout") as SwipeRefreshLayout).isRefreshing })
        assertTrue(phone.isShown("board_name"))
    }

    /** A monthly challenge (the details' menu is there for non-basic ones) with 41 runners: 40 rows a page. */
    private val manyRunners: Path get() = seed {
        add("challenges", """{"id": 9, "name": "Many Runners", "type": "monthly", "distance": 100, "distance_type": "km",
            "more_info": "More info", "start_in_days": -1, "end_in_days": 9}""")
        // Runner i has run 1000 * i metres, so No41 leads with 41.00km and No1 is last with
        // 1.00km, alone on the second page.
        for (i in 1..41) {
            add("users", """{"first_name": "Runner", "last_name": "No$i", "email": "r$i@example.com", "password": "secret"}""")
            add("entries", """{"user": "r$i@example.com", "challenge": 9, "runs": [{"distance": ${1000 * i}, "time": 600}]}""")
        }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        // Row 8 of the main list is taken to be the added challenge.
        openLeaderboard(8, manyRunners)
        val adapter = (phone.find("recycler_view") as RecyclerView).adapter!!
        assertEquals(40, adapter.itemCount)
        // The first page holds 40 rows, so scrolling to the end must fetch the 41st.
        phone.scroll("recycler_view")
        // Checking that row 40 is bound as well as the count means the row is read only after it
        // is drawn.
        assertTrue(phone.waitFor { adapter.itemCount == 41 && phone.row(40).findViewById<View>(R.id.board_name) != null })
        assertEquals("41 Runner No1 1.00km", board(40))
    }

    @Test
    fun theRunButtonOfAJoinedChallengeOpensPrepareWithTheDistanceAlreadyRun() {
        openLeaderboard(1)
        phone.tap("actionButton")
        assertTrue(phone.waitFor { phone.screen<PrepareFragment>() != null })
        // This is the same 13300 m total the history screen gives for this challenge.
        assertEquals(13300.0, phone.prepareDistance, 0.0)
    }

    @Test
    fun theRunButtonJoinsAChallengeNotYetJoined() {
        openLeaderboard(8, manyRunners)
        // runner@ has no entry in the added challenge, so the button offers to join, and joining
        // turns it into the run button.
        assertEquals("Join challenge", phone.text("actionButton"))
        phone.tap("actionButton")
        assertTrue(phone.waitFor { phone.text("actionButton") == "Run challenge" })
    }
}
