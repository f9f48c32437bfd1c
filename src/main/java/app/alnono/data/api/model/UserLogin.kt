package app.alnono.data.api.model

/**
 * What a login form collects.
 */
class UserLogin(val email: String, val password: String)
