/*
 * Wraps a list supplied by a subclass so that changes made through the list methods are reported
 * to a weakly held Provider.Delegate. Each single or range mutator captures the affected index,
 * changes holder, then calls the matching notify method. Bulk removals and whole-list replacements
 * rebuild holder and send notifyDataSetChanged instead. Read methods pass straight through to
 * holder.
 */
package app.alnono.core.presentation.provider

import app.alnono.core.extension.weak
import java.lang.ref.WeakReference

abstract class AbstractProvider<T> : Provider<T> {

    /**
     * Held weakly so the provider does not keep its delegate reachable; once the delegate is
     * collected, get() returns null and every notification is skipped.
     */
    private var _delegate: WeakReference<Provider.Delegate>? = null
    protected abstract var holder: MutableList<T>

    override val size: Int get() = holder.size

    override var delegate: Provider.Delegate?
        get() = _delegate?.get()
        set(value) {
            _delegate = if (value != null) weak(value) else null
        }

    override fun add(element: T): Boolean {
        // The index is taken before adding, so appending to a list of 3 items reports an insertion
        // at position 3.
        val index = holder.size
        return holder.add(element).also { delegate?.notifyItemInserted(index) }
    }

    override fun remove(element: T): Boolean {
        // The index must be looked up before removal because the element is gone afterward. remove
        // drops only the first equal element, which is the one indexOf finds.
        val index = holder.indexOf(element)
        return holder.remove(element)
            .also { if (it && index != -1) delegate?.notifyItemRemoved(index) }
    }

    override fun addAll(elements: Collection<T>): Boolean {
        val index = holder.size
        return holder.addAll(elements)
            .also { if (it) delegate?.notifyItemRangeInserted(index, elements.size) }
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        return holder.addAll(index, elements).also {
            if (it) delegate?.notifyItemRangeInserted(index, elements.size)
        }
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        // Removes from a copy and then assigns the copy to holder, so a subclass's holder setter
        // receives the new list. notifyDataSetChanged is sent whether or not anything was removed.
        return holder.toMutableList().let { copy ->
            copy.removeAll(elements).also { holder = copy }
        }.also {
            delegate?.notifyDataSetChanged()
        }
    }

    override fun retainAll(elements: Collection<T>): Boolean {
        return holder.toMutableList().let { copy ->
            copy.retainAll(elements).also { holder = copy }
        }.also {
            delegate?.notifyDataSetChanged()
        }
    }

    override fun set(index: Int, element: T): T = holder.set(index, element)
        .also { delegate?.notifyItemChanged(index) }

    override fun add(index: Int, element: T) = holder.add(index, element)
        .also { delegate?.notifyItemInserted(index) }

    override fun removeAt(index: Int): T = holder.removeAt(index)
        .also { delegate?.notifyItemRemoved(index) }

    override fun clear() {
        // The size is read before clearing, so a list of 5 items reports a removed range starting
        // at 0 with count 5.
        size.also {
            holder.clear()
            delegate?.notifyItemRangeRemoved(0, it)
        }
    }

    override fun contains(element: T): Boolean = holder.contains(element)

    override fun containsAll(elements: Collection<T>): Boolean = holder.containsAll(elements)

    override fun get(index: Int): T = holder[index]

    override fun indexOf(element: T): Int = holder.indexOf(element)

    override fun isEmpty(): Boolean = holder.isEmpty()

    /**
     * Iterators, sub-lists and the list returned by toList all act on holder directly, so changes
     * made through them send no notification.
     */
    override fun iterator(): MutableIterator<T> = holder.iterator()

    override fun lastIndexOf(element: T): Int = holder.lastIndexOf(element)

    override fun listIterator(): MutableListIterator<T> = holder.listIterator()

    override fun listIterator(index: Int): MutableListIterator<T> = holder.listIterator(index)

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> =
        holder.subList(fromIndex, toIndex)

    override fun set(data: List<T>) {
        // Copies data into a new list, so later changes to the caller's list do not reach holder.
        holder = mutableListOf<T>().apply { addAll(data) }
        delegate?.notifyDataSetChanged()
    }

    override fun addAll(data: List<T>) {
        holder.addAll(data)
        delegate?.notifyDataSetChanged()
    }

    /**
     * Returns holder itself rather than a copy.
     */
    override fun toList(): List<T> = holder

}
