package app.alnono.scene.authorization.signin

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.alnono.R
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.ui.StatusBarStyleable
import app.alnono.core.ui.VisibleToolbar
import app.alnono.core.ui.fragment.BaseFragment
import javax.inject.Inject
import toothpick.Scope

/**
 * First screen of the authorization flow: signs in with email and password, and leads to the
 * sign-up and forgotten-password screens.
 */
class SignInFragment : BaseFragment(),
    SignInScene.View,
    View.OnClickListener,
    StatusBarStyleable,
    ScopeAware,
    VisibleToolbar {

    /**
     * Installs this fragment's bindings into its own scope, which must happen before the presenter
     * is injected.
     */
    override fun onScopeCreated(scope: Scope) {
        scope.installModules(SignInModule(this))
    }

    @Inject
    lateinit var presenter: SignInScene.Presenter

    override val layoutResId: Int = R.layout.fragment_sign_in

    /**
     * The click listeners are attached only once the view exists, and the collector reads from
     * that same view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three buttons share onClick, which tells them apart by view id.
        view.findViewById<AppCompatButton>(R.id.loginButton).setOnClickListener(this)
        view.findViewById<AppCompatButton>(R.id.signUpButton).setOnClickListener(this)
        view.findViewById<AppCompatButton>(R.id.forgottenButton).setOnClickListener(this)
    }

    /**
     * Ids not listed fall through and are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.loginButton -> {
                // login comes from the forgotten-password login presenter, which SignInPresenter
                // extends, so it uses the inherited checks and request.
                presenter.login()
            }
            R.id.signUpButton -> {
                presenter.signUp()
            }
            R.id.forgottenButton -> {
                presenter.forgotten()
            }
        }
    }

    /**
     * Shows the toolbar titled with the sign-in string and asks for a light status bar.
     */
    override val isVisibleToolbar: Boolean = true

    override val toolbarTitleRes: Int = R.string.toolbar_sign_in

    override val isLightStatusBar: Boolean = true

    companion object {

        fun newInstance(): SignInFragment {
            return SignInFragment()
        }
    }
}
