@file:JvmName("WeakCollectionKt")

package app.alnono.core.common

/**
 * The given items start out weakly held, so they need other references to stay alive.
 */
inline fun <T> weakCollectionOf(vararg items: T): WeakCollection<T> =
    WeakCollectionImpl(items.asList())
