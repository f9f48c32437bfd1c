package app.alnono.data.usecase

import app.alnono.data.api.Api
import app.alnono.data.api.model.CompleteBody
import app.alnono.data.api.model.Status

import javax.inject.Inject

/**
 * Stops a run from continuing to run.
 * @see CompleteBody
 */
class StopRunUseCase @Inject constructor(
    private val api: Api
) {
    /**
     * Suspends until the server answers; request errors propagate to the caller.
     */
    suspend fun execute(id: Int, completeBody: CompleteBody): Status = api.stopRunV2Async(id, completeBody).await()
}
