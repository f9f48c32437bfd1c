/*
 * Shows a non-cancelable modal dialog with a progress layout over an Activity that is held only
 * weakly. The dialog is built the first time it is shown and cached through a weak reference.
 * Hiding dismisses it and drops the cache, so the next show builds a fresh dialog. A Customizer
 * supplies the layout and a hook that runs after the dialog is created.
 */
package app.alnono.core.presentation.internal

import android.app.Activity
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import app.alnono.core.R
import app.alnono.core.extension.unit
import app.alnono.core.extension.weak
import app.alnono.core.presentation.ProgressManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.lang.ref.WeakReference
import javax.inject.Inject

class DialogProgressManager(
  activity: Activity,
  private val customizer: Customizer
) : ProgressManager {

  @Inject
  constructor(activity: Activity) :
      this(activity, Customizer())

  private val weakActivity = activity.weak()
  private var weakDialog: WeakReference<AlertDialog>? = null

  private val activity: Activity?
    get() = weakActivity.get()

  /**
   * Builds and caches a new dialog when none is cached or the old one was collected. It returns
   * null once the Activity is gone, which makes showProgress a no-op.
   */
  private val dialog: AlertDialog?
    get() = weakDialog?.get() ?: activity?.let { activity ->
      activity.createDialog()
    }

  private fun Activity.createDialog(): AlertDialog =
    MaterialAlertDialogBuilder(this)
      .setView(customizer.layoutResId)
      .setCancelable(false)
      .create()
      .apply { customizer.customize(this) }
      .also { weakDialog = it.weak() }

  override fun showProgress() {
    dialog?.show().unit()
  }

  override fun hideProgress() {
    // Reads the cache directly rather than through dialog, so hiding never creates a dialog just
    // to dismiss it.
    weakDialog?.get()?.dismiss()
    weakDialog = null
  }

  /**
   * Subclass to change the layout or adjust each new dialog before it is shown.
   */
  open class Customizer(
    @LayoutRes val layoutResId: Int = R.layout.dialog_progress
  ) {

    open fun customize(dialog: AlertDialog) {
      // Does nothing by default
    }
  }
}
