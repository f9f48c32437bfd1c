/*
 * Drives the app's sign-in screen against a local backend replacement. A correct email and
 * password reach the main screen. A wrong password shows the server's message, and a correct retry
 * then gets in.
 */
package app.alnono.scene.authorization

import backend.BackendServer

import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner

import phone.Phone

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        // Each test gets a fresh backend, and alnono.api.url points at it before any Phone starts.
        server = BackendServer.start(0)
        System.setProperty("alnono.api.url", server.url())
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun signInWithEmailAndPasswordReachesTheMainScreen() {
        val phone = Phone().start()
        assertTrue(phone.isShown("loginButton"))
        phone.type("emailEdit", "runner@example.com")
        phone.type("passWordEdit", "secret")
        phone.tap("loginButton")
        assertTrue(phone.waitFor { phone.isShown("btn_all") })
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageThenTheRightOneSignsIn() {
        val phone = Phone().start()
        phone.type("emailEdit", "runner@example.com")
        phone.type("passWordEdit", "wrong")
        phone.tap("loginButton")
        // The toast carries the server's own wording. No dialog and a still-shown login button
        // mean the screen is ready for the retry.
        assertTrue(phone.waitFor { phone.toast == "Wrong email or password." })
        assertNull(phone.dialog)
        assertTrue(phone.isShown("loginButton"))

        phone.type("passWordEdit", "secret")
        phone.tap("loginButton")
        assertTrue(phone.waitFor { phone.isShown("btn_all") })
    }
}
