/*
 * Lets a child fragment state how its top overlaps its parent: it either fits the system window or
 * uses a pixel offset. The default is a zero offset, and the Context constructor reads the offset
 * from a dimension resource.
 */
package app.alnono.core.ui.fragment.overlap

import android.content.Context
import androidx.annotation.DimenRes

interface OverlappingChild {

    val overlapTop: Overlap
        get() = Overlap.Offset()

    sealed class Overlap {
        object FitSystemWindow : Overlap()
        class Offset(val value: Int = 0) : Overlap() {
            constructor(context: Context, @DimenRes resId: Int) :
                this(context.resources.getDimensionPixelOffset(resId))
        }
    }
}
