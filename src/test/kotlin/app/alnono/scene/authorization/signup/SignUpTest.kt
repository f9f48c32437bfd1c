/*
 * Runs the sign-up screen, opened by the start screen's sign-up button. One test runs against the
 * backend replacement and reaches the main screen. The other runs against a ReplyServer and shows
 * that an empty email or password is refused on the screen.
 */
package app.alnono.scene.authorization.signup

import app.alnono.R
import app.alnono.network.ReplyServer

import backend.BackendServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner

import phone.Phone

@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    /**
     * The names are fixed, so only email and password vary between calls.
     */
    private fun Phone.fillIn(email: String, password: String) {
        type("firstNameEdit", "Nina")
        type("lastNameEdit", "Novak")
        type("emailEdit", email)
        type("passWordEdit", password)
    }

    @Test
    fun signUpCreatesTheAccountAndReachesTheMainScreen() {
        val server = BackendServer.start(0)
        System.setProperty("alnono.api.url", server.url())
        try {
            val phone = Phone().start()
            phone.tap("signUpButton")
            phone.fillIn("nina@example.com", "pass-1")
            phone.tap("signUpButton")
            assertTrue(phone.waitFor { phone.isShown("btn_all") })
        } finally {
            server.stop()
        }
    }

    @Test
    fun anEmptyEmailOrPasswordShowsItsMessageAndSendsNothing() {
        val replies = ReplyServer()
        System.setProperty("alnono.api.url", replies.url)
        try {
            val phone = Phone().start()
            phone.tap("signUpButton")
            phone.fillIn("", "pass-1")
            phone.tap("signUpButton")
            assertEquals(phone.activity.getString(R.string.error_you_must_enter_email), phone.toast)
            // Refilling all four fields puts the email back and empties only the password.
            phone.fillIn("nina@example.com", "")
            phone.tap("signUpButton")
            assertEquals(phone.activity.getString(R.string.error_you_must_enter_password), phone.toast)
            assertNull(phone.dialog)
            // An empty list proves that neither refused attempt made a request.
            assertEquals(emptyList<Any>(), replies.requests)
        } finally {
            replies.stop()
        }
    }
}
