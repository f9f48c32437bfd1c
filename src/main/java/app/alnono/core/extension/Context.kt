/*
 * Shows a short placeholder toast for unfinished features.
 */
package app.alnono.core.extension

import android.content.Context
import android.widget.Toast

fun Context.notImplemented() = Toast.makeText(this, "not implemented yet", Toast.LENGTH_SHORT).show()
