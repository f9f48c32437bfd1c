package app.alnono.scene.main.challenges

import app.alnono.account.Account
import app.alnono.account.AccountManager

import backend.BackendServer

import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import phone.Phone

import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class LogOutTest {

    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        System.setProperty("alnono.api.url", server.url())
    }

    @After
    fun stopServer() = server.stop()

    /** Both lists carry the logout menu, each through its own presenter. */
    @Test
    fun logOutFromEitherListDropsTheAccountAndReturnsToSignIn() {
        val accounts = Toothpick.openScope(RuntimeEnvironment.getApplication()).getInstance(AccountManager::class.java)
        val phone = Phone().start()
        for (list in listOf("btn_all", "btn_mine")) {
            phone.type("emailEdit", "runner@example.com")
            phone.type("passWordEdit", "secret")
            phone.tap("loginButton")
            assertTrue(phone.waitFor { phone.isShown(list) })
            phone.tap(list)
            phone.menu("logout")
            assertTrue(phone.waitFor { phone.isShown("loginButton") })
            assertSame(Account.Unauthorized, accounts.account)
        }
    }
}
