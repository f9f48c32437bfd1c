/*
 * Hides the soft keyboard for the focused view's window.
 */
package app.alnono.core.extension

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Does nothing when no view has focus or it has no window token; the result is always Unit.
 */
fun Activity.hideSoftInput() =
    currentFocus?.windowToken?.let { token ->
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(token, 0)
    }.unit()
