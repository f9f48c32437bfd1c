/*
 * Holds a sign-in reply's status, token and message strings.
 */
package app.alnono.data.api.model

class SignInResponse(val status: String, val token: String, val message: String)
