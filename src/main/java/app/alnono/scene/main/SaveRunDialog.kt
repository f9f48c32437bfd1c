/*
 * Asks whether to keep an interrupted run and passes the answer to the target fragment as an
 * activity-result call: RESULT_OK for save and RESULT_CANCELED for lose, both with the caller's
 * request code.
 */
package app.alnono.scene.main

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import app.alnono.R

import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SaveRunDialog() : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Building the dialog needs an attached activity; without one, an IllegalStateException is
        // thrown instead.
        activity?.let{
            val dialog = MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.message_save_run)
                .setPositiveButton(R.string.action_save, object: DialogInterface.OnClickListener{
                    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                        resultSuccess()
                    }
                })
                .setNegativeButton(R.string.action_lose, object: DialogInterface.OnClickListener{
                    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                        resultNegative()
                    }
                })
                .create()
            return dialog ?: throw IllegalStateException("Activity cannot be null")
        }
        throw IllegalStateException("Activity cannot be null")
    }

    private fun resultSuccess() {
        dialog?.dismiss()
        // Calls the target's onActivityResult directly with an empty Intent; if no target fragment
        // was set, the choice goes nowhere.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent())
    }

    private fun resultNegative() {
        dialog?.dismiss()
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, Intent())
    }
}
