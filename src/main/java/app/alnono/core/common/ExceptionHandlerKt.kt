@file:JvmName("ExceptionHandlerKt")

package app.alnono.core.common

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Builds a CoroutineExceptionHandler from a lambda, and crossinline lets that lambda be captured
 * inside the object.
 */
inline fun ExceptionHandler(crossinline f: (CoroutineContext, Throwable) -> Unit): CoroutineExceptionHandler =
    object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) = f(context, exception)
    }
