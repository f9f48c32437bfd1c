/*
 * Shows a placeholder screen with a light status bar. newInstance stores optional text in the
 * arguments, and onViewCreated puts it into the centre TextView.
 */
package app.alnono.core.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import app.alnono.core.R
import app.alnono.core.ui.StatusBarStyleable

open class DummyFragment : BaseFragment(), StatusBarStyleable {

    companion object {

        private const val KEY_TEXT = ".KEY_1"

        fun newInstance(text: String? = null) = DummyFragment().apply {
            arguments = Bundle(1).apply {
                putString(KEY_TEXT, text)
            }
        }
    }

    override val isLightStatusBar: Boolean = true
    override val layoutResId: Int = R.layout.fragment_dummy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When no text was given, the getString call yields null and the layout's own text stays.
        arguments?.getString(KEY_TEXT)?.let {
            view.findViewById<TextView>(R.id.centerTextView).text = it
        }
    }
}
