package app.alnono.core.common.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * A Job that follows the given lifecycle: it is cancelled, with its children, at ON_DESTROY. A failing child
 * does not cancel it (its presenter's handler takes the failure), so the screen's later work still runs.
 */
class AndroidJob(lifecycle: Lifecycle) : Job by SupervisorJob(), LifecycleObserver {

    /**
     * Registering here ties the job to the lifecycle from construction, with no separate start
     * call.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Cancelling here also cancels every child, so the screen's coroutines stop with it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() = cancel()
}
