// Steps shared by the run tests (prepare, run, complete, result, history details, unfinished run), beside the
// challenge tests' steps (ChallengeSteps.kt): they drive the app through the phone stand-in as a person would and
// read what the backend replacement was sent.
package app.alnono.scene.challenge.run

import android.app.Application
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import app.alnono.R
import app.alnono.scene.challenge.login
import app.alnono.scene.challenge.team.TeamsPresenter

import backend.BackendServer

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import org.junit.Assert.assertTrue

import org.robolectric.RuntimeEnvironment

import phone.Phone

import java.net.HttpURLConnection
import java.net.URL

internal val application: Application get() = RuntimeEnvironment.getApplication()

/**
 * Clears what an earlier test's app left in static fields and a new process starts without: the team picked on
 * the teams screen and a screen's permission delegate.
 */
internal fun newProcess() {
    // Static fields outlive a test in the same JVM, so a team picked in one test would leak into
    // the next.
    TeamsPresenter.team = null
    ActivityCompat.setPermissionCompatDelegate(null)
}

/** Taps the list row that shows [name], scrolling the loaded list to it (the row, not its text, takes the tap). */
internal fun Phone.openRow(name: String) {
    assertTrue("no row $name", waitFor {
        // Scroll only once rows have loaded, since the list can't scroll before its first page
        // arrives.
        if (find(name) == null && find("nameText") != null) scroll("recycler_view")
        find(name) != null
    })
    // This climbs from the text up to the view held directly by the RecyclerView, which is the
    // row. first() throws if the text isn't inside the list.
    generateSequence(find(name)) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
    settle()
}

/** Opens the challenge [name] of the shown list and waits for its details. */
internal fun Phone.openChallenge(name: String) {
    openRow(name)
    assertTrue(waitFor { isShown("actionButton") && isShown("currentText") })
}

/**
 * From the challenge list to the run screen: the challenge, its run button, the permissions it asks for first
 * (allowed), the 5..0 countdown.
 */
internal fun Phone.runChallenge(name: String) {
    openChallenge(name)
    tap("actionButton")
    answerPermissions(allow = true)
    assertTrue(waitFor { isShown("timerText") })
    // The 15 s wait covers the 5..0 countdown and the first refresh of distance and pace.
    assertTrue(waitFor(15_000) { isShown("averagePaceText") && !text("distanceText").isNullOrEmpty() })
}

/** A GPS fix [metres] north of the start, then a second (of phone time and of the fixes' own clock). */
internal fun Phone.fix(metres: Double, speed: Float? = 4f) {
    val start = System.currentTimeMillis()
    // A degree of latitude is about 111,195 m, so 4 m north adds about 0.000036 degrees.
    gps(START_LAT + metres / 111_195.0, START_LON, speed)
    pass(1.0)
    // This tops real time up to one second, so the fixes' clock moves as far as phone time. If the
    // calls already took longer, it sleeps for 0.
    Thread.sleep(maxOf(0, 1000 - (System.currentTimeMillis() - start)))
}

internal const val START_LAT = 51.5
internal const val START_LON = -0.12

/** The seconds a "mm:ss" or "hh:mm:ss" text stands for. */
internal fun seconds(text: String?) = text!!.trim().removeSuffix("/km").trim().split(":")
    .fold(0) { sum, part -> sum * 60 + part.toInt() }

/** What the screen's map stand-in was handed. */
internal fun Fragment.map(): GoogleMap {
    var map: GoogleMap? = null
    (childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment).getMapAsync { map = it }
    return map!!
}

/** The seed's entry of [email] in challenge [id]. */
internal fun JsonObject.entry(email: String, id: Int): JsonObject = getAsJsonArray("entries").map { it.asJsonObject }
    .first { it["user"].asString == email && it["challenge"].asInt == id }

/** What the backend holds for [email] in challenge [id] (its history answer), asked as that user would. */
internal fun BackendServer.history(email: String, id: Int): JsonObject =
    (URL(url() + "challenges/$id/history").openConnection() as HttpURLConnection).run {
        // Each call logs in again as [email], so it reads that user's own history.
        setRequestProperty("Authorization", "Bearer ${login(url(), email)}")
        // inputStream throws on an error status, so a failed request fails the test here.
        JsonParser.parseString(inputStream.use { String(it.readBytes()) }).asJsonObject["result"].asJsonObject
    }

internal fun JsonObject.runs() = getAsJsonArray("monthly_results").map { it.asJsonObject }
