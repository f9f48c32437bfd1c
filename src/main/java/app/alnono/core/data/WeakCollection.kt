package app.alnono.core.data

/**
 * Holds items without keeping them reachable.
 */
interface WeakCollection<T> : Collection<T> {

    fun add(item: T)

    fun remove(item: T): T?
}
