/*
 * Declares a collection with add and remove, plus a factory building WeakCollectionImpl.
 */
package app.alnono.core.common

interface WeakCollection<T> : Collection<T> {
    fun add(item: T)
    fun remove(item: T): T?
}

inline fun <T> weakCollectionOf(vararg items: T): WeakCollection<T> =
    WeakCollectionImpl(items.asList())
