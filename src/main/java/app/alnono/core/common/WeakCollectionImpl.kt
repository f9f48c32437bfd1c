/*
 * Keeps items through weak references in a list; reads such as iteration and contains see only
 * items not yet cleared, each time building a fresh list of them.
 */
package app.alnono.core.common

import app.alnono.core.extension.weak

import java.lang.ref.WeakReference

class WeakCollectionImpl<T>(items: Collection<T>) : WeakCollection<T> {

    private val weakList: MutableList<WeakReference<T>> = items.map { weak(it) }.toMutableList()

    // Items whose references have not been cleared yet
    private val holder: Collection<T>
        get() = weakList.map { it.get() }.filterNotNull()

    override val size: Int
        get() = weakList.size

    override fun contains(element: T): Boolean = holder.contains(element)

    override fun containsAll(elements: Collection<T>): Boolean = holder.containsAll(elements)

    override fun isEmpty(): Boolean = weakList.isEmpty()

    override fun iterator(): Iterator<T> = holder.iterator()

    override fun add(item: T) {
        weakList += weak(item)
    }

    /**
     * Removes only the first reference whose item equals the given one and returns that item, or
     * null when none matches.
     */
    override fun remove(item: T): T? {
        return weakList
            .firstOrNull { it.get() == item }
            ?.also {
                weakList.remove(it)
            }?.get()
    }
}
