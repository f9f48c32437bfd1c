/*
 * String constants for the joined and complete challenge states.
 */
package app.alnono.data

object ChallengeStatus {
    const val JOINED = "joined"
    const val COMPLETE = "complete"
}
