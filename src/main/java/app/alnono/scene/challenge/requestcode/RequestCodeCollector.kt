/*
 * Turns the access-code screen's input into a CodeRequest by wrapping the raw text of the
 * requestCodeEdit field in a success, with no trimming and no check for empty text.
 */
package app.alnono.scene.challenge.requestcode

import androidx.appcompat.widget.AppCompatEditText
import app.alnono.R
import app.alnono.data.Result
import app.alnono.data.api.model.CodeRequest

class RequestCodeCollector : RequestCodeScene.Collector {

    override fun collect(view: RequestCodeScene.View): Result<CodeRequest> {
        if (view is RequestCodeFragment) {
            val editText = view.requireView().findViewById<AppCompatEditText>(R.id.requestCodeEdit)
            val requestCodeStr = editText.text.toString()
            return Result.Success(
                CodeRequest(requestCodeStr))
        }
        // Any other View implementation gets a failure carrying the generic error string.
        return Result.Failure(R.string.error_something_went_wrong)
    }

}
