/*
 * Names three challenge lists: all, joined and completed.
 */
package app.alnono.scene.main.provider

enum class ChallengeType {
    ALL,
    JOINED,
    COMPLETED
}
