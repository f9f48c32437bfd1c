/*
 * Shows a button holding a seconds count, passes taps on it to the presenter, and puts the
 * presenter's title into the parent's toolbar. When the fragment's Toothpick scope is created, it
 * installs a PrepareModule with itself and the distance from its arguments. The member injector
 * then sets the presenter from that scope, so the module must be installed before the presenter is
 * used. onViewCreated starts the presenter, and the presenter reports back through showTime.
 */
package app.alnono.scene.challenge.prepare

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatButton

import app.alnono.R
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.ui.HoldingToolbarTitle
import app.alnono.core.ui.StatusBarStyleable
import app.alnono.core.ui.VisibleBottomBar
import app.alnono.core.ui.VisibleToolbar
import app.alnono.core.ui.fragment.BaseFragment

import javax.inject.Inject

import toothpick.Scope

class PrepareFragment : BaseFragment(),
    VisibleToolbar, VisibleBottomBar, StatusBarStyleable, ScopeAware,
    View.OnClickListener,
    PrepareScene.View {

    companion object {

        /**
         * The second newInstance writes this key and onScopeCreated reads it back, so both sides
         * must use the same key.
         */
        private const val KEY_RUN_DISTANCE = ".KEY_RUN_DISTANCE"

        fun newInstance() = PrepareFragment()

        /**
         * The capacity of 1 fits the single distance entry.
         */
        fun newInstance(distanceRan: Double) = PrepareFragment().apply {
            arguments = Bundle(1).apply {
                putDouble(KEY_RUN_DISTANCE, distanceRan)
            }
        }
    }

    override val layoutResId: Int = R.layout.fragment_prepare

    override val isVisibleToolbar: Boolean = true

    override val isVisibleBottomBar: Boolean = false

    override val isLightStatusBar: Boolean = true

    /**
     * PrepareFragment$$MemberInjector sets this from the scope before onViewCreated calls start.
     */
    @Inject
    lateinit var presenter: PrepareScene.Presenter

    // The title lives in the parent fragment's toolbar, if the parent holds one
    override var toolbarTitle: CharSequence?
        get() = (parentFragment as? HoldingToolbarTitle)?.titleTextView?.text
        set(value) {
            (parentFragment as? HoldingToolbarTitle)?.titleTextView?.text = value
        }

    /**
     * A scene opened without arguments or without a distance runs as if none was covered.
     */
    override fun onScopeCreated(scope: Scope) {
        // Bundle.getDouble already returns 0.0 for a missing key, so the elvis only matters when
        // there are no arguments at all.
        scope.installModules(
                PrepareModule(this, arguments?.getDouble(KEY_RUN_DISTANCE) ?: 0.0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter may call showTime at once, and showTime relies on requireView, so start
        // must not run before the view exists.
        presenter.start()
        requireView().findViewById<AppCompatButton>(R.id.timerText).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Taps from any other view are ignored.
            R.id.timerText -> presenter.run()
        }
    }

    /**
     * A null title clears the parent's toolbar title, and the title is dropped if the parent holds
     * no toolbar title.
     */
    override fun showTime(sec: Int, isEnabled: Boolean, title: String?) {
        requireView().findViewById<AppCompatButton>(R.id.timerText).apply {
            this.isEnabled = isEnabled
            requireView().findViewById<AppCompatButton>(R.id.timerText).text = sec.toString()
        }
        toolbarTitle = title
    }
}
