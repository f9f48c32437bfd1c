/*
 * Unpaged challenge list with status; open so subclasses can override both properties.
 */
package app.alnono.data.api.model

open class ChallengesResponse(open val status: String, open val challenges: List<Challenge>)
