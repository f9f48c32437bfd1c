/*
 * Stores the account in Preferences. Reads fall back to Unauthorized when nothing is stored, and
 * remove writes Unauthorized instead of deleting the entry.
 */
package app.alnono.account

import app.alnono.util.Preferences

import javax.inject.Inject

class AppAccountManager @Inject constructor(
    private val preferences: Preferences
) : AccountManager {

    /**
     * Kept only in this object and never written to Preferences.
     */
    override var tempEmail: String? = null
        set(value) { field = value }

    override val account: Account get() = preferences.account ?: Account.Unauthorized

    override fun save(account: Account) {
        preferences.account = account
    }

    override fun remove() {
        save(Account.Unauthorized)
    }

}
