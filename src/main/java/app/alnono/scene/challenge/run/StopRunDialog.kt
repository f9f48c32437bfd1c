/*
 * Shows a dialog with no title that asks whether to continue or stop a run, and forwards each
 * button click to the listener given at construction.
 */
package app.alnono.scene.challenge.run

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import app.alnono.R

class StopRunDialog(context : Context,
                    val stopRunDialogListener: OnStopRunDialogListener)
	: Dialog(context, R.style.StopRunTheme),
		View.OnClickListener{

	interface OnStopRunDialogListener {
		fun continueClicked()
		fun stopClicked()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// This must come before setContentView, because Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		setContentView(R.layout.dialog_stop_run)
		findViewById<TextView>(R.id.continue_button).setOnClickListener(this)
		findViewById<TextView>(R.id.stop_button).setOnClickListener(this)
	}

	/**
	 * Clicks from any other view are ignored.
	 */
	override fun onClick(v: View) {
		if (v.id == R.id.continue_button) {
			stopRunDialogListener.continueClicked()
		} else if (v.id == R.id.stop_button) {
			stopRunDialogListener.stopClicked()
		}
	}
}
