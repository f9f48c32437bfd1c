/*
 * Wraps a lifecycle owner's lifecycle in an AndroidJob.
 */
package app.alnono.core.extension

import androidx.lifecycle.LifecycleOwner
import app.alnono.core.common.internal.AndroidJob
import kotlinx.coroutines.Job
import toothpick.config.Module

fun Module.androidJob(owner: LifecycleOwner): Job = AndroidJob(owner.lifecycle)
