/*
 * Resolves localized strings and plurals by forwarding resource IDs and format arguments to
 * Android Resources.
 */
package app.alnono.core.common.internal

import android.content.res.Resources
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

import app.alnono.core.common.ResourceManager

internal open class AndroidResourceManager(private val resources: Resources) : ResourceManager {

    override fun getString(@StringRes resId: Int, vararg args: Any?): String =
        resources.getString(resId, *args)

    /**
     * Resources picks the plural form from quantity, and args then fill the format, for example
     * quantity 3 with arg 3.
     */
    override fun getQuantityString(@PluralsRes resId: Int, quantity: Int, vararg args: Any?): String =
        resources.getQuantityString(resId, quantity, *args)
}
