package app.alnono.app


import app.alnono.account.Account
import app.alnono.account.AccountManager
import app.alnono.data.api.Api
import app.alnono.util.AppPreferences

import com.google.gson.Gson

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun onCreateOpensTheAppScopeWithApiAndAccountManager() {
        val scope = Toothpick.openScope(app)
        assertNotNull(scope.getInstance(Api::class.java))
        val manager = scope.getInstance(AccountManager::class.java)
        assertSame(manager, scope.getInstance(AccountManager::class.java))
        assertSame(Account.Unauthorized, manager.account)
    }

    @Test
    fun anAuthorizedAccountOutlivesItsPreferencesAndLogOutClearsIt() {
        val manager = Toothpick.openScope(app).getInstance(AccountManager::class.java)
        manager.save(Account.Authorized("token-1"))

        val prefs = app.getSharedPreferences(app.packageName + "_preferences", 0)
        val account = AppPreferences(prefs, Gson()).account
        assertTrue(account is Account.Authorized)
        assertEquals("token-1", (account as Account.Authorized).token)

        manager.remove()
        assertSame(Account.Unauthorized, AppPreferences(prefs, Gson()).account)
    }
}
