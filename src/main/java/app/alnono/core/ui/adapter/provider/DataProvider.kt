/*
 * Reports how many items an adapter-facing source currently holds.
 */
package app.alnono.core.ui.adapter.provider

interface DataProvider {

    val itemCount: Int
}
