/*
 * Supplies the gravity used with the top inset; NO_GRAVITY unless overridden.
 */
package app.alnono.core.view

import android.view.Gravity

interface WindowInsetsGravityAware {

    val windowInsetsGravity: Int
        get() = Gravity.NO_GRAVITY
}
