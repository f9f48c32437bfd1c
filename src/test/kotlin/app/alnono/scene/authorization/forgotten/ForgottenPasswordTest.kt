/*
 * Walks the forgotten-password path: the email screen, then the pin and new-password screen, then
 * back to a login screen that reaches main. The first test runs against the backend replacement.
 * The others run against ReplyServer instances, whose recorded requests show which taps reached
 * the network and which were stopped by a screen's own field checks.
 */
package app.alnono.scene.authorization.forgotten

import app.alnono.R
import app.alnono.network.ReplyServer

import backend.BackendServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner

import phone.Phone

@RunWith(RobolectricTestRunner::class)
class ForgottenPasswordTest {

    /** J4 to J6: each step needs the one before, so one test walks them, checking each screen. */
    @Test
    fun theEmailOpensThePinScreenWhoseNewPasswordOpensTheLoginThatReachesMain() {
        val server = BackendServer.start(0)
        System.setProperty("alnono.api.url", server.url())
        try {
            val phone = Phone().start()
            phone.tap("forgottenButton")
            phone.type("emailEdit", "runner@example.com")
            phone.tap("resetPaswwordButton")
            assertTrue(phone.waitFor { phone.isShown("pinEdit") })

            // The pin comes from the backend replacement for that email, so the change is
            // accepted.
            phone.type("pinEdit", server.pinFor("runner@example.com"))
            phone.type("passwordEdit", "new-secret")
            phone.tap("changePasswordButton")
            assertTrue(phone.waitFor { phone.isShown("loginButton") })
            // The start screen also has a sign-up button, so its absence shows this is a separate
            // login screen rather than the start.
            assertFalse(phone.isShown("signUpButton"))
            assertNull(phone.dialog)

            phone.type("emailEdit", "runner@example.com")
            phone.type("passWordEdit", "new-secret")
            phone.tap("loginButton")
            assertTrue(phone.waitFor { phone.isShown("btn_all") })
        } finally {
            server.stop()
        }
    }

    /** A gateway's error page, which is no JSON, still gives the user a message and leaves the screen usable. */
    @Test
    fun anErrorReplyThatIsNotJsonShowsTheGeneralMessage() {
        // Answers 502 with a plain-text body, so the reply handling meets something that is not
        // JSON.
        val replies = ReplyServer(502, "text/plain", "Bad Gateway")
        System.setProperty("alnono.api.url", replies.url)
        try {
            val phone = Phone().start()
            phone.tap("forgottenButton")
            phone.type("emailEdit", "runner@example.com")
            phone.tap("resetPaswwordButton")
            assertTrue(phone.waitFor { phone.toast == "Please, try again later" })
            // The reset button is still shown, so the app stayed on the email screen.
            assertTrue(phone.isShown("resetPaswwordButton"))
        } finally {
            replies.stop()
        }
    }

    /** Each of the three screens checks its own fields; an empty one shows its message and sends nothing. */
    @Test
    fun emptyFieldsOnTheThreeScreensShowTheirMessagesAndSendNothing() {
        val replies = ReplyServer()
        System.setProperty("alnono.api.url", replies.url)
        try {
            val phone = Phone().start()
            // Compares the current toast with a string resource's text as the activity resolves
            // it.
            fun says(message: Int) = assertEquals(phone.activity.getString(message), phone.toast)
            phone.tap("forgottenButton")
            phone.tap("resetPaswwordButton")
            says(R.string.error_you_must_enter_email)
            // Nothing has been sent yet, because the empty email was caught on the screen.
            assertEquals(0, replies.requests.size)

            phone.type("emailEdit", "runner@example.com")
            phone.tap("resetPaswwordButton")
            assertTrue(phone.waitFor { phone.isShown("pinEdit") })
            phone.tap("changePasswordButton")
            // Pin and password are both empty here and the pin message is shown, so the pin is
            // checked first.
            says(R.string.error_pin_code_is_empty)
            phone.type("pinEdit", "1234")
            phone.tap("changePasswordButton")
            says(R.string.error_password_is_empty)
            // So far only the reset request has been sent; neither failed check reached the
            // server.
            assertEquals(1, replies.requests.size)

            phone.type("passwordEdit", "new-secret")
            phone.tap("changePasswordButton")
            assertTrue(phone.waitFor { phone.isShown("loginButton") })
            phone.tap("loginButton")
            says(R.string.error_you_must_enter_email)
            phone.type("emailEdit", "runner@example.com")
            phone.tap("loginButton")
            says(R.string.error_you_must_enter_password)
            // The second request was the password change; the two refused logins added none.
            assertEquals(2, replies.requests.size)
        } finally {
            replies.stop()
        }
    }
}
