/*
 * Stores weak references to items and shows only the ones still alive, reading a fresh snapshot on
 * each query. size and isEmpty count cleared references too. For example, with three items added
 * and one collected, size is 3 but iteration yields 2.
 */
package app.alnono.core.data

import app.alnono.core.extension.weak

import java.lang.ref.WeakReference

class WeakCollectionImpl<T>(items: Collection<T>) : WeakCollection<T> {

    private val weakList = items.map { item ->
        weak(item)
    }.toMutableList()

    override val size: Int
        get() = weakList.size

    /**
     * A new list of live values is built on every access, so iterating is unaffected by later add
     * or remove calls.
     */
    private val holder
        get() = weakList.flatMap { weakInstance ->
            weakInstance.get()?.let { value ->
                listOf(value)
            }.orEmpty()
        }

    override fun contains(element: T): Boolean = holder.contains(element)

    override fun containsAll(elements: Collection<T>): Boolean = holder.containsAll(elements)

    override fun isEmpty(): Boolean = weakList.isEmpty()

    override fun iterator(): Iterator<T> = holder.iterator()

    override fun add(item: T) {
        weakList += weak(item)
    }

    override fun remove(item: T): T? {
        val weak = weakList.firstOrNull { weakInstance ->
            weakInstance.get() == item
        }

        // Only the first match is removed. When item is null it matches the first cleared
        // reference, which is then dropped and null is returned.
        return weak?.also(weakList::remove)?.get()
    }
}
