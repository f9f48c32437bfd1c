package app.alnono.scene.authorization.signup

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
 * Registration screen: first name, last name, email and password; the presenter reads them
 * through the collector.
 */
class SignUpFragment : BaseFragment(),
    SignUpScene.View,
    View.OnClickListener,
    StatusBarStyleable,
    ScopeAware,
    VisibleToolbar {

    /**
     * Installs this fragment's bindings into its own scope, which must happen before the presenter
     * is injected.
     */
    override fun onScopeCreated(scope: Scope) {
        scope.installModules(SignUpModule(this))
    }

    /**
     * This is set by the member injector, and reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: SignUpScene.Presenter

    override val layoutResId: Int = R.layout.fragment_sign_up

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the sign-up button is wired to onClick.
        view.findViewById<AppCompatButton>(R.id.signUpButton).setOnClickListener(this)
    }

    /**
     * Only the sign-up button is handled. Clicks from any other view are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.signUpButton -> {
                // The collector behind this reads the edit fields from this fragment's view, so
                // the view must exist.
                presenter.signUp()
            }
        }
    }

    /**
     * Shows the toolbar titled with the sign-up string and asks for a light status bar.
     */
    override val isVisibleToolbar: Boolean = true

    override val toolbarTitleRes: Int = R.string.toolbar_sign_up

    override val isLightStatusBar: Boolean = true

    companion object {

        fun newInstance(): SignUpFragment {
            return SignUpFragment()
        }
    }
}
