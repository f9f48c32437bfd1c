/*
 * Shows a screen where the user enters a PIN and a new password, checks that neither field is
 * blank, and passes both strings to the injected presenter. onScopeCreated installs the module
 * that binds this fragment as the scene's view. The member injector then fills the lateinit
 * presenter field, so the presenter must be set before the first button click. Blank input is
 * reported with a toast and never reaches the presenter.
 */
package app.alnono.scene.authorization.forgotten.update

import android.os.Bundle
import android.view.View

import app.alnono.R
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.presentation.Messageable
import app.alnono.core.ui.StatusBarStyleable
import app.alnono.core.ui.VisibleToolbar
import app.alnono.core.ui.fragment.BaseFragment

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_update_forgotten_password.view.*

import toothpick.Scope

class UpdateForgottenPasswordFragment : BaseFragment(), ScopeAware, UpdateForgottenPasswordScene.View,
    VisibleToolbar, View.OnClickListener, StatusBarStyleable {

    companion object {
        fun newInstance(): UpdateForgottenPasswordFragment {
            return UpdateForgottenPasswordFragment()
        }
    }

    /**
     * Set by the member injector from the scope, which resolves the binding from
     * UpdateForgottenPasswordModule; reading it before injection throws because it is lateinit.
     */
    @Inject
    lateinit var presenter: UpdateForgottenPasswordScene.Presenter

    override val toolbarTitleRes: Int = R.string.toolbar_forgotten_password
    override val isVisibleToolbar: Boolean = true
    override val layoutResId: Int = R.layout.fragment_update_forgotten_password
    override val isLightStatusBar: Boolean = true

    override fun onScopeCreated(scope: Scope) {
        scope.installModules(
            UpdateForgottenPasswordModule(this)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment as the button's listener, so clicks on the button arrive in
        // onClick below.
        this.view!!.changePasswordButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.changePasswordButton) {
            // The PIN is checked first, so when both fields are blank only the PIN error shows.
            // isBlank also treats whitespace-only input such as "   " as empty.
            if (view!!.pinEdit.text.toString().isBlank()) {
                message(getString(R.string.error_pin_code_is_empty), -1, Messageable.TOAST)
                return
            }
            if (view!!.passwordEdit.text.toString().isBlank()) {
                message(getString(R.string.error_password_is_empty), -1, Messageable.TOAST)
                return
            }
            // The text is passed untrimmed, so spaces around a non-blank value reach the presenter
            // as typed.
            presenter.changePassword(
                view!!.pinEdit.text.toString(),
                view!!.passwordEdit.text.toString()
            )
        }
    }
}
