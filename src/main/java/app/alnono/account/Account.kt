/*
 * Models login state as either an authorized session carrying a token or the single unauthorized
 * state.
 */
package app.alnono.account

sealed class Account {
    open class Authorized(val token: String) : Account()
    object Unauthorized : Account()
}
