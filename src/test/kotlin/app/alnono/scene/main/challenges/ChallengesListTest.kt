/*
 * Checks the challenge lists: row details, lock icons, opening a row and coming back, paging with
 * a loading row, pull-to-refresh, a failed refresh, and the joined list. Each test seeds and
 * starts its own server and signs in. Rows are read through row(position), and the adapter is
 * watched directly to follow paging.
 */
package app.alnono.scene.main.challenges

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.alnono.R
import app.alnono.scene.challenge.add
import app.alnono.scene.challenge.close
import app.alnono.scene.challenge.post
import app.alnono.scene.challenge.row
import app.alnono.scene.challenge.seed
import app.alnono.scene.challenge.signIn
import app.alnono.scene.challenge.tapRow

import backend.BackendServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import phone.Phone

import java.nio.file.Path
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ChallengesListTest {

    private lateinit var server: BackendServer
    private lateinit var phone: Phone

    private fun start(seed: Path = BackendServer.defaultSeed()): Phone {
        server = BackendServer.start(0, seed)
        System.setProperty("alnono.api.url", server.url())
        phone = Phone().start().signIn()
        return phone
    }

    @After
    fun stop() {
        phone.close()
        server.stop()
    }

    /**
     * Reads a text view of a row as a plain string.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Gives the resource id the lock drawable was created from, or null when the lock image is not
     * visible.
     */
    private fun View.lock(): Int? = findViewById<ImageView>(R.id.lockTypeImage)
        .takeIf { it.visibility == View.VISIBLE }?.let { shadowOf(it.drawable).createdFromResId }

    @Test
    fun allChallengesShowTheirDetailsAndATapOpensTheChallenge() {
        // runner@ also holds the code challenge 4: only the signed-in list (available-for-user) says so.
        val phone = start(seed { add("entries", """{"user": "runner@example.com", "challenge": 4}""") })
        // The first challenge ends 60 days from today in UTC, and its row shows that day as day,
        // full English month name and year.
        val endOf1 = LocalDate.now(ZoneOffset.UTC).plusDays(60).format(DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.US))

        phone.row(0).apply {
            assertEquals("Morning 5K", text(R.id.nameText))
            assertEquals(endOf1, text(R.id.dateText))
            // A basic challenge hides its type label. The Multi one shows it, and its date text
            // ends with a separator.
            assertEquals(View.GONE, findViewById<View>(R.id.typeText).visibility)
            // The seed has two entries for challenge 1, and both are completed.
            assertEquals("2 completed / 2 joined", text(R.id.countPeopleText))
            assertEquals(null, lock())
        }
        phone.row(1).apply {
            assertEquals("Multi", text(R.id.typeText))
            assertTrue(text(R.id.dateText).endsWith(" | "))
        }
        assertEquals(R.drawable.vec_unlock, phone.row(3).lock())
        assertEquals(R.drawable.vec_lock, phone.row(7).lock())

        // The list view is kept from before the tap so it can be checked after the challenge
        // opens.
        val list = phone.find("recycler_view") as RecyclerView
        phone.tapRow(0)
        assertTrue(phone.waitFor { phone.text("toolbarTextView") == "Morning 5K" })
        assertEquals("Join challenge", phone.text("actionButton"))
        // The list's view is gone while the challenge shows: the adapter, which outlives it, lets it go.
        assertNull(list.adapter)
        // Back shows the list again, and its first row is still Morning 5K.
        phone.back()
        assertTrue(phone.waitFor { phone.isShown("nameText") })
        assertEquals("Morning 5K", phone.row(0).text(R.id.nameText))
    }

    @Test
    fun scrollingToTheEndShowsALoadingRowUntilTheNextPageArrives() {
        val phone = start(seed {
            // Four extra challenges make 12 in all, two more than the first page of 10.
            for (id in 9..12) add("challenges", """{"id": $id, "name": "Extra $id", "type": "basic", "distance": 1,
                "distance_type": "km", "more_info": "More info", "start_in_days": -1, "end_in_days": 9}""")
        })
        val list = phone.find("recycler_view") as RecyclerView
        val adapter = list.adapter!!
        assertEquals(10, adapter.itemCount)
        // Records each insertion's start position and the item count just after it.
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += positionStart to adapter.itemCount
            }
        })

        phone.scroll("recycler_view")

        // The loading row went in as the 11th item and was announced there.
        assertEquals(10 to 11, inserted.first())
        // The next page brings the count to 12. All 12 share one view type, so the loading row is
        // gone.
        assertTrue(phone.waitFor { adapter.itemCount == 12 })
        assertEquals("Extra 12", phone.row(11).findViewById<TextView>(R.id.nameText).text.toString())
        assertFalse((0 until 12).any { adapter.getItemViewType(it) != adapter.getItemViewType(0) })

        // Once the end was reached, a refresh lets paging start over.
        phone.scroll("recycler_view")
        // The extra scroll loads nothing more; the refresh resets to the first 10, and a scroll
        // loads the last two again.
        phone.refresh("recycler_view")
        assertTrue(phone.waitFor { adapter.itemCount == 10 })
        phone.scroll("recycler_view")
        assertTrue(phone.waitFor { adapter.itemCount == 12 })
    }

    @Test
    fun pullingToRefreshReloadsTheList() {
        val phone = start()
        assertEquals("2 completed / 2 joined", phone.row(0).text(R.id.countPeopleText))

        // Another user joins challenge 1 directly on the backend, and only a refresh shows the
        // third joiner.
        post(server.url(), "walker@example.com", "challenges/1/join")
        phone.refresh("recycler_view")

        assertTrue(phone.waitFor { phone.row(0).text(R.id.countPeopleText) == "2 completed / 3 joined" })
    }

    @Test
    fun aFailedLoadStopsTheSpinnerAndLeavesTheProgressState() {
        val phone = start()
        phone.tap("btn_mine")
        assertTrue(phone.waitFor { phone.text("toolbarTextView") == "My challenges" && phone.isShown("nameText") })
        val toasts = ShadowToast.shownToastCount()

        // With the server stopped, the refresh fails with one toast, stops the spinner and keeps
        // the rows already shown.
        server.stop()
        phone.refresh("recycler_view")
        assertTrue(phone.waitFor { ShadowToast.shownToastCount() == toasts + 1 })
        assertFalse((phone.find("refreshLayout") as SwipeRefreshLayout).isRefreshing)
        assertTrue(phone.isShown("nameText"))

        // The all-challenges tab fails the same way, with a second toast and its rows kept.
        phone.tap("btn_all")
        phone.refresh("recycler_view")
        assertTrue(phone.waitFor { ShadowToast.shownToastCount() == toasts + 2 })
        assertTrue(phone.isShown("nameText"))
    }

    @Test
    fun myChallengesListTheJoinedOnesAndATapOpensOne() {
        val phone = start()
        phone.tap("btn_mine")
        assertTrue(phone.waitFor { phone.text("toolbarTextView") == "My challenges" && phone.isShown("nameText") })

        val list = phone.find("recycler_view") as RecyclerView
        // runner@ has joined two challenges, with Winter Miles second. Row 0 opens Spring Distance
        // Month ready to run.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("Winter Miles", phone.row(1).text(R.id.nameText))

        phone.tapRow(0)
        assertTrue(phone.waitFor { phone.text("toolbarTextView") == "Spring Distance Month" })
        assertEquals("Run challenge", phone.text("actionButton"))
    }
}
