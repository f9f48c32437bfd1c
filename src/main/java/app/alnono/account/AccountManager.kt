/*
 * Defines how the current account is read, saved and cleared, along with a temporary email slot.
 */
package app.alnono.account

interface AccountManager {

    val account: Account
    var tempEmail:String?
    fun save(account: Account)
    fun remove()
}
