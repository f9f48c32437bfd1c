package app.alnono.data.api.model

/**
 * What the sign-up form collects.
 */
class UserRegister(val firstName: String, val lastName: String, val email: String, val password: String)
