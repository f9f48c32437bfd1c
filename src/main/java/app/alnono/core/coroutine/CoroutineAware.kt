/*
 * Gives implementers a coroutine scope on the UI dispatcher that ends when their job is cancelled.
 */
package app.alnono.core.coroutine

import app.alnono.core.common.Executor

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

interface CoroutineAware : CoroutineScope {

    val executor: Executor

    val job: Job

    /**
     * This is recomputed on every access, so replacing job changes where new coroutines attach.
     */
    override val coroutineContext: CoroutineContext
        get() = executor.ui + job
}
