/*
 * Shows the forgotten-password form and sends a valid email to the presenter. When its scope is
 * created, it installs a module that binds this fragment as the view and also binds a presenter,
 * which the member injector then places in presenter. A click on the reset button reads the email
 * field and checks it against Android's email pattern. It then either calls reset or shows an
 * error toast.
 */
package app.alnono.scene.authorization.forgotten

import android.os.Bundle
import android.util.Patterns
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText

import app.alnono.R
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.presentation.Messageable
import app.alnono.core.ui.StatusBarStyleable
import app.alnono.core.ui.VisibleToolbar
import app.alnono.core.ui.fragment.BaseFragment

import javax.inject.Inject

import toothpick.Scope

class ForgottenPasswordFragment : BaseFragment(), ScopeAware, ForgottenPasswordScene.View, View.OnClickListener, VisibleToolbar, StatusBarStyleable {

    override val isVisibleToolbar: Boolean = true

    override val isLightStatusBar: Boolean = true

    override val toolbarTitleRes: Int = R.string.toolbar_forgotten_password

    override val layoutResId: Int = R.layout.fragment_forgotten_password
    override fun onScopeCreated(scope: Scope) {
        scope.installModules(ForgottenPasswordModule(this))
    }

    @Inject
    lateinit var presenter: ForgottenPasswordScene.Presenter

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The fragment itself handles the click, dispatching on the view id in onClick.
        requireView().findViewById<AppCompatButton>(R.id.resetPaswwordButton).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.resetPaswwordButton -> {
                val emailEdit = requireView().findViewById<AppCompatEditText>(R.id.emailEdit)
                emailEdit.text?.let { email ->
                    if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        presenter.reset(email.toString())
                    } else {
                        message(getString(R.string.error_you_must_enter_email), -1, Messageable.TOAST)
                    }
                }
            }
        }
    }


    companion object {
        fun newInstance() = ForgottenPasswordFragment()
    }
}
