// Steps the challenge tests share: signing in through the app, reaching rows of its lists, a seed with extra
// data for paging, and a second runner's actions sent straight to the backend replacement.
package app.alnono.scene.challenge

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import app.alnono.scene.challenge.prepare.PrepareFragment

import com.google.gson.JsonObject
import com.google.gson.JsonParser

import org.junit.Assert.assertTrue

import phone.Phone

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/** Signs in as [email] (runner@ unless told) on the sign-in screen and waits for the main screen's list. */
fun Phone.signIn(email: String = "runner@example.com"): Phone {
    type("emailEdit", email)
    // Every seeded user, the added ones too, has the password "secret".
    type("passWordEdit", "secret")
    tap("loginButton")
    assertTrue(waitFor { isShown("btn_all") && isShown("nameText") })
    return this
}

/** Closes the app as Android would at the end, so nothing it started runs on into the next test. */
fun Phone.close() {
    // The steps follow Android's order for an ending activity. The short settle lets work the app
    // posted while closing run here.
    controller.pause().stop().destroy()
    settle(50)
}

/** The row at [position] of the shown list [listId], scrolled into view. */
fun Phone.row(position: Int, listId: String = "recycler_view"): View {
    val list = find(listId) as RecyclerView
    // This only asks for the scroll. The list is measured and laid out by hand at its own size so
    // the row's holder exists, since findViewHolderForAdapterPosition gives null for a row not
    // laid out.
    list.scrollToPosition(position)
    list.measure(
        View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY)
    )
    list.layout(list.left, list.top, list.right, list.bottom)
    settle(50)
    // A row that still isn't laid out fails here.
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

fun Phone.tapRow(position: Int, listId: String = "recycler_view") {
    row(position, listId).performClick()
    settle()
}

/** The shown fragment of class [T] (a screen), wherever it sits in the fragment tree, or null. */
inline fun <reified T : Fragment> Phone.screen(): T? = shownFragments().firstNotNullOfOrNull { it as? T }

/**
 * Visible fragments only, each before its children, so screen<T>() finds the first match in that
 * order.
 */
fun Phone.shownFragments(fm: FragmentManager = activity.supportFragmentManager): List<Fragment> =
    fm.fragments.filter { it.isVisible }.flatMap { listOf(it) + shownFragments(it.childFragmentManager) }

/** The distance already run that the shown Prepare screen was handed. */
val Phone.prepareDistance: Double
    get() = screen<PrepareFragment>()!!.requireArguments().getDouble(".KEY_RUN_DISTANCE")

/** stubs/backend/seed.json with [change] applied, written to a temporary file. */
fun seed(change: JsonObject.() -> Unit): Path {
    // The path is relative to the working directory, so tests must run from the folder holding
    // stubs/.
    val root = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")))).asJsonObject
    root.change()
    // Each call writes a new file, kept until the JVM ends.
    return File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(root.toString()) }.toPath()
}

/**
 * The item is parsed as JSON, and [key] must already hold an array in the seed.
 */
fun JsonObject.add(key: String, item: String) = getAsJsonArray(key).add(JsonParser.parseString(item))

/** Signs [email] in straight at the backend replacement, as another phone would, and gives its token. */
fun login(apiUrl: String, email: String): String {
    // Only the email is encoded; the password and device id are fixed.
    val form = "email=${URLEncoder.encode(email, "UTF-8")}&password=secret&device_id=test"
    return JsonParser.parseString(send(apiUrl + "user/login", form, "application/x-www-form-urlencoded", null))
        .asJsonObject["token"].asString
}

/** A second phone's user: signs in and posts to [path] (JSON [body]) straight to the backend replacement. */
fun post(apiUrl: String, email: String, path: String, body: String = "") {
    // Each post signs in again, so each sends its own fresh token.
    send(apiUrl + path, body, "application/json", login(apiUrl, email))
}

private fun send(url: String, body: String, type: String, token: String?): String =
    (URL(url).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", type)
        // Null for the sign-in itself, which sends no Authorization header.
        token?.let { setRequestProperty("Authorization", "Bearer $it") }
        outputStream.use { it.write(body.toByteArray()) }
        // HttpURLConnection throws when it reads an error status, so a refused post fails the
        // test.
        inputStream.use { String(it.readBytes()) }
    }
