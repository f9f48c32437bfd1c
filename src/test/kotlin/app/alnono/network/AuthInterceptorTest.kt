/*
 * Runs the app under Robolectric against a ReplyServer reached through the alnono.api.url system
 * property. Each test sets that property, runs its steps and stops the server afterwards. The
 * first test checks that a saved token goes out as a Bearer header and that an HTML reply signs
 * the user out and shows the sign-in screen. The second test checks the toast for a 429 reply and
 * that no pooled connection is still in use once the call has finished.
 */
package app.alnono.network

import app.alnono.account.Account
import app.alnono.account.AccountManager

import okhttp3.OkHttpClient

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import phone.Phone

import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class AuthInterceptorTest {

    /**
     * openScope returns the existing scope for the application, so every access reaches the same
     * bindings.
     */
    private val scope get() = Toothpick.openScope(RuntimeEnvironment.getApplication())

    private val accounts get() = scope.getInstance(AccountManager::class.java)

    /**
     * The property is set before the block runs and never cleared, so it keeps the last server's
     * url; stop runs even when an assertion fails.
     */
    private fun <T> answering(server: ReplyServer, block: () -> T): T {
        System.setProperty("alnono.api.url", server.url)
        try {
            return block()
        } finally {
            server.stop()
        }
    }

    @Test
    fun theSavedTokenGoesAsBearerAndAnHtmlReplyDropsTheAccountBackToSignIn() {
        // The status is a success, so only the HTML content type marks this reply as wrong.
        val server = ReplyServer(200, "text/html; charset=utf-8", "<html><body>Log in</body></html>")
        answering(server) {
            // Saved before start, so the first request already carries the token.
            accounts.save(Account.Authorized("token-24"))
            val phone = Phone().start()
            assertTrue(phone.waitFor { phone.isShown("loginButton") })
            // The same Unauthorized object the preferences getter falls back to when no account is
            // stored.
            assertSame(Account.Unauthorized, accounts.account)
            assertTrue(server.requests.isNotEmpty())
            // The second item of each pair is the Authorization header; only the first request is
            // checked.
            assertEquals("Bearer token-24", server.requests.first().second)
        }
    }

    @Test
    fun aTooManyRequestsReplyShowsTheInterceptorsMessageAndFreesItsConnection() {
        answering(ReplyServer(429, "application/json", """{"error": "slow down"}""")) {
            val phone = Phone().start()
            phone.type("emailEdit", "runner@example.com")
            phone.type("passWordEdit", "secret")
            phone.tap("loginButton")
            // The exact text must match; waitFor keeps polling until the toast shows it.
            assertTrue(phone.waitFor { phone.toast == "There is some error.Please try again later" })
            // The replaced reply was closed: no connection stays taken by the finished call.
            val pool = scope.getInstance(OkHttpClient::class.java).connectionPool
            // When every pooled connection is idle, none is still held by the finished 429 call.
            assertEquals(pool.connectionCount(), pool.idleConnectionCount())
        }
    }
}
