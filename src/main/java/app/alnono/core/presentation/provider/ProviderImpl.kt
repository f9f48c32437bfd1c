/*
 * A concrete provider whose backing list starts as a copy of items, or empty when items is null.
 */
package app.alnono.core.presentation.provider

open class ProviderImpl<T>(items: Collection<T>?) : AbstractProvider<T>() {

    override var holder: MutableList<T> = items?.toMutableList() ?: mutableListOf()

}
