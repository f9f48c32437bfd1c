/*
 * Pages through the available challenges ten per request, keeping the next page number and whether
 * more exist between calls; loadNew resets to page 1 before fetching.
 */
package app.alnono.data.usecase

import app.alnono.data.api.Api
import app.alnono.data.api.model.Challenge
import javax.inject.Inject

class AvailableChallengesUseCase @Inject constructor(
    private val api: Api
) {
    private var isLoading = false
    private var currentPage = 1
    private var canLoadMore = true


    suspend fun loadMore(): List<Challenge> {
        return if (!canLoadMore) {
            emptyList()
        } else {
            val response = api.availableChallengesPagingAsync(10, currentPage).await()
            // When meta reports page 3 of 3, this turns false, so later loadMore calls return an
            // empty list without a request until loadNew.
            canLoadMore = response.meta.currentPage < response.meta.lastPage
            currentPage += 1
            response.data.challenges
        }
    }

    suspend fun loadNew(): List<Challenge> {
        canLoadMore = true
        currentPage = 1
        return loadMore()
    }
}
