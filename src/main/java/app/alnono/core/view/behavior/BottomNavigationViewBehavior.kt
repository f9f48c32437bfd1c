/*
 * Lifts any snackbar above the child view: each time the coordinator asks whether a sibling is a
 * dependency, a snackbar gets a bottom margin equal to the child's height plus a spacing
 * dimension. It counts zero height when the child is not visible.
 */
package app.alnono.core.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.alnono.core.R
import com.google.android.material.snackbar.Snackbar

class BottomNavigationViewBehavior<V : View>(
	context: Context,
	attrs: AttributeSet?
) : CoordinatorLayout.Behavior<V>(context, attrs), CoordinatorLayout.AttachedBehavior {

	private val spacing = context.resources.getDimensionPixelOffset(R.dimen.spacing)

	override fun getBehavior() = this

	override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
		dependency.layoutParams?.let { layoutParams ->
			if (layoutParams is CoordinatorLayout.LayoutParams) {
				val size = if (child.visibility != View.VISIBLE) 0 else child.height

				if (dependency is Snackbar.SnackbarLayout) {
					layoutParams.bottomMargin = size + spacing
				}

				// The margin only takes effect once the params are assigned back; other
				// dependencies just get their unchanged params set again.
				dependency.layoutParams = layoutParams
			}
		}

		return super.layoutDependsOn(parent, child, dependency)
	}
}
