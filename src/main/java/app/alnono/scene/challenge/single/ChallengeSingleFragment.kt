/*
 * Shows one challenge's details and handles its action button, options menu and back navigation.
 * onScopeCreated installs the module that binds this fragment as the scene view, and the injected
 * presenter then pushes data in through showInfo, showMoreInfo and openUrl. Clicks and menu
 * choices go back to the presenter, and the action button first checks for location and
 * activity-recognition permissions. didBecomeActive and didResignActive register and remove the
 * back-press callback and the child back-stack listener as a pair, and onBackStackChanged enables
 * the callback.
 */
package app.alnono.scene.challenge.single

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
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
import app.alnono.extension.load
import app.alnono.scene.Screen
import app.alnono.scene.main.provider.ChallengeType
import app.alnono.util.TimeFormat

import com.google.android.material.snackbar.Snackbar

import javax.inject.Inject

import toothpick.Scope

class ChallengeSingleFragment : BaseFragment(),
    VisibleToolbar,
    VisibleBottomBar,
    ScopeAware,
    ChallengeSingleScene.View,
    FragmentManager.OnBackStackChangedListener,
    View.OnClickListener,
    StatusBarStyleable {

    /**
     * The title lives in the parent's title view, so the getter returns null and the setter does
     * nothing when the parent fragment is not a HoldingToolbarTitle.
     */
    override var toolbarTitle: CharSequence?
        get() = (parentFragment as? HoldingToolbarTitle)?.titleTextView?.text
        set(value) {
            (parentFragment as? HoldingToolbarTitle)?.titleTextView?.text = value
        }

    override val isVisibleToolbar: Boolean get() = true
    override val isVisibleBottomBar: Boolean get() = false
    override val isLightStatusBar: Boolean get() = true
    override val layoutResId: Int get() = R.layout.fragment_challenge

    @Inject
    lateinit var presenter: ChallengeSingleScene.Presenter

    @Inject
    lateinit var router: FlowRouter

    @Inject
    lateinit var helper: OnBackPressedHelper

    private lateinit var historyItem: MenuItem

    /**
     * Starts disabled. onBackStackChanged enables it once an action bar exists, and
     * didResignActive disables and removes it. With an empty back stack it finishes the whole
     * flow, unless the back press came from the toolbar, in which case it does nothing. With
     * entries on the stack it returns to the challenge list.
     */
    private val callback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            val activity = activity ?: return

            // A missing fragment manager counts as a non-empty stack, so the press routes back to
            // the challenge list instead of ending the flow.
            val isBackStackEmpty = fragmentManager?.isBackStackEmpty ?: false
            val isActivityDestroyed = activity.isDestroyed || activity.isFinishing

            if (!isHidden && !isActivityDestroyed && (!isBackStackEmpty || !helper.invokedFromToolbar)) {
                if (isBackStackEmpty) {
                    router.finishFlow()
                } else {
                    router.backTo(Screen.Challenge.ChallengeList)
                }
            }
        }
    }

    private val FragmentManager.isBackStackEmpty get() = this.backStackEntryCount == 0

    /**
     * The module binds this fragment as the scene view and the presenter as a per-scope singleton,
     * and the injected presenter is resolved from those bindings.
     */
    override fun onScopeCreated(scope: Scope) {
        scope.installModules(ChallengeSingleModule(this))
    }

    /**
     * Holds the history and leaderboard items that onOptionsItemSelected dispatches on; showInfo
     * shows or hides the history item.
     */
    override val optionsMenuRes: Int get() {
        return R.menu.monthly_challenge
    }

    /**
     * Both buttons share this fragment as their listener, and onClick tells them apart by view id.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(R.id.moreInfoButton).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.actionButton).setOnClickListener(this)
    }

    /**
     * The presenter is started on every resume, not only the first one.
     */
    override fun onResume() {
        super.onResume()
        presenter.start()
    }

    /**
     * Fills the detail views from the presenter's data. Dates arrive in the server's short format,
     * are parsed by TimeFormat and shown as day, month name and year. The challenge name goes into
     * the parent's toolbar title.
     */
    override fun showInfo(
        name: String, distance: Double, typeDistance: String?, chType: String,
        alreadyRun: Int, currentParti: Int, description: String?, image: String?, startDate: String?,
        require_code: Int, endDate: String, type: ChallengeType, moreInfo: String, formattedDistance: String
    ) {

        // Appends the unit to the raw number without a space, e.g. 5.0 and "km" give "5.0km". A
        // null unit appends nothing.
        requireView().findViewById<AppCompatTextView>(R.id.distanceText).text =
            distance.toString() + (typeDistance ?: "")

        // Both counts use the same people format string, one with current participants and one
        // with those who already ran.
        requireView().findViewById<AppCompatTextView>(R.id.currentText).text =
            getString(R.string.format_people, currentParti)
        requireView().findViewById<AppCompatTextView>(R.id.alreadyRunText).text =
            getString(R.string.format_people, alreadyRun)

        requireView().findViewById<AppCompatTextView>(R.id.descriptionText).text = description

        if (moreInfo != null)
            requireView().findViewById<AppCompatButton>(R.id.moreInfoButton).text = moreInfo

        // A null start date leaves the start text empty, while the end date is always parsed and
        // formatted.
        var mStartDate: String? = null

        if (startDate != null) {
            mStartDate = TimeFormat.dd_MMMM_yyyy.format(TimeFormat.formatFromServerShort(startDate))
        }

        // The image URL may be null; the placeholder drawable and dimen resource are passed
        // through to the load extension.
        requireView().findViewById<ImageView>(R.id.imageView)
            .load(image, R.drawable.vec_white_man, R.dimen.spacing)

        requireView().findViewById<AppCompatTextView>(R.id.startDateText).text =
            mStartDate ?: ""
        requireView().findViewById<AppCompatTextView>(R.id.endDateText).text =
            TimeFormat.dd_MMMM_yyyy.format(TimeFormat.formatFromServerShort(endDate))


        toolbarTitle = name

        // A require_code of 0 hides the locked overlay, and any other value shows it.
        if (require_code == 0) {
            requireView().findViewById<FrameLayout>(R.id.lockedContent).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.lockedContent).visibility = View.VISIBLE
        }

        // Any type other than "basic" shows the options menu and the total-distance row; "basic"
        // hides the menu. An empty formattedDistance with unit "km" shows "0 km", which has a
        // space, unlike distanceText.
        if (chType != "basic") {
            setMenuVisibility(true)
            requireView().findViewById<AppCompatTextView>(R.id.totalDistanceLabel).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.totalDistanceText).visibility  = View.VISIBLE

            var totalDistance: String?
            if (formattedDistance == "")
                totalDistance = "0 " + (typeDistance ?: "")
            else
                totalDistance = formattedDistance

            requireView().findViewById<AppCompatTextView>(R.id.totalDistanceText).text = totalDistance
        } else {
            setMenuVisibility(false)
        }

        // Joined and completed challenges show the unlocked-code text and icon and reveal the
        // history menu item; ALL puts back the locked text and icon and hides the item again.
        var joined = false
        when (type) {
            ChallengeType.ALL -> {
                requireView().findViewById<AppCompatButton>(R.id.actionButton).text =
                    getString(R.string.label_join_challenge)
                requireView().findViewById<AppCompatButton>(R.id.actionButton)
                    .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.green))
            }
            ChallengeType.JOINED -> {
                requireView().findViewById<AppCompatButton>(R.id.actionButton).text =
                    getString(R.string.label_run_challenge)
                requireView().findViewById<AppCompatButton>(R.id.actionButton)
                    .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.green))
                joined = true
            }

            ChallengeType.COMPLETED -> {
                requireView().findViewById<AppCompatButton>(R.id.actionButton).text =
                    getString(R.string.label_view_results)
                requireView().findViewById<AppCompatButton>(R.id.actionButton)
                    .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                joined = true
            }
        }
        if (joined) {

            requireView().findViewById<AppCompatTextView>(R.id.require_code_text).setText(R.string.label_challenge_unlocked_code);

            // From Lollipop, getDrawable takes a theme argument (null here); older versions use
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                requireView().findViewById<AppCompatImageView>(R.id.lockIcon)
                    .setImageDrawable(resources.getDrawable(R.drawable.vec_unlock, null));
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.lockIcon)
                    .setImageDrawable(resources.getDrawable(R.drawable.vec_unlock));
            }
            historyItem.isVisible = true
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.require_code_text).setText(R.string.label_challenge_locked_code)
            requireView().findViewById<AppCompatImageView>(R.id.lockIcon).setImageResource(R.drawable.vec_lock)
            // Before the menu exists the item is still hidden, as the menu file has it.
            if (::historyItem.isInitialized) historyItem.isVisible = false
        }

    }

    /**
     * The history item is cached so that showInfo can toggle its visibility after the menu exists.
     */
    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        historyItem = menu.findItem(R.id.history)

    }



    /**
     * History and leaderboard are consumed here and sent to the presenter; any other item falls
     * through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == R.id.history -> {
                presenter.openHistory()
                return true
            }
            item.itemId == R.id.leaderboard -> {
                presenter.openLeaderboard()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun showMoreInfo(isShow: Boolean) {
        requireView().findViewById<AppCompatButton>(R.id.moreInfoButton).visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * The view intent is wrapped in a chooser, so the user picks the app that opens the URL.
     */
    override fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(Intent.createChooser(intent, "Choose browser"))
    }

    override fun onClick(v: View) {

        when (v.id) {

            R.id.moreInfoButton -> {
                presenter.moreInfo()
            }

            R.id.actionButton -> {
                tryStart()
            }

        }
    }

    /**
     * The action runs only when coarse location, fine location and activity recognition are all
     * granted. Otherwise four permissions, including background location, are requested, and the
     * answer arrives in onRequestPermissionsResult under REQUEST_CODE_PERMISSION.
     */
    private fun tryStart() {
        if (
            hasCoarseLocationPermission() &&
            hasFineLocationPermission() &&
            hasPhysicalActivityPermission()
        ) {
            presenter.action(requireContext())
        } else {
            requestPermissions(
                arrayOf(
                    ACCESS_COARSE_LOCATION,
                    ACCESS_FINE_LOCATION,
                    ACCESS_BACKGROUND_LOCATION,
                    ACTIVITY_RECOGNITION
                ),
                REQUEST_CODE_PERMISSION
            )
        }
    }

    /**
     * Throws NullPointerException when the fragment has no context, for example when it is
     * detached; the other two checks behave the same way.
     */
    private fun hasCoarseLocationPermission(): Boolean {
        val context = context ?: throw NullPointerException()
        return ContextCompat.checkSelfPermission(
            context,
            ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasFineLocationPermission(): Boolean {
        val context = context ?: throw NullPointerException()
        return ContextCompat.checkSelfPermission(
            context,
            ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasPhysicalActivityPermission(): Boolean {
        val context = context ?: throw NullPointerException()
        return ContextCompat.checkSelfPermission(
            context,
            ACTIVITY_RECOGNITION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Runs the action when the request code matches and the fine and coarse location checks pass.
     * Otherwise it shows a long Snackbar, but only while the view exists.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (
            requestCode == REQUEST_CODE_PERMISSION &&
            hasFineLocationPermission() &&
            hasCoarseLocationPermission()
        ) {
            presenter.action(requireContext())
        } else {
            view?.let { v ->
                Snackbar.make(v, getString(R.string.error_no_permission), Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * onBackStackChanged runs first so the callback is enabled before it is registered. The
     * callback is tied to this fragment's lifecycle.
     */
    override fun didBecomeActive() {
        onBackStackChanged()
        supportActivity?.run {
            onBackPressedDispatcher.addCallback(this@ChallengeSingleFragment, callback)
            childFragmentManager.addOnBackStackChangedListener(this@ChallengeSingleFragment)
        }
    }

    /**
     * Undoes didBecomeActive, so an inactive fragment neither reacts to back presses nor updates
     * the action bar.
     */
    override fun didResignActive() {
        childFragmentManager.removeOnBackStackChangedListener(this)
        callback.isEnabled = false
        callback.remove()
    }

    /**
     * Turns on the up arrow and enables the back callback; without a support action bar nothing
     * changes, and the callback stays disabled.
     */
    override fun onBackStackChanged() {
        supportActivity?.supportActionBar?.also { actionBar ->
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            callback.isEnabled = true
        }
    }

    companion object {

        fun newInstance() = ChallengeSingleFragment()

        /**
         * tryStart and onRequestPermissionsResult must use the same code so the result can be
         * matched to the request.
         */
        private const val REQUEST_CODE_PERMISSION = 1212
    }

}
