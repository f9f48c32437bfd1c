/*
 * Binds one Job for the scope, built from the owner's lifecycle.
 */
package app.alnono.core.di.module

import androidx.lifecycle.LifecycleOwner
import app.alnono.core.extension.androidJob
import kotlinx.coroutines.Job
import toothpick.config.Module

abstract class CoroutineModule(owner: LifecycleOwner) : Module() {
    init {
        bind(Job::class.java).toInstance(androidJob(owner))
    }
}
