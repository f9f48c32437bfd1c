/*
 * Declares a collection that only weakly refers to its items, with a factory that builds one.
 */
package app.alnono.core.data

interface WeakCollection<T> : Collection<T> {

    fun add(item: T)

    fun remove(item: T): T?
}

fun <T> weakCollectionOf(vararg items: T): WeakCollection<T> = WeakCollectionImpl(items.asList())
