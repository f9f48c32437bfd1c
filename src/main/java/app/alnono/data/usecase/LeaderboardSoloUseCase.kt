/*
 * Pages the solo leaderboard for an id forty rows per request, returning each page's result list;
 * loadNew reads page 1 directly and leaves the cursor at page 2 for loadMore.
 */
package app.alnono.data.usecase

import app.alnono.data.api.Api
import app.alnono.data.api.model.Challenge
import javax.inject.Inject

class LeaderboardSoloUseCase @Inject constructor(
    private val api: Api
) {

    private var currentPage = 1
    private var canLoadMore = true


    suspend fun loadMore(id: Int): List<Challenge> {
        return if (!canLoadMore) {
            emptyList()
        } else {
            val response = api.leaderboardSoloPagination(id, 40, currentPage).await()
            // With meta currentPage 4 and lastPage 4 the flag turns false and further loadMore
            // calls return empty lists.
            canLoadMore = response.meta.currentPage < response.meta.lastPage
            currentPage += 1
            response.data.result
        }
    }

    suspend fun loadNew(id: Int): List<Challenge> {
        canLoadMore = true
        currentPage = 2
        return api.leaderboardSoloPagination(id, 40, 1).await().data.result
    }
}
