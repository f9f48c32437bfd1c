/*
 * Small helpers for weak references, class names and value conversion.
 */
package app.alnono.core.extension

import java.lang.ref.WeakReference

fun <T> T.weak() = WeakReference(this)
/**
 * Separate JVM name keeps this apart from the extension weak().
 */
@JvmName("weakOf")
fun <T> weak(value: T) = WeakReference(value)
val Any.className: String get() = javaClass.simpleName
/**
 * For example "MainFragment@12345"; objects with equal hashCode get the same name.
 */
val Any.uniqueName get() = "${this::class.java.simpleName}@${hashCode()}"
fun Boolean.toInt() = if (this) 1 else 0
fun Any?.unit() = Unit
