/*
 * Pairs a status string with a list of MyChallenge entries.
 */
package app.alnono.data.api.model

class MyChallengesResponse(
        val status: String,
        val results: List<MyChallenge>
)
