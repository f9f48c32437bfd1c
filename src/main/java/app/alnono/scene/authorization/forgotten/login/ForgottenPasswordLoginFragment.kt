/*
 * Hosts the login form, sends login button taps to the injected presenter, and declares the
 * toolbar and status bar look. When its scope is created it installs the module that binds this
 * fragment as the view. That module also supplies the presenter the field receives, so a click
 * must not arrive before injection.
 */
package app.alnono.scene.authorization.forgotten.login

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

class ForgottenPasswordLoginFragment : BaseFragment(),
    ForgottenPasswordLoginScene.View,
    View.OnClickListener,
    StatusBarStyleable,
    ScopeAware,
    VisibleToolbar {

    /**
     * Passing this fragment lets the scope resolve the scene's View, and therefore the presenter's
     * view, to this exact instance.
     */
    override fun onScopeCreated(scope: Scope) {
        scope.installModules(ForgottenPasswordLoginModule(this))
    }

    @Inject
    lateinit var presenter: ForgottenPasswordLoginScene.Presenter

    override val layoutResId: Int = R.layout.fragment_forgotten_login

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must contain loginButton. Otherwise findViewById returns null and this call
        // throws.
        view.findViewById<AppCompatButton>(R.id.loginButton).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Only the login button is handled, and clicks on any other id are ignored.
        when (v.id) {
            R.id.loginButton -> {
                presenter.login()
            }
        }
    }

    override val isVisibleToolbar: Boolean = true

    override val toolbarTitleRes: Int = R.string.toolbar_forgotten_password

    override val isLightStatusBar: Boolean = true

    companion object {

        fun newInstance(): ForgottenPasswordLoginFragment {
            return ForgottenPasswordLoginFragment()
        }
    }
}
