/*
 * Declares a contract for showing a text message as one of two kinds, a toast or a snackbar.
 * Source-only int annotations restrict which constants may be passed as the kind and the duration.
 * The extension below converts a duration constant into the value the chosen kind expects before
 * it is passed to message.
 */
package app.alnono.core.presentation

import android.widget.Toast
import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention.SOURCE

interface Messageable {

  fun message(text: String, duration: Int, @Type type: Int)

  @IntDef(Messageable.TOAST, Messageable.SNACKBAR)
  @Retention(SOURCE)
  annotation class Type

  @IntDef(
    Messageable.LENGTH_INDEFINITE,
    Messageable.LENGTH_LONG,
    Messageable.LENGTH_SHORT,
    Messageable.UNDEFINED
  )
  @Retention(SOURCE)
  annotation class Duration

  companion object {

    const val LENGTH_INDEFINITE   = -2
    const val LENGTH_LONG   = 0
    const val LENGTH_SHORT  = -1
    /**
     * UNDEFINED has the same value as LENGTH_SHORT, so duration treats it as short.
     */
    const val UNDEFINED     = -1
    const val TOAST         = 0
    const val SNACKBAR      = 1
  }
}

/* Maps a duration to the value expected by the given message type;
 * toasts use 1 for long and 0 for short. */
fun Messageable.duration(@Messageable.Duration value: Int, @Messageable.Type of: Int): Int {
  // Any kind other than SNACKBAR counts as a toast.
  val toast = of != Messageable.SNACKBAR

  // For a toast, duration(LENGTH_INDEFINITE, TOAST) gives Toast.LENGTH_LONG because toasts cannot
  // stay indefinitely. Other kinds get the constant back unchanged. Any value outside -2, -1 and 0
  // falls to Toast.LENGTH_SHORT, even for SNACKBAR.
  return when (value) {
    Messageable.LENGTH_INDEFINITE -> if (toast) Toast.LENGTH_LONG else value
    Messageable.LENGTH_SHORT -> if (toast) Toast.LENGTH_SHORT else value
    Messageable.LENGTH_LONG -> if (toast) Toast.LENGTH_LONG else value
    else -> Toast.LENGTH_SHORT
  }
}
