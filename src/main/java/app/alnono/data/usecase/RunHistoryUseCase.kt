/*
 * Fetches a challenge's history from the API by id, waiting for the deferred call and returning
 * only its result field.
 */
package app.alnono.data.usecase

import app.alnono.data.api.Api
import app.alnono.data.api.model.MyChallenge

import javax.inject.Inject

class RunHistoryUseCase @Inject constructor(private val api: Api) {

    suspend fun getHistory(id: Int): MyChallenge {
        return api
            .challengeHistoryAsync(id)
            .await()
            .result
    }
}
