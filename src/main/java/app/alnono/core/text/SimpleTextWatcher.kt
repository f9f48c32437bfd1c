/*
 * Gives every TextWatcher callback an empty default body, so implementers override only the
 * callbacks they need, such as afterTextChanged.
 */
package app.alnono.core.text

import android.text.Editable
import android.text.TextWatcher

interface SimpleTextWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {}
}
