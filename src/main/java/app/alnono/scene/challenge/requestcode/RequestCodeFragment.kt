/*
 * Hosts the access-code screen. Tapping continue asks the injected presenter to check the code for
 * the stored challenge id, and the presenter answers through showVerifyDialog and
 * hideVerifyDialog. Dependencies come from a scope where RequestCodeModule binds this fragment as
 * the View. While active, the fragment owns system back through a callback that either returns to
 * the single challenge screen or ends the flow. toolbarTitle reads and writes the parent's title
 * view.
 */
package app.alnono.scene.challenge.requestcode

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import app.alnono.R
import app.alnono.core.common.OnBackPressedHelper
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.core.ui.HoldingToolbarTitle
import app.alnono.core.ui.StatusBarStyleable
import app.alnono.core.ui.VisibleBottomBar
import app.alnono.core.ui.VisibleToolbar
import app.alnono.core.ui.fragment.BaseFragment
import javax.inject.Inject
import toothpick.Scope

class RequestCodeFragment : BaseFragment(),
  VisibleToolbar, VisibleBottomBar, StatusBarStyleable, ScopeAware, View.OnClickListener,
  FragmentManager.OnBackStackChangedListener, RequestCodeScene.View {

  @Inject
  lateinit var helper: OnBackPressedHelper

  @Inject
  lateinit var presenter: RequestCodeScene.Presenter

  @Inject
  lateinit var router: FlowRouter

  lateinit var requestCodeDialog: RequestCodeDialog

  override val isLightStatusBar = true
  override val isBackAllowed = true
  override val isVisibleBottomBar = false
  override val isVisibleToolbar = true
  override val layoutResId = R.layout.fragment_request_code

  /**
   * Stays 0 until getRunningData supplies the id, so a tap before that sends 0 to the presenter.
   */
  private var challengeId: Int = 0

  /**
   * Created disabled; onBackStackChanged enables it, but only when the activity has a support
   * action bar.
   */
  private val callback: OnBackPressedCallback = object : OnBackPressedCallback(
          false
  ) {
    override fun handleOnBackPressed() {
      activity?.let {
        val isStackEmpty = fragmentManager?.isBackStackEmpty() ?: false
        val isDestroyed = it.isDestroyed || it.isFinishing
        // Nothing happens when the fragment is hidden, when the activity is destroyed or
        // finishing, or when the stack is empty and back came from the toolbar; a null
        // fragmentManager counts as a non-empty stack.
        if (!isHidden && !isDestroyed && (!isStackEmpty || !helper.invokedFromToolbar)) {
          if (isStackEmpty) {
            router.finishFlow()
          } else {
            router.backTo(app.alnono.scene.Screen.Challenge.Single)
          }
        }
      }
    }
  }

  /**
   * Reads as null, and writing does nothing, when the parent fragment doesn't implement
   * HoldingToolbarTitle.
   */
  override var toolbarTitle: CharSequence?
    get() {
      val parent = parentFragment
      return if (parent is HoldingToolbarTitle) {
        parent.titleTextView?.text
      } else {
        null
      }
    }
    set(value) {
      val parent = parentFragment
      if (parent is HoldingToolbarTitle) {
        val tv = parent.titleTextView
        tv?.text = value
      }
    }

  private fun FragmentManager.isBackStackEmpty() = backStackEntryCount == 0

  override fun onScopeCreated(scope: Scope) {
    scope.installModules(RequestCodeModule(this))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<TextView>(R.id.continueButton).setOnClickListener(this)
    toolbarTitle = resources.getString(R.string.label_access_code)
    presenter.start()
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.continueButton -> presenter.checkRequestCode(challengeId)
    }
  }

  override fun getRunningData(challengeId: Int) {
    this.challengeId = challengeId
  }

  companion object {
    fun newInstance(): RequestCodeFragment {
      return RequestCodeFragment()
    }
  }

  /**
   * As on the other screens with their own back: the callback is enabled, then added to the
   * activity's dispatcher, and the fragment listens to back-stack changes while active.
   */
  override fun didBecomeActive() {
    super.didBecomeActive()
    // Runs first so that, when there is an action bar, the callback is already enabled by the time
    // it is registered.
    onBackStackChanged()
    supportActivity?.let {
      it.onBackPressedDispatcher.addCallback(this, callback)
      childFragmentManager.addOnBackStackChangedListener(this)
    }
  }

  /**
   * Undoes didBecomeActive, so back presses no longer reach this screen.
   */
  override fun didResignActive() {
    super.didResignActive()
    childFragmentManager.removeOnBackStackChangedListener(this)
    callback.isEnabled = false
    callback.remove()
  }

  override fun onBackStackChanged() {
    supportActivity?.supportActionBar?.let {
      it.setHomeButtonEnabled(false)
      it.setDisplayHomeAsUpEnabled(false)
      callback.isEnabled = true
    }
  }

  /**
   * Each call builds a new dialog and keeps only the latest one in requestCodeDialog.
   */
  override fun showVerifyDialog(type: Int) {
    requestCodeDialog = RequestCodeDialog(type, requireContext())
    requestCodeDialog.show()
  }

  override fun hideVerifyDialog() {
    // Requires an earlier showVerifyDialog call; until then the lateinit field is unset and
    // accessing it throws.
    requestCodeDialog.dismiss()
  }
}
