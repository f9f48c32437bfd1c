/*
 * Supplies the coroutine dispatchers behind Executor on Android: disk IO work, main-thread UI
 * work, and "network" work, which runs on the default pool.
 */
package app.alnono.core.common.internal

import app.alnono.core.common.Executor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

class AndroidExecutor : Executor {
    override val io: CoroutineDispatcher = Dispatchers.IO
    override val ui: MainCoroutineDispatcher = Dispatchers.Main
    override val network: CoroutineDispatcher = Dispatchers.Default
}
