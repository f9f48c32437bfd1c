package app.alnono.core.common

interface WeakCollection<T> : Collection<T> {
    fun add(item: T)
    /**
     * Returns the removed item, or null if nothing matched.
     */
    fun remove(item: T): T?
}
