/*
 * Limits an int to one of four Gravity sides.
 */
package app.alnono.core.extension

import android.view.Gravity
import androidx.annotation.IntDef

@Retention(AnnotationRetention.RUNTIME)
@IntDef(Gravity.TOP, Gravity.START, Gravity.END, Gravity.BOTTOM)
annotation class PaddingFlag
