/*
 * Reads the email and password from a fragment-backed view and builds a UserLogin result, stopping
 * at the first problem with a Failure that carries a string resource. The checks run in a fixed
 * order: the view type, then the email format, then a non-blank password.
 */
package app.alnono.scene.authorization.forgotten.login

import android.util.Patterns
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import app.alnono.R
import app.alnono.data.Result
import app.alnono.data.api.model.UserLogin

class Collector : ForgottenPasswordLoginScene.Collector {

    override fun collect(view: ForgottenPasswordLoginScene.View): Result<UserLogin> {

        // The View interface does not promise a Fragment, and requireView needs one, so any other
        // implementation gets the generic error.
        if (view !is Fragment) {
            return Result.Failure(R.string.error_something_went_wrong)
        }

        val emailEdit = view.requireView().findViewById<AppCompatEditText>(R.id.emailEdit)
        val emailEditable = emailEdit.text
        // matches() tests the whole text, so an address with a trailing space fails.
        val email = if (Patterns.EMAIL_ADDRESS.matcher(emailEditable).matches()) {
            emailEditable.toString()
        } else {
            return Result.Failure(R.string.error_you_must_enter_email)
        }

        val passwordEdit = view.requireView().findViewById<AppCompatEditText>(R.id.passWordEdit)
        val passwordEditable = passwordEdit.text
        // Only the blank check is applied, and the password is passed on as typed, including any
        // surrounding spaces.
        val password = if (passwordEditable.toString().isBlank()) {
            return Result.Failure(R.string.error_you_must_enter_password)
        } else {
            passwordEditable.toString()
        }

        return Result.Success(UserLogin(email, password))
    }
}
