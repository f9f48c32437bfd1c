/*
 * Supplies three named coroutine dispatchers: ui, io and network.
 */
package app.alnono.core.common

import kotlinx.coroutines.CoroutineDispatcher

interface Executor {
    val ui : CoroutineDispatcher
    val io : CoroutineDispatcher
    val network: CoroutineDispatcher
}
