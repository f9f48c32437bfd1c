/*
 * Indexed lookup; get throws NullPointerException wherever getOrNull yields null.
 */
package app.alnono.core.ui.adapter.provider

interface Obtainable<T> {

    operator fun get(index: Int): T = getOrNull(index)!!

    fun getOrNull(index: Int): T?
}
