/*
 * Gives fragments a shared lifecycle in which the layout, title, subtitle and options menu come
 * from resource ids that subclasses override, with 0 meaning none. isAttached is true from
 * onViewCreated until onDestroyView. Start, stop, hide and show are turned into didBecomeActive
 * and didResignActive, and start and stop are ignored while the fragment is hidden. When the
 * fragment becomes active it pushes its title, bottom bar and toolbar visibility, overlap offset
 * and status bar style to its parent fragment or activity. message shows a toast or a snackbar
 * depending on type.
 */
package app.alnono.core.ui.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import app.alnono.core.common.ManagingActiveStatus
import app.alnono.core.extension.isVisible
import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.duration
import app.alnono.core.ui.HoldingBottomBar
import app.alnono.core.ui.HoldingToolbarTitle
import app.alnono.core.ui.StatusBarStyleable
import app.alnono.core.ui.VisibleBottomBar
import app.alnono.core.ui.VisibleToolbar
import app.alnono.core.ui.fragment.overlap.OverlappingChild
import app.alnono.core.ui.fragment.overlap.overlappingParent

import com.google.android.material.snackbar.Snackbar

abstract class BaseFragment : Fragment(), ManagingActiveStatus,
    OverlappingChild, Attachable, Messageable {

    protected abstract val layoutResId: Int

    protected open val toolbarTitleRes: Int = 0
    protected open val toolbarTitle: CharSequence?
        get() = toolbarTitleRes.getTextIfNeeded()

    protected open val toolbarSubtitleRes: Int = 0
    protected open val toolbarSubtitle: CharSequence?
        get() = toolbarSubtitleRes.getTextIfNeeded()

    protected open val optionsMenuRes: Int = 0

    protected val supportActivity: AppCompatActivity?
        get() = activity as? AppCompatActivity

    /**
     * Resource id 0 means no text, so the getters return null rather than looking up id 0.
     */
    private fun Int.getTextIfNeeded(): CharSequence? = if (this == 0) null else getText(this)

    override var isAttached = false
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only fragments that name a menu resource receive options menu callbacks.
        setHasOptionsMenu(optionsMenuRes != 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(layoutResId, container, false)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (optionsMenuRes != 0) inflater.inflate(optionsMenuRes, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isAttached = true
    }

    override fun onDestroyView() {
        isAttached = false
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // A hidden fragment is not treated as active even when it is started. onHiddenChanged
        // reports it once it is shown.
        if (!isHidden) {
            didBecomeActive()
        }
    }

    override fun onStop() {
        super.onStop()
        if (!isHidden) {
            didResignActive()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            didResignActive()
        } else {
            didBecomeActive()
        }
    }

    /**
     * Reapplies this fragment's settings each time it becomes active, in this order: title, bottom
     * bar, toolbar, overlap offset, then status bar.
     */
    override fun didBecomeActive() {
        val parent = parentFragment
        // A parent that holds its own title view gets only the title. Otherwise the activity's
        // action bar, if it has one, gets the title and subtitle through onActionBarReady.
        if (parent is HoldingToolbarTitle) {
            parent.titleTextView.text = toolbarTitle
        } else supportActivity?.supportActionBar?.let { onActionBarReady(it) }

        // The bar's visibility changes only when the parent holds one. The parent's layout is
        // requested again whenever this fragment implements VisibleBottomBar.
        if (this is VisibleBottomBar) {
            (parent as? HoldingBottomBar)?.bottomView?.let {
                it.isVisible = isVisibleBottomBar
            }
            parent?.view?.requestLayout()
        }

        if (this is VisibleToolbar) {
            // Unlike supportActivity, this cast throws if the host is not an AppCompatActivity.
            val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
            if (isVisibleToolbar) actionBar?.show() else actionBar?.hide()
        }

        overlappingParent?.apply {
            // This is skipped when the fragment is its own overlapping parent, so it never sets
            // its own offset on itself.
            if (this != this@BaseFragment) setOverlapTop(this@BaseFragment.overlapTop)
        }

        requireActivity().window?.decorView?.let {
            // The light status bar flag exists from API 23 (M). Below that, the style is left
            // untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The flag is set only for a StatusBarStyleable that asks for a light bar. Every
                // other fragment clears it, so on API 23 and above each active fragment decides
                // the style afresh.
                if (this is StatusBarStyleable && isLightStatusBar) {
                    it.systemUiVisibility = it.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    it.systemUiVisibility = it.systemUiVisibility and
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
    }

    override fun didResignActive() {

    }

    override fun message(text: String, duration: Int, type: Int) {
        val messageDuration = duration(duration, type)

        // -1 and 0 show a toast, 1 a snackbar; other types are ignored
        when (type) {
            -1, Messageable.TOAST -> activity?.runOnUiThread {
                context?.let { Toast.makeText(it, text, messageDuration).show() }
            }
            // The snackbar is anchored to this fragment's view and is skipped while that view is
            // null, as before onCreateView or after onDestroyView.
            Messageable.SNACKBAR -> view?.let { Snackbar.make(it, text, messageDuration).show() }
        }
    }

    /**
     * Called from didBecomeActive only when the parent holds no title view and the activity has an
     * action bar. When no resource is set, the title and subtitle are null.
     */
    open fun onActionBarReady(bar: ActionBar) {
        bar.title = toolbarTitle
        bar.subtitle = toolbarSubtitle
    }
}
