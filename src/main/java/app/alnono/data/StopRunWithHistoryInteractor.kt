/*
 * Stops a run and saves its route segments locally under the monthly result that the stop created.
 * The challenge history is read before and after stopping, and the result id found only in the
 * second read is the key for the saved segments.
 */
package app.alnono.data

import app.alnono.data.api.model.CompleteBody
import app.alnono.data.api.model.MonthlyResult
import app.alnono.data.api.model.MyChallenge
import app.alnono.data.api.model.RouteSegment
import app.alnono.data.api.model.Status
import app.alnono.data.usecase.RunHistoryUseCase
import app.alnono.data.usecase.RunLocalsaveUseCase
import app.alnono.data.usecase.StopRunUseCase

import javax.inject.Inject

class StopRunWithHistoryInteractor @Inject constructor(
    private val historyUseCase: RunHistoryUseCase,
    private val stopRunUseCase: StopRunUseCase,
    private val storeHistoryUseCase: RunLocalsaveUseCase
) {
    /**
     * History must be read before execute; otherwise the new result would already be in oldData
     * and nothing would be stored. If no new item appears, the segments are not stored, but the
     * status is still returned.
     */
    suspend fun stopRun(id: Int, segments: List<RouteSegment>, completeBody: CompleteBody): Status {
        val oldData = historyUseCase.getHistory(id)
        val result = stopRunUseCase.execute(id, completeBody)
        val newData = historyUseCase.getHistory(id)
        newData.findNewItem(oldData)?.let { item ->
            storeHistoryUseCase.store(item.id, segments)
        }
        return result
    }

    /**
     * Returns the first result whose id is absent from oldData, or null if there is none; for
     * example, old ids [1,2] and new ids [1,2,3] give 3.
     */
    private fun MyChallenge.findNewItem(oldData: MyChallenge): MonthlyResult? =
        monthlyResults.find { item -> oldData.monthlyResults.none { it.id == item.id } }
}
