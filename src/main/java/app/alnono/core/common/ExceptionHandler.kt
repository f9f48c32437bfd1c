/*
 * Builds coroutine exception handlers whose context key is CoroutineExceptionHandler, so placing
 * one in a coroutine context replaces any earlier handler there; the inline factory wraps a lambda
 * as one.
 */
package app.alnono.core.common

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

abstract class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    final override val key: CoroutineContext.Key<*> = CoroutineExceptionHandler
}

inline fun ExceptionHandler(crossinline f: (CoroutineContext, Throwable) -> Unit): CoroutineExceptionHandler =
    object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) = f(context, exception)
    }
