/*
 * Reads the sign-up form straight from SignUpFragment's view and turns it into a UserRegister or
 * the message of the first problem found.
 */
package app.alnono.scene.authorization.signup

import android.util.Patterns
import androidx.appcompat.widget.AppCompatEditText
import app.alnono.R
import app.alnono.data.Result
import app.alnono.data.api.model.UserRegister

class Collector : SignUpScene.Collector {

    /**
     * Fields are checked in form order, so only the first failing field is reported. Nothing is
     * trimmed, so the values are sent exactly as typed.
     */
    override fun collect(view: SignUpScene.View): Result<UserRegister> {

        // The fields are found through the fragment's own view, so any other View implementation
        // gets the generic error.
        if (view !is SignUpFragment) {
            return Result.Failure(R.string.error_something_went_wrong)
        }

        // requireView throws IllegalStateException if called when the fragment has no view, for
        // example after the view is destroyed.
        val firstNameEditable = view.requireView().findViewById<AppCompatEditText>(R.id.firstNameEdit).text
        // Whitespace-only input such as three spaces counts as empty; " Ann " passes and is kept
        // with its spaces.
        val firstName = if (firstNameEditable.toString().isBlank()) {
            return Result.Failure(R.string.error_you_must_enter_first_name)
        } else {
            firstNameEditable.toString()
        }

        val lastNameEditable = view.requireView().findViewById<AppCompatEditText>(R.id.lastNameEdit).text
        val lastName = if (lastNameEditable.toString().isBlank()) {
            return Result.Failure(R.string.error_you_must_enter_last_name)
        } else {
            lastNameEditable.toString()
        }

        val emailEditable = view.requireView().findViewById<AppCompatEditText>(R.id.emailEdit).text
        val email = if (Patterns.EMAIL_ADDRESS.matcher(emailEditable).matches()) {
            emailEditable.toString()
        } else {
            return Result.Failure(R.string.error_you_must_enter_email)
        }

        val passwordEditable = view.requireView().findViewById<AppCompatEditText>(R.id.passWordEdit).text
        // Only blankness is checked, so a one-character password is accepted.
        val password = if (passwordEditable.toString().isBlank()) {
            return Result.Failure(R.string.error_you_must_enter_password)
        } else {
            passwordEditable.toString()
        }

        // Reached only when all four fields passed, in the order first name, last name, email,
        // password.
        return Result.Success(UserRegister(firstName, lastName, email, password))
    }
}
