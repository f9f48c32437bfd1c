/*
 * Declares suspend operations for loading all challenges and the user's own challenges, a
 * challenge's history, and solo or team leaderboards. The leaderboards and the challenge list have
 * load-more variants, and refresh is separate. Every method suspends, so callers must run it from
 * a coroutine.
 */
package app.alnono.scene.main.provider

import app.alnono.data.api.model.Challenge
import app.alnono.data.api.model.LeaderboardTeam
import app.alnono.data.api.model.MonthlyResult
import app.alnono.data.api.model.MyChallenge

interface ChallengesStore {

    suspend fun allChallenges(isForce: Boolean): List<Challenge>

    suspend fun myChallenges(isForce: Boolean): List<MyChallenge>

    /**
     * The result is a ChallengeData, so the caller also learns whether the challenge came as All,
     * Joined or Completed.
     */
    suspend fun challengeById(id: Int): ChallengeData?

    suspend fun challengeByPosition(position: Int, isMy: Boolean): Challenge

    suspend fun challengeHistory(id: Int): List<MonthlyResult>

    suspend fun leaderboardSolo(id: Int): List<Challenge>

    suspend fun leaderboardSoloMore(id: Int): List<Challenge>

    suspend fun leaderboardTeam(id: Int): List<LeaderboardTeam>

    suspend fun leaderboardTeamMore(id: Int): List<LeaderboardTeam>

    suspend fun loadMoreChallenges(): List<Challenge>

    suspend fun refresh()
}
