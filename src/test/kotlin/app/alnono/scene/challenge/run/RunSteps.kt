// Steps shared by the run tests (prepare, run, complete, result, history details, unfinished run): they drive the
// app through the phone stand-in as a person would, start the tracking service as Android would, and read what the
// backend replacement was sent.
package app.alnono.scene.challenge.run

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import app.alnono.R
import app.alnono.scene.challenge.team.TeamsPresenter
import app.alnono.util.LocationTrackingService
import app.alnono.util.services.BaseTrackingService

import backend.BackendServer

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import org.junit.Assert.assertTrue

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

import phone.Phone

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

internal val application: Application get() = RuntimeEnvironment.getApplication()

/**
 * Clears what an earlier test's app left in static fields and a new process starts without: the team picked on
 * the teams screen and a screen's permission delegate.
 */
internal fun newProcess() {
    TeamsPresenter.team = null
    ActivityCompat.setPermissionCompatDelegate(null)
}

/** What the challenge screen asks before a run: location and activity recognition. */
internal fun grantRunPermissions() = shadowOf(application).grantPermissions(
    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACTIVITY_RECOGNITION
)

internal fun Phone.signIn(email: String = "runner@example.com") {
    type("emailEdit", email)
    type("passWordEdit", "secret")
    tap("loginButton")
    assertTrue(waitFor { isShown("btn_all") })
}

/** Taps the list row that shows [name], scrolling the loaded list to it (the row, not its text, takes the tap). */
internal fun Phone.openRow(name: String) {
    assertTrue("no row $name", waitFor {
        if (find(name) == null && find("nameText") != null) scroll("recycler_view")
        find(name) != null
    })
    generateSequence(find(name)) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
    settle()
}

/** Opens the challenge [name] of the shown list and waits for its details. */
internal fun Phone.openChallenge(name: String) {
    openRow(name)
    assertTrue(waitFor { isShown("actionButton") && isShown("currentText") })
}

/** From the challenge list to the run screen: the challenge, its run button, the 5..0 countdown. */
internal fun Phone.runChallenge(name: String) {
    openChallenge(name)
    tap("actionButton")
    if (!waitFor { isShown("timerText") }) throw AssertionError("no countdown: " + diag())
    assertTrue(waitFor(15_000) { isShown("averagePaceText") && !text("distanceText").isNullOrEmpty() })
}

/** Android would create the service RunFragment started in the foreground: here the test does it. */
internal fun startTrackingService(): ServiceController<LocationTrackingService> {
    var intent: Intent? = shadowOf(application).nextStartedService
    while (intent != null && !intent.hasExtra(BaseTrackingService.KEY_0)) intent = shadowOf(application).nextStartedService
    return Robolectric.buildService(LocationTrackingService::class.java, intent!!).create().startCommand(0, 1)
}

/** A GPS fix [metres] north of the start, then a second (of phone time and of the fixes' own clock). */
internal fun Phone.fix(metres: Double, speed: Float? = 4f) {
    val start = System.currentTimeMillis()
    gps(START_LAT + metres / 111_195.0, START_LON, speed)
    pass(1.0)
    Thread.sleep(maxOf(0, 1000 - (System.currentTimeMillis() - start)))
}

internal const val START_LAT = 51.5
internal const val START_LON = -0.12

/** The seconds a "mm:ss" or "hh:mm:ss" text stands for. */
internal fun seconds(text: String?) = text!!.trim().removeSuffix("/km").trim().split(":")
    .fold(0) { sum, part -> sum * 60 + part.toInt() }

/** The fragment of the given class shown anywhere in the activity. */
internal inline fun <reified T : Fragment> Phone.screen(): T? =
    fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isVisible }

internal fun fragments(fm: FragmentManager): List<Fragment> =
    fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

/** What the screen's map stand-in was handed. */
internal fun Fragment.map(): GoogleMap {
    var map: GoogleMap? = null
    (childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment).getMapAsync { map = it }
    return map!!
}

/** stubs/backend/seed.json with [change] applied, written to a temporary file. */
internal fun seed(change: JsonObject.() -> Unit): Path {
    val root = JsonParser.parseString(String(Files.readAllBytes(Paths.get(BackendServer.SEED_PATH)))).asJsonObject
    root.change()
    return File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(root.toString()) }.toPath()
}

/** The seed's entry of [email] in challenge [id]. */
internal fun JsonObject.entry(email: String, id: Int): JsonObject = getAsJsonArray("entries").map { it.asJsonObject }
    .first { it["user"].asString == email && it["challenge"].asInt == id }

/** What the backend holds for [email] in challenge [id] (its history answer), asked as that user would. */
internal fun BackendServer.history(email: String, id: Int): JsonObject {
    val login = (URL(url() + "user/login").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        outputStream.use { it.write("email=$email&password=secret&device_id=test".toByteArray()) }
        inputStream.use { String(it.readBytes()) }
    }
    val token = JsonParser.parseString(login).asJsonObject["token"].asString
    return (URL(url() + "challenges/$id/history").openConnection() as HttpURLConnection).run {
        setRequestProperty("Authorization", "Bearer $token")
        JsonParser.parseString(inputStream.use { String(it.readBytes()) }).asJsonObject["result"].asJsonObject
    }
}

internal fun JsonObject.runs() = getAsJsonArray("monthly_results").map { it.asJsonObject }

/** What the challenge screen held when its run button led nowhere. */
internal fun Phone.diag(): String {
    val p = screen<app.alnono.scene.challenge.single.ChallengeSingleFragment>()?.presenter ?: return "no single"
    return p.javaClass.declaredFields.joinToString { it.isAccessible = true; it.name + "=" + it.get(p) } +
        " views=" + views().mapNotNull { v -> idName(v)?.let { it + "=" + ((v as? android.widget.TextView)?.text ?: "") } } + " toast=" + toast
}
