/*
 * Pages through the user-available challenges ten per request, holding the next page number and an
 * end flag across calls; loadNew sets page 1 and clears the end flag before fetching.
 */
package app.alnono.data.usecase

import app.alnono.data.api.Api
import app.alnono.data.api.model.Challenge
import javax.inject.Inject

class AvailableForUsersChallengesUseCase @Inject constructor(
    private val api: Api
) {
    private var isLoading = false
    private var currentPage = 1
    private var canLoadMore = true


    suspend fun loadMore(): List<Challenge> {
        return if (!canLoadMore) {
            emptyList()
        } else {
            val response = api.availableUserChallengesPagingAsync(10, currentPage).await()
            // Once currentPage reaches lastPage this becomes false, and later loadMore calls
            // return an empty list without a request.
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
