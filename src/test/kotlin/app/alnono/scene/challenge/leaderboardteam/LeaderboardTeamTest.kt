/*
 * Checks the team leaderboard opened from a team challenge's details menu. Teams are ranked by
 * their members' runs in the challenge's own unit, and a refresh follows another runner's posted
 * run. It also covers paging past 40 teams and where the action button leads when the challenge is
 * unjoined or joined. The helpers mirror LeaderboardTest's but wait for team rows.
 */
package app.alnono.scene.challenge.leaderboardteam

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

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
import app.alnono.scene.challenge.team.TeamsFragment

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
class LeaderboardTeamTest {

    private lateinit var server: BackendServer
    private lateinit var phone: Phone

    /** Signed in as runner@, on the team leaderboard of the challenge at [position], reached by the details' menu. */
    private fun openLeaderboard(position: Int, seed: Path = BackendServer.defaultSeed()) {
        server = BackendServer.start(0, seed)
        System.setProperty("alnono.api.url", server.url())
        phone = Phone().start().signIn()
        phone.tapRow(position)
        // A non-empty distance text means the details have loaded before the menu is used.
        assertTrue(phone.waitFor { phone.screen<ChallengeSingleFragment>() != null && phone.text("distanceText") != "" })
        phone.menu("leaderboard")
        assertTrue(phone.waitFor { phone.screen<LeaderboardTeamFragment>() != null && phone.isShown("board_team_name") })
    }

    @After
    fun stop() {
        phone.close()
        server.stop()
    }

    /**
     * Gives rank, team name and distance, for example "2 Red Foxes 17.40miles".
     */
    private fun board(position: Int) = phone.row(position).run {
        listOf(R.id.board_index, R.id.board_team_name, R.id.board_distance).joinToString(" ") { findViewById<TextView>(it).text }
    }

    @Test
    fun theServerRanksTeamsByTheirRunsAndARefreshShowsNewRuns() {
        // Row 2 of the main list is the Hundred Miles Club, which is measured in miles.
        openLeaderboard(2)
        assertEquals("Hundred Miles Club", phone.text("challengeName"))
        assertEquals(
            listOf("1 Blue Herons 21.75miles", "2 Red Foxes 17.40miles", "3 Green Otters 0.00miles"),
            (0..2).map { board(it) })

        // 20000 m is about 12.43 miles. That lifts Red Foxes from 17.40 to 29.83, past Blue
        // Herons' 21.75, so walker@ counts for Red Foxes.
        post(server.url(), "walker@example.com", "v2/challenges/3/stop", """{"distance": 20000, "time": 9000}""")
        phone.refresh("recycler_view")
        assertTrue(phone.waitFor { board(0) == "1 Red Foxes 29.83miles" })

        // Not joined: the button goes to the team choice.
        assertEquals("Join challenge", phone.text("actionButton"))
        phone.tap("actionButton")
        assertTrue(phone.waitFor { phone.screen<TeamsFragment>() != null })
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        // A challenge with 41 teams: 40 a page.
        openLeaderboard(8, seed {
            // Ids 901 to 941 and names Team 1 to Team 41, with no entries, so every team shows
            // 0.00 in the challenge's km unit.
            add("challenges", """{"id": 9, "name": "Many Teams", "type": "monthly", "distance": 100, "distance_type": "km",
                "more_info": "More info", "start_in_days": -1, "end_in_days": 9,
                "teams": [${(1..41).joinToString { """{"id": ${900 + it}, "name": "Team $it"}""" }}]}""")
        })
        val adapter = (phone.find("recycler_view") as RecyclerView).adapter!!
        // The first page holds 40 teams, so the scroll must load the 41st.
        assertEquals(40, adapter.itemCount)
        phone.scroll("recycler_view")
        assertTrue(phone.waitFor { adapter.itemCount == 41 && phone.row(40).findViewById<View>(R.id.board_team_name) != null })
        // Every team ties at zero, and the 41st row is Team 41.
        assertEquals("41 Team 41 0.00km", board(40))
    }

    @Test
    fun theRunButtonOfAJoinedChallengeOpensPrepareWithTheDistanceAlreadyRun() {
        openLeaderboard(2, seed {
            // runner@ joins challenge 3 on team 33 with one 4000 m run, which Prepare receives as
            // the distance already run.
            add("entries", """{"user": "runner@example.com", "challenge": 3, "team": 33, "runs": [{"distance": 4000, "time": 1500}]}""")
        })
        phone.tap("actionButton")
        assertTrue(phone.waitFor { phone.screen<PrepareFragment>() != null })
        assertEquals(4000.0, phone.prepareDistance, 0.0)
    }
}
