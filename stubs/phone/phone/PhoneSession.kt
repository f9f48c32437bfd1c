// The phone runner: starts the app with Phone under Robolectric, then reads a person's commands from standard input,
// one a line, and answers each on standard output. Not a test (no "Test" in the names, so surefire skips it):
// PhoneRunner.main runs it through JUnitCore. The app's server comes from -Dalnono.api.url.
package phone

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment

import okhttp3.OkHttpClient

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

import toothpick.Toothpick

import java.io.File
import kotlin.system.exitProcess

const val COMMANDS = "show | tap ID-or-TEXT | type ID TEXT | back | menu ID | scroll ID | refresh ID | " +
        "allow | deny | gps LAT LON [SPEED] | gps off|on | wait SECONDS | restart | shot FILE.png | quit"

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PhoneSession {

    private lateinit var phone: Phone
    private var toldToast: Toast? = null

    @Test
    fun session() {
        phone = Phone().start()
        quiet()
        println("The phone is on. Commands: $COMMANDS")
        val input = System.`in`.bufferedReader()
        while (true) {
            if (System.console() != null) print("> ").also { System.out.flush() }
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            if (line == "quit") break
            val answer = try {
                run(line)
            } catch (e: Throwable) {
                "error: ${e.message ?: e.javaClass.name}"
            }
            println(answer)
            System.out.flush()
        }
    }

    private fun run(line: String): String {
        val words = line.split(Regex("\\s+"), limit = 3)
        val arg = words.getOrNull(1)
        fun need() = arg ?: throw IllegalArgumentException("${words[0]} needs an argument")
        when (words[0]) {
            "show" -> return show()
            "tap" -> need().also { phone.tap(line.substringAfter(' ').trim()) }
            "type" -> phone.type(need(), words.getOrElse(2) { "" })
            "back" -> phone.back()
            "menu" -> phone.menu(need())
            "scroll" -> phone.scroll(need())
            "refresh" -> phone.refresh(need())
            "allow", "deny" -> phone.answerPermissions(words[0] == "allow")
            "restart" -> phone.restart()
            "gps" -> when (need()) {
                "on", "off" -> phone.gps(arg == "on")
                else -> line.split(Regex("\\s+")).drop(1).map { it.toDouble() }.let {
                    phone.gps(it[0], it[1], it.getOrNull(2)?.toFloat())
                }
            }
            "wait" -> phone.pass(need().toDouble()).also { phone.settle() }
            "shot" -> return shot(File(need()))
            else -> return "error: unknown command; commands: $COMMANDS"
        }
        quiet()
        return "ok"
    }

    /**
     * Lets the app's requests finish and their answers reach the screen: waits (at most 10 s) until no request has
     * been under way for a while, since an answer often starts the next request.
     */
    private fun quiet() {
        val calls = Toothpick.openScope(phone.activity.application).getInstance(OkHttpClient::class.java).dispatcher
        var idle = 0
        phone.waitFor { idle = if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) idle + 1 else 0; idle > 5 }
        phone.settle()
    }

    private fun show(): String {
        val activity = phone.activity
        if (activity.isFinishing) return "the app has closed"
        val out = StringBuilder()
        val toolbar = visible(activity.window.decorView).filterIsInstance<Toolbar>().firstOrNull()
        val title = toolbar?.title?.takeIf { it.isNotEmpty() }
            ?: toolbar?.let { visible(it).filterIsInstance<TextView>().firstOrNull { t -> t.text.isNotEmpty() }?.text }
        out.append("title: ${title ?: ""}\n")
        val menu = toolbar?.menu?.let { m -> (0 until m.size()).map { m.getItem(it) } }.orEmpty().filter { it.isVisible }
        if (menu.isNotEmpty()) out.append("menu: ${menu.joinToString(" ") {
            runCatching { activity.resources.getResourceEntryName(it.itemId) }.getOrDefault("${it.title}") }}\n")
        visible(activity.window.decorView).forEach { line(it)?.let { out.append("  $it\n") } }
        maps(activity.supportFragmentManager).forEach { map ->
            out.append("map: markers ${map.markerOptions.joinToString { it.title ?: "-" }}; " +
                    "${map.polylineOptions.size} polylines of ${map.polylineOptions.joinToString { "${it.points.size}" }} points\n")
        }
        phone.dialog?.window?.decorView?.let { decor ->
            out.append("dialog:\n")
            visible(decor).forEach { line(it)?.let { out.append("  $it\n") } }
        }
        phone.permissionRequest?.let { request ->
            out.append("permissions asked (allow or deny): " +
                    request.requestedPermissions.joinToString { it.substringAfterLast('.') } + "\n")
        }
        val toast = ShadowToast.getLatestToast()
        if (toast != null && toast !== toldToast) {
            toldToast = toast
            out.append("toast: ${ShadowToast.getTextOfLatestToast()}\n")
        }
        return out.toString().trimEnd()
    }

    /** What the map stand-in of each shown map fragment holds. */
    private fun maps(fm: FragmentManager): List<GoogleMap> = fm.fragments.filter { it.isVisible }.flatMap { fragment ->
        val own = (fragment as? SupportMapFragment)?.let { f -> var map: GoogleMap? = null; f.getMapAsync { map = it }; map }
        listOfNotNull(own) + maps(fragment.childFragmentManager)
    }

    private fun visible(root: View): List<View> = if (!root.isShown) emptyList() else
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } }
            ?: emptyList())

    /** One shown view as a line: its id name, its kind, its text; null for plain layouts and empty texts. */
    private fun line(view: View): String? {
        val id = phone.idName(view)
        return when {
            view is EditText -> "${id ?: "-"} (field${view.hint?.let { ", hint \"$it\"" } ?: ""}): \"${view.text}\""
            view is TextView && view.isClickable -> "${id ?: "-"} (button): \"${view.text}\""
            view is TextView -> if (view.text.isNullOrEmpty()) null else "${id ?: "-"}: \"${view.text}\""
            view is RecyclerView -> "$id (list of ${view.adapter?.itemCount ?: 0})"
            view is ProgressBar -> "${id ?: "-"} (progress)"
            id == null -> null
            view.isClickable -> "$id (button)"
            view !is ViewGroup -> "$id (${view.javaClass.simpleName})"
            else -> null
        }
    }

    /** The window (and an open dialog over it) drawn to a PNG. */
    private fun shot(file: File): String {
        val decor = phone.activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        phone.dialog?.window?.decorView?.let { d ->
            canvas.drawColor(0x99000000.toInt())
            canvas.save()
            canvas.translate((decor.width - d.width) / 2f, (decor.height - d.height) / 2f)
            d.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return "saved ${file.absolutePath} (${bitmap.width}x${bitmap.height})"
    }
}

/** Runs the phone session outside the tests: `java -cp <test classpath> phone.PhoneRunner`. */
object PhoneRunner {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(PhoneSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
