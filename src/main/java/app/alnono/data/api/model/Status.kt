/*
 * Holds a status and message, with an optional MyChallenge result that defaults to null.
 */
package app.alnono.data.api.model

class Status(
        val status: String,
        val message: String,
        val result: MyChallenge? = null
)
