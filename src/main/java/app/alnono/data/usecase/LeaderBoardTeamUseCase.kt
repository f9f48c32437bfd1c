/*
 * Pages a team leaderboard for an id forty entries per request; loadNew fetches page 1 itself and
 * primes the cursor, and loadMore continues until the reply's meta shows the last page.
 */
package app.alnono.data.usecase

import app.alnono.data.api.Api
import app.alnono.data.api.model.LeaderboardTeam
import javax.inject.Inject

class LeaderBoardTeamUseCase @Inject constructor(
    private val api: Api
) {
    private var isLoading = false
    private var currentPage = 1
    private var canLoadMore = true


    suspend fun loadMore(id: Int): List<LeaderboardTeam> {
        return if (!canLoadMore) {
            emptyList()
        } else {
            val response = api.leaderboardTeamPagination(id, 40, currentPage).await()
            canLoadMore = response.meta.currentPage < response.meta.lastPage
            currentPage += 1
            response.data.result
        }
    }

    suspend fun loadNew(id: Int): List<LeaderboardTeam> {
        canLoadMore = true
        // Page 1 is requested just below, so the next loadMore starts at page 2.
        currentPage = 2
        return api.leaderboardTeamPagination(id, 40, 1).await().data.result
    }
}
