/*
 * Shows the outcome of a code check in one untitled dialog whose layout, dialog_code_result, holds
 * a progress bar, an icon and a text. The type passed to the constructor picks one of three states
 * when the dialog is created. Progress shows the spinner with a verifying label. Verified and
 * invalid hide the spinner and show a tick or a wrong icon with their own labels.
 */
package app.alnono.scene.challenge.requestcode

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.alnono.R

class RequestCodeDialog(val type: Int, context: Context) : Dialog(context) {

    companion object {
        val TYPE_PROGRESS = 1
        val TYPE_VERIFIED = 2
        val TYPE_INVALID = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title feature is dropped before setContentView, because Android accepts window
        // features only before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_code_result)
        // A type other than 1, 2 or 3 leaves every view as the layout inflates it.
        if (type == TYPE_PROGRESS) {
            val bar = findViewById<ProgressBar>(R.id.progress_bar)
            bar.visibility = View.VISIBLE

            val icon = findViewById<ImageView>(R.id.iconType)
            icon.visibility = View.GONE

            val resultText = findViewById<TextView>(R.id.resultText)
            resultText.text = context.resources.getString(R.string.label_verifying)
        } else if (type == TYPE_VERIFIED) {
            val bar = findViewById<ProgressBar>(R.id.progress_bar)
            bar.visibility = View.GONE

            val icon = findViewById<ImageView>(R.id.iconType)
            icon.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iconType).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vec_tick))

            val resultText = findViewById<TextView>(R.id.resultText)
            resultText.text = context.resources.getString(R.string.label_verified)
        } else if (type == TYPE_INVALID) {
            val bar = findViewById<ProgressBar>(R.id.progress_bar)
            bar.visibility = View.GONE

            val icon = findViewById<ImageView>(R.id.iconType)
            icon.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iconType).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vec_wrong))

            val resultText = findViewById<TextView>(R.id.resultText)
            resultText.text = context.resources.getString(R.string.label_invalid_code)
        }
    }

}
