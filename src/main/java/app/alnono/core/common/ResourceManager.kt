/*
 * Looks up strings and plurals by resource id, with format arguments.
 */
package app.alnono.core.common

interface ResourceManager {

    fun getString(resId: Int, vararg formatArgs: Any?): String

    fun getQuantityString(resId: Int, quantity: Int, vararg formatArgs: Any?): String

}
