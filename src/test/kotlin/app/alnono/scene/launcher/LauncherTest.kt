/*
 * Launching the app chooses between the sign-in and main screens from the saved account. With
 * none, the login button shows and the main tabs do not. After an authorized account is saved
 * through the AccountManager of the application's Toothpick scope, a new launch shows the tabs
 * instead.
 */
package app.alnono.scene.launcher

import app.alnono.account.Account
import app.alnono.account.AccountManager

import backend.BackendServer

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import phone.Phone

import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        System.setProperty("alnono.api.url", server.url())
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun launchShowsSignInWithoutAnAccountAndMainWithASavedOne() {
        val signedOut = Phone().start()
        assertTrue(signedOut.isShown("loginButton"))
        assertFalse(signedOut.isShown("btn_all"))
        // The first activity is taken through pause, stop and destroy before the account is saved,
        // so the second launch starts afresh.
        signedOut.controller.pause().stop().destroy()

        Toothpick.openScope(RuntimeEnvironment.getApplication()).getInstance(AccountManager::class.java)
            .save(Account.Authorized("saved-token"))
        val signedIn = Phone().start()
        assertTrue(signedIn.isShown("btn_all"))
        assertFalse(signedIn.isShown("loginButton"))
    }
}
