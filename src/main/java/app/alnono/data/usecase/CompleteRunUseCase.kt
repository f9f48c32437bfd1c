/*
 * Sends a run's completion body for the given id through the Api and suspends until the returned
 * Status arrives.
 */
package app.alnono.data.usecase

import app.alnono.data.api.Api
import app.alnono.data.api.model.CompleteBody
import app.alnono.data.api.model.Status
import javax.inject.Inject

class CompleteRunUseCase @Inject constructor(
    private val api: Api
) {
    suspend fun execute(id: Int, completeBody: CompleteBody): Status =
        api.completeV2Async(id, completeBody).await()
}
