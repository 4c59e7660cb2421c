/*
 * Runs the app's main screen: a toolbar, a bottom navigation bar that swaps one fragment per tab
 * into a single frame, and a background and status bar styled from a board style scheme. Dagger
 * injects the services first, then onStart obtains ObmenixViewModel, observes its UI events and
 * labels, and turns them into navigation, snackbars and launches of the login or place-picker
 * screens, while the activity dispatches tab, place and location actions back to it. Results from
 * started screens (login, about, place pickers, report drafts, in-app updates) pass through
 * onActivityResult to receive handlers that update the place provider, the tracking mode or the
 * menu. The current tab and separate tracking modes for the Issues tab and the other tabs are
 * saved and restored across recreation, and the Play in-app update state is checked in onCreate
 * and again on every resume.
 */
package com.obmenix.ma.android

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.google.android.gms.maps.MapsInitializer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task
import com.obmenix.base.actions.feed.LabelNameChanged
import com.obmenix.base.analytics.EventTracker
import com.obmenix.base.api.OAuthService
import com.obmenix.base.api.SCFService
import com.obmenix.base.auth.AuthMachine
import com.obmenix.base.base.BaseActivity
import com.obmenix.base.board.BoardStyleScheme
import com.obmenix.base.location.Place
import com.obmenix.base.login.AuthManagerHelper
import com.obmenix.base.login.LoginActivity
import com.obmenix.base.membership.MembershipActivity
import com.obmenix.base.providers.PlaceProvider
import com.obmenix.base.util.StringUtils
import com.obmenix.base.util.machine.LabelMachine
import com.obmenix.ma.android.about.AboutActivity
import com.obmenix.ma.android.actions.AuthButtonClicked
import com.obmenix.ma.android.actions.PromptLogin
import com.obmenix.ma.android.actions.ShowMembershipPicker
import com.obmenix.ma.android.actions.SnackBarEvent
import com.obmenix.ma.android.actions.UIAction
import com.obmenix.ma.android.anim.Transitions
import com.obmenix.ma.android.base.BaseFrag
import com.obmenix.ma.android.board.BoardsFragment
import com.obmenix.ma.android.boot.presentation.BootActivity
import com.obmenix.ma.android.dagger.home.ObmeNixActivityModule
import com.obmenix.ma.android.databinding.ActivityMainBinding
import com.obmenix.ma.android.events.LogoutEvent
import com.obmenix.ma.android.help.HelpActivity
import com.obmenix.ma.android.issues.IssuesFragment
import com.obmenix.ma.android.media.ImageIntentHelper
import com.obmenix.ma.android.notices.NoticesFragment
import com.obmenix.ma.android.objects.PageParamsFactory
import com.obmenix.ma.android.objects.TrackingStatus
import com.obmenix.ma.android.placepicker.PlacePickerException
import com.obmenix.ma.android.placepicker.PlacePickerService
import com.obmenix.ma.android.profile.MeFrag
import com.obmenix.ma.android.providers.OptionsProvider
import com.obmenix.ma.android.rating.RatingHandler
import com.obmenix.ma.android.rating.ObmeNixRatingHandler
import com.obmenix.ma.android.report.ReportActivity
import com.obmenix.ma.android.util.IntentUtil
import com.obmenix.ma.android.util.PermissionGuard
import com.obmenix.ma.android.util.PermissionUtil
import com.squareup.otto.Bus
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import retrofit2.Call

/**
 * Serves as the callback target for the boards, issues and profile fragments and for the rating
 * handler, so those fragments drive tab changes, place search and login through the overrides
 * below.
 */
class ObmenixActivity : BaseActivity(),
        BoardsFragment.OnBoardsFragmentInteractionListener,
        IssuesFragment.OnFragmentInteractionListener,
        MeFrag.OnFragmentInteractionListener,
        ObmeNixRatingHandler.ActionsListener {
    /**
     * Created in promptInAppUpdateIfAvailable during onCreate; onResume and onDestroy both read
     * it, so onCreate must run first.
     */
    lateinit var appUpdateManager: AppUpdateManager

    @Inject
    lateinit var authManager: AuthManagerHelper
    @Inject
    lateinit var bus: Bus
    @Inject
    lateinit var eventTracker: EventTracker
    @Inject
    lateinit var oAuthService: OAuthService
    @Inject
    lateinit var optionsProvider: OptionsProvider
    @Inject
    lateinit var placePickerService: PlacePickerService
    @Inject
    lateinit var placeProvider: PlaceProvider
    @Inject
    lateinit var scfService: SCFService
    /**
     * Evaluated against "BootRule" at the end of every onCreate; its outcome comes back through
     * onDontBotherMeAction and onRatingAction.
     */
    @Inject
    lateinit var obmeNixRatingHandler: RatingHandler

    /**
     * When non-null, onBackPressed runs this in place of the default back handling; fragments set
     * and clear it through setCustomBackAction and clearCustomBackAction.
     */
    var customBackButtonAction: Runnable? = null
    /**
     * Recreated on every onStart and disposed on every onStop, so each instance lives for exactly
     * one started period.
     */
    private lateinit var disposable: CompositeDisposable
    /**
     * Assigned in every onCreate but registered only when a flexible update flow starts; it shows
     * the restart snackbar once the download reaches DOWNLOADED.
     */
    private lateinit var listener: InstallStateUpdatedListener
    /**
     * Cancelled in onStop when set; the safe calls skip them while null.
     */
    private var lifecycleSignoutCall: Call<Void>? = null
    private var logoutCall: Call<Void>? = null
    /**
     * True only when onCreate had no saved state, meaning a fresh launch; onStart clears it on
     * first use, so the launch intent is acted on once and not again after rotation or a return
     * from the background.
     */
    private var nullSavedInstance: Boolean = false
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstance: Bundle?) {
        (applicationContext as MyApplication).networkComponent
                .plus(ObmeNixActivityModule(this))
                .inject(this)


        super.onCreate(savedInstance)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Maps are initialized before any fragment hosted in the main frame can create a map.
        MapsInitializer.initialize(this)

        setupToolbar()
        setupBottomBar()

        // Reset the status bar each time the activity is created.
        resetStatusBarColor()
        // Also creates appUpdateManager, which onResume reads right after creation.
        promptInAppUpdateIfAvailable()

        // The translucent flag is cleared and system bar backgrounds are enabled because the
        // platform only draws Window.statusBarColor under those two conditions; without them
        // setStatusBarColor would have no visible effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        if (savedInstance == null) {
            nullSavedInstance = true
        }

        // Runs on every creation, so a rotation evaluates the rule again.
        obmeNixRatingHandler.evaluateRule("BootRule", this, this, optionsProvider)
    }

    override fun onStart() {
        super.onStart()
        disposable = CompositeDisposable()
        // ViewModelProviders returns the same ObmenixViewModel for this activity across starts
        // and configuration changes, so dispatched state survives rotation.
        obmenixViewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(ObmenixViewModel::class.java)

        // Observers are added on each start and removed in onStop, so one set is active at a time;
        // null events are skipped and the rest go to handle.
        obmenixViewModel.uiEvents.observe(this, { event ->
            event?.let {
                handle(it)
            }
        })

        // Labels arrive after SelectTab and LabelNameChanged dispatches; a tab resource id, when
        // present, wins over the plain label text in setTitle.
        obmenixViewModel.labelLiveData.observe(this, { label ->
            label?.let {
                setTitle(it.label, it.tabResId)
            }
        })

        // A tap anywhere on the toolbar starts an explicit place search, unless the Place tab's
        // BoardsFragment has switched place search off.
        binding.toolbarLayout.toolbar.setOnClickListener {
            if (isPlaceSearchEnabled){
                placeSearch(Place.SearchFlavor.Explicit)
            }
        }
        // Acted on only on a fresh launch: a notice intent opens the Notice tab and fires its
        // pending intent; otherwise a share-image intent or a /report deep link opens the report
        // flow.
        if (nullSavedInstance) {
            nullSavedInstance = false
            if (IntentUtil.isNoticeIntent(intent)) {
                dispatchNotice(intent)
            } else if (processReportIntent()) {
                loadReportFrag()
            }
        }

        // Bottom bar taps go through onNavigationItemSelected, which also swaps the tab icons
        // before showing the fragment.
        binding.bottomBar?.setOnNavigationItemSelectedListener { item ->
            onNavigationItemSelected(item)
        }

    }

    /**
     * Turns each UI action from the view model into an activity side effect; actions of any other
     * type are ignored. The picker's request code comes from the current tab's PlaceProvider key,
     * and receivePlacePickerIntent turns the code back into a key with fromCode, so the result
     * updates the place of the tab that asked.
     */
    private fun handle(event: UIAction) {
        if (event is LaunchPlacePicker) {
            try {
                startActivityForResult(
                        placePickerService.getIntent(placeProvider.place.placeLatLng), placeProviderKey().intentCode()
                )
            } catch (exception: PlacePickerException) {
                // If the picker intent cannot be built, the exception message is shown as a long
                // snackbar and nothing is launched.
                snackbarUtil.showSnackbar(exception.message, Snackbar.LENGTH_LONG)
            }

        } else if (event is ShowMembershipPicker) {
            showMembershipPicker()
        } else if (event is PromptLogin) {
            startActivityForResult(Intent(this, LoginActivity::class.java), LOGIN_REQUEST)
        } else if (event is SnackBarEvent){
            handleSnackBarMessage(event)
        }
    }

    /**
     * Maps the event's own length enum onto Snackbar constants; the when is exhaustive, so a new
     * Length value will not compile until it is mapped. A literal message is used when present,
     * and the string resource id only when message is null.
     */
    private fun handleSnackBarMessage(event: SnackBarEvent) {
        val length = when (event.length) {
            SnackBarEvent.Length.Short -> Snackbar.LENGTH_SHORT
            SnackBarEvent.Length.Long -> Snackbar.LENGTH_LONG
            SnackBarEvent.Length.Indefinite-> Snackbar.LENGTH_INDEFINITE
        }
        when {
            event.message != null -> snackbarUtil.showSnackbar(event.message!!, length)
            else -> snackbarUtil.showSnackbar(event.messageId, length)
        }
    }

    /**
     * Selects the Notice tab first and then fires the PendingIntent stored under
     * "scf_notice_intent"; a cancelled intent is only logged, so the Notice tab still shows.
     */
    fun dispatchNotice(intent: Intent) {
        val noticeIntent = intent.getParcelableExtra<PendingIntent>("scf_notice_intent")

        showSelectedFragment(binding.bottomBar.menu.findItem(R.id.bottombar_notice))

        if (noticeIntent != null) {
            try {
                noticeIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                Log.e("SCF", "Failed to start PushMessage intent", e)
            }

        }
    }

    /**
     * Resets to the default blue; it runs on create, after the default style is applied, and
     * before every fragment swap, so one board's tint does not carry over to other tabs.
     */
    private fun resetStatusBarColor() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.scf_status_bar_blue))
    }

    /**
     * Window.statusBarColor exists from Lollipop on, so older devices keep the system color.
     */
    private fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        window.statusBarColor = color
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, and a target
     * referenced nowhere else could be collected before its bitmap arrives.
     */
    lateinit var backgroundImageTarget: Target

    /**
     * Builds the Picasso target for one style scheme: the loaded bitmap becomes the coordinator
     * background with the scheme's button color laid over it using SRC_ATOP, and its top strip
     * sets the status bar color. While loading, and when loading fails, the scheme's plain
     * background color is shown.
     */
    fun setBackgroundImageTarget(boardStyleScheme: BoardStyleScheme): Target {
        backgroundImageTarget = object : Target {

            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                val background = BitmapDrawable(resources, bitmap)
                background.setColorFilter(displayService.getButtonBackgroundColor(boardStyleScheme), PorterDuff.Mode.SRC_ATOP)
                binding.coordinatorLayout
                        .background = background
                updatePlaceStatusBarColor(bitmap, boardStyleScheme)
            }

            override fun onBitmapFailed(errorDrawable: Drawable?) {
                binding.coordinatorLayout
                        .setBackgroundColor(boardStyleScheme.backgroundColor)
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                binding.coordinatorLayout
                        .setBackgroundColor(boardStyleScheme.backgroundColor)
            }
        }
        return backgroundImageTarget
    }

    /**
     * Tints the status bar from the part of the image that sits behind the action bar, so bar and
     * image match.
     */
    private fun updatePlaceStatusBarColor(bitmap: Bitmap?, boardStyleScheme: BoardStyleScheme) {
        var partialBitmap: Bitmap? = null
        // Only a top strip as tall as the action bar is sampled for the status bar tint. For
        // example, a 1080x1920 image with a 168 px bar gives a 1080x168 strip. The strip is
        // skipped when there is no bar or its height is still 0, and getTintColor then gets null.
        // An image shorter than the bar is sampled whole.
        if (bitmap != null && supportActionBar != null && supportActionBar!!.height != 0) {
            partialBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, minOf(bitmap.height, supportActionBar!!.height))
        }
        setStatusBarColor(boardStyleScheme.getTintColor(partialBitmap))
    }

    /**
     * Builds a scheme from the theme's colorPrimary and applies it; the status bar is reset
     * afterwards because setPlaceStyle may already have tinted it from an image or from a null
     * strip.
     */
    override fun setDefaultStyle() {
        val boardStyleScheme = BoardStyleScheme(
                getThemeAttribute(R.attr.colorPrimary)
        )
        setPlaceStyle(boardStyleScheme)
        resetStatusBarColor()
    }

    /**
     * Loads the background first, then sets the action bar color from the scheme's foreground
     * color for this context.
     */
    override fun setPlaceStyle(boardStyleScheme: BoardStyleScheme) {
        loadImageBackground(boardStyleScheme)
        setActionBarColor(boardStyleScheme.getForegroundColor(this), R.id.appbar)
    }

    override fun setCustomBackAction(action: Runnable) {
        this.customBackButtonAction = action
    }

    override fun clearCustomBackAction() {
        this.customBackButtonAction = null
    }

    /**
     * Does nothing when no support action bar has been set.
     */
    private fun setActionBarVisibility(isVisible: Boolean) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            if (isVisible) {
                actionBar.show()
            } else {
                actionBar.hide()
            }
        }
    }

    override fun showActionBar() {
        setActionBarVisibility(true)
    }

    override fun hideActionBar() {
        setActionBarVisibility(false)
    }

    /**
     * A non-blank URL loads asynchronously through a fresh target built by
     * setBackgroundImageTarget; otherwise the color is applied at once and the status bar tint
     * comes from getTintColor with a null strip.
     */
    private fun loadImageBackground(boardStyleScheme: BoardStyleScheme) {
        val imageUrl = displayService.getBackgroundImageUrl(boardStyleScheme)
        if (StringUtils.isNotBlank(imageUrl)) {
            Picasso.with(this)
                    .load(imageUrl)
                    .into(setBackgroundImageTarget(boardStyleScheme))
        } else {
            binding.coordinatorLayout
                    .setBackgroundColor(boardStyleScheme.backgroundColor)

            updatePlaceStatusBarColor(null, boardStyleScheme)
        }
    }

    /**
     * The home/up slot shows a search icon in place of an arrow; pressing it arrives in
     * onOptionsItemSelected as android.R.id.home and starts a place search. placeSearch checks
     * DISPLAY_HOME_AS_UP, which disableSearchMenu clears.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_search_action
                    )
            )
            actionBar.setHomeActionContentDescription(R.string.search_for_places)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Every item shows its label and the selected item does not shift sideways.
     */
    private fun setupBottomBar() {
        binding.bottomBar.apply {
            isItemHorizontalTranslationEnabled = false
            labelVisibilityMode = BottomNavigationView.LABEL_VISIBILITY_LABELED
        }
    }

    /**
     * Each tab switch keeps the same order: record the tab, tell the view model which label to
     * show, then swap the fragment. Here currentBottomBarTab is set before refreshPlace because
     * trackingStatus reads it to choose the community mode.
     */
    private fun showBoardFragment() {
        currentBottomBarTab = R.id.bottombar_place
        obmenixViewModel.dispatch(LabelMachine.Actions.SelectTab(LabelMachine.Tab.Place))
        refreshPlace()
        showFrag("FragmentTags.PLACE", BoardsFragment::class.java, null)
    }

    /**
     * Only a tab in dynamic mode asks for location again; a static tab keeps its stored place.
     */
    private fun refreshPlace() {
        if (trackingStatus() == TrackingStatus.Dynamic) {
            authorizeAndStartLocationUpdates()
        }
    }

    /**
     * Fetches update info from Play asynchronously and chooses a flow by priority: 4 or 5 starts
     * an immediate update, 2 or 3 a flexible one, and 0 or 1 starts nothing. For example, priority
     * 3 with FLEXIBLE allowed starts a background download and registers the listener that offers
     * a restart once it finishes. A flow starts only when Play allows that update type.
     */
    private fun promptInAppUpdateIfAvailable() {
        appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo

        listener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate()
            }
        }

        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            when {
                appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE -> {
                    val updatePriority = appUpdateInfo.updatePriority()
                    when {
                        updatePriority in IMMEDIATE_UPDATE -> {
                            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                appUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        AppUpdateType.IMMEDIATE,
                                        this,
                                        IMMEDIATE_UPDATE_REQUEST
                                )
                            }
                        }
                        updatePriority in FLEXIBLE_UPDATE -> {
                            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                appUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        AppUpdateType.FLEXIBLE,
                                        this,
                                        FLEXIBLE_UPDATE_REQUEST
                                )
                                appUpdateManager.registerListener(listener)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * listener is assigned in every onCreate whether or not it was registered, so this never reads
     * an unset lateinit.
     */
    override fun onDestroy() {
        super.onDestroy()
        appUpdateManager.unregisterListener(listener)
    }

    /**
     * Every resume checks the update again: a flexible download that finished while the app was
     * away shows the restart snackbar, and an immediate update already in progress is resumed.
     */
    override fun onResume() {
        super.onResume()
        val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate()
            }
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        IMMEDIATE_UPDATE_REQUEST
                )
            }
        }

        // Bus events reach this activity only between onResume and onPause.
        bus.register(this)

        // The app bar fades in from transparent over 300 ms on each resume.
        binding.appbar.alpha = 0.0f
        binding.appbar.animate().alpha(1.0f).setDuration(300).start()

        // Reselects the current tab on every resume, which redraws the icons and shows its
        // fragment; showFrag returns early when that fragment is already visible.
        val selectedTab = binding.bottomBar.menu.findItem(currentBottomBarTab)
        onNavigationItemSelected(selectedTab)
    }

    /**
     * Stays until the user taps restart, which asks Play to install the downloaded update and
     * restart the app.
     */
    private fun popupSnackbarForCompleteUpdate() {
        val snackbar = Snackbar.make(
                binding.snackbarlocation,
                getString(R.string.update_downloaded),
                Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction(getString(R.string.restart)) { appUpdateManager.completeUpdate() }
        snackbar.show()
    }

    override fun onPause() {
        super.onPause()
        bus.unregister(this)
    }

    override fun onStop() {
        super.onStop()
        // In-flight sign-out calls and subscriptions are cancelled on stop, so their callbacks
        // cannot reach a stopped activity. onStart observes again, so this period's observers go.
        logoutCall?.cancel()
        lifecycleSignoutCall?.cancel()
        disposable.dispose()
        obmenixViewModel.uiEvents.removeObservers(this)
        obmenixViewModel.labelLiveData.removeObservers(this)
    }

    /**
     * Saves the tab, the profile login flag and both tracking modes, the latter as ints through
     * code(). The focused view's id and, for an EditText, its cursor are also saved; any other
     * focused view saves cursor 0.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_CURRENT_BOTTOMBAR_TAB, currentBottomBarTab)
        outState.putBoolean(STATE_CURRENT_LOGIN_STATUS, profileLoginEnabled)
        outState.putInt(STATE_ISSUE_TRACKING_MODE, issueTrackingStatus.code())
        outState.putInt(STATE_COMMUNITY_TRACKING_MODE, communityTrackingStatus.code())
        val focusView = this.currentFocus
        if (focusView != null) {
            val id = focusView.id
            var cursorLoc = 0
            if (focusView is EditText) {
                cursorLoc = focusView.selectionStart
            }
            outState.putInt("focusID", id)
            outState.putInt("cursorLoc", cursorLoc)
        }
    }

    /**
     * A missing focusID reads as -1, which is View.NO_ID, so no view is found and nothing is
     * refocused. Only an EditText gets focus and cursor back, and the soft keyboard is requested
     * 500 ms later from the view's queue.
     */
    override fun onRestoreInstanceState(inState: Bundle) {
        super.onRestoreInstanceState(inState)
        currentBottomBarTab = inState.getInt(STATE_CURRENT_BOTTOMBAR_TAB)
        profileLoginEnabled = inState.getBoolean(STATE_CURRENT_LOGIN_STATUS)
        issueTrackingStatus = TrackingStatus.fromCode(inState.getInt(STATE_ISSUE_TRACKING_MODE))
        communityTrackingStatus = TrackingStatus.fromCode(inState.getInt(STATE_COMMUNITY_TRACKING_MODE))
        // restore the previous focus point for edit text.
        val focusID = inState.getInt("focusID", -1)
        val focusView = findViewById<View>(focusID)

        if (focusView != null && focusView is EditText) {

            focusView.isFocusable = true
            focusView.isFocusableInTouchMode = true
            focusView.requestFocus()

            val cursorLoc = inState.getInt("cursorLoc", 0)
            focusView.setSelection(cursorLoc)
            focusView.postDelayed({
                val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT)
            }, 500)
        }
    }

    /**
     * When permitted returns true, updates start at once; otherwise they start only from
     * onRequestPermissionsResult when a result with LOCATION_UPDATE_REQUEST_CODE, the code passed
     * to the guard here, reports a grant.
     */
    private fun authorizeAndStartLocationUpdates() {
        val requiredPermissions = PermissionGuard.locationGuard(R.string.location_permissions_rationale,
                LOCATION_UPDATE_REQUEST_CODE, this)
        if (requiredPermissions.permitted(binding.coordinatorLayout)) {
            startLocationUpdates()
        }
    }

    private fun startLocationUpdates() {
        obmenixViewModel.dispatch(StartLocationUpdates)
    }

    /**
     * Images taken from a share intent, kept until showReportFragment hands them to ReportActivity
     * and empties the list.
     */
    var imageUris: List<Uri> = ArrayList()

    /**
     * Returns true for a share-image intent or a /report deep link. Setting intent to null makes
     * any later call return false at once, so the same intent opens the report flow only once.
     */
    private fun processReportIntent(): Boolean {
        val intent = intent ?: return false
        if (IntentUtil.isShareImageIntent(intent) || IntentUtil.isDeepLink(intent, "/report")) {
            // extract the image, if it was a share image intent.
            if (IntentUtil.isShareImageIntent(intent)) {
                imageUris = ImageIntentHelper.getUris(intent)
            }

            // clear out the intent so that it is not reused.
            this.intent = null
            return true
        }
        return false
    }

    private fun loadReportFrag() {
        showReportFragment()
    }

    /**
     * Looks fragments up by tag, so each tab keeps a single instance; an existing one has its
     * arguments replaced in place, or emptied when bundle is null, and keeps null if it never had
     * arguments. The main frame is then replaced without adding to the back stack, unless that
     * fragment is already visible.
     */
    private fun showFrag(tag: String, clazz: Class<out Fragment>, bundle: Bundle?) {
        // Reset the status bar when a Fragment is loaded.
        resetStatusBarColor()
        val args = bundle ?: Bundle()
        var frag: Fragment? = supportFragmentManager.findFragmentByTag(tag)

        if (frag == null) {
            // Starting a new Fragment
            frag = instantiateNewFrag(clazz)
            frag!!.arguments = args
        } else {
            val fragArgs = frag.arguments
            if (fragArgs != null) {
                fragArgs.clear()
                fragArgs.putAll(args)
            }
        }

        // don't reload fragments which are visible already.
        if (frag!!.isVisible) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        Transitions.setFragTransAnim(transaction)
        transaction.replace(R.id.main_frame, frag, tag)
        transaction.commit()
    }

    /**
     * Calls the no-argument constructor by reflection; any exception thrown while doing so yields
     * null.
     */
    private fun instantiateNewFrag(clazz: Class<*>): Fragment? {
        return try {
            clazz.newInstance() as Fragment
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The menu is cleared before inflating, so repeated calls after invalidateOptionsMenu do not
     * duplicate items; menuId picks the resource by whether the user has memberships.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menu.clear()

        super.onCreateOptionsMenu(menu)

        val inflater = menuInflater

        inflater.inflate(this.menuId, menu)

        return true
    }

    val menuId: Int
        get() = if (authManager.getHasMemberships()) {
            R.menu.menu_with_membership
        } else {
            R.menu.menu_without_membership
        }


    /**
     * Every item, handled here or not, is also passed to the superclass, and its result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_about -> showAboutActivity()
            R.id.menu_help -> showHelpActivity()
            R.id.menu_membership ->
                // Open Membership selection activity
                showMembershipPicker()
            R.id.menu_login -> onLoginMenuClicked()
            android.R.id.home ->
                // show place search.
                placeSearch(Place.SearchFlavor.Explicit)
            R.id.menu_current_location ->
                // search around the current location
                placeSearch(Place.SearchFlavor.Nearby)
            R.id.menu_notifications -> showNotifications()
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Only the Issues tab uses the Issues key; Place, Notice, Report and Profile all share the
     * Community key, and with it the community tracking mode and place.
     */
    private fun placeProviderKey(): PlaceProvider.Key =
            if(currentBottomBarTab == R.id.bottombar_issues)
                PlaceProvider.Key.Issues
           else
               PlaceProvider.Key.Community



    private fun showHelpActivity() {
        startActivity(Intent(this, HelpActivity::class.java))
    }

    /**
     * Chooses a settings screen by platform level: above 7.1 the app's notification settings with
     * the standard package extra, from Lollipop to 7.1 the same action with "app_package" and
     * "app_uid" extras, and before Lollipop the app details page addressed by a package URI.
     */
    private fun showNotifications() {
        val intent = Intent()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:$packageName")
        }

        startActivity(intent)
    }

    private fun showAboutActivity() {
        startActivityForResult(Intent(this, AboutActivity::class.java), ABOUT_REQUEST)
    }

    private fun showMembershipPicker() {
        MembershipActivity.startActivity(this, MEMBERSHIP_REQUEST)
    }

    /**
     * Each visit to the Profile tab records an authentication start and sets profileLoginEnabled
     * before the profile fragment is swapped in.
     */
    private fun goToAuthenticatedProfilePage() {
         obmenixViewModel.dispatch(LabelMachine.Actions.SelectTab(LabelMachine.Tab.Login))
        eventTracker.trackAuthenticationStart(EventTracker.AuthenticationAttemptReason.ACTION)
        profileLoginEnabled = true
        currentBottomBarTab = R.id.bottombar_profile
        showProfileFrag()
    }

    /**
     * The page params travel under "page_params", and showFrag copies them into an existing
     * profile fragment as well as a new one.
     */
    private fun showProfileFrag() {
        val bundle = Bundle()
        bundle.putParcelable("page_params", PageParamsFactory.getMePageParams(this))
        showFrag("FragmentTags.ME", MeFrag::class.java, bundle)
    }

    /**
     * Outside the Place tab, search is always allowed; on the Place tab, the BoardsFragment
     * registered under "FragmentTags.PLACE" decides.
     */
    private val isPlaceSearchEnabled
        get() = // If the active fragment explicitly disables the place search action,
            // then disregard a click on Place search.
            if (currentBottomBarTab != R.id.bottombar_place) {
                true
            } else (supportFragmentManager.findFragmentByTag("FragmentTags.PLACE") as BoardsFragment).isPlaceSearchEnabled

    /**
     * For an explicit search, the display options are masked with DISPLAY_HOME_AS_UP; after
     * disableSearchMenu they are 0, the mask gives 0, and no PlaceSearchClicked is dispatched.
     * Nearby sets the current tab to dynamic tracking and starts updates behind the permission
     * check. A null flavor does nothing.
     */
    fun placeSearch(flavor: Place.SearchFlavor?) {
        val actionBar = supportActionBar
        if (flavor == Place.SearchFlavor.Explicit) {
            // Only start a place search while the home/up button is shown.
            val homeClicked = actionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP
            val hasHomeClick = ActionBar.DISPLAY_HOME_AS_UP == homeClicked
            if (hasHomeClick) {
                obmenixViewModel.dispatch(PlaceSearchClicked)
            }

        } else if (flavor == Place.SearchFlavor.Nearby) {
            setTrackingStatus(TrackingStatus.Dynamic)
            authorizeAndStartLocationUpdates()

        }
    }

    /**
     * The menu is refreshed so the login item can change between sign in and sign out.
     */
    private fun onLoginMenuClicked() {
        dispatchAuthButtonClicked()
        // Force a reset of the menu items
        invalidateOptionsMenu()
    }


    /**
     * Only completion triggers the work: on completion it shows a notice, posts LogoutEvent on the
     * bus, refreshes the menu and, if asked, restarts from BootActivity. An error ends the stream
     * without running that block. The caller receives the subscription's Disposable.
     */
    fun logout(restart: Boolean): Disposable {
        val disposable = AuthMachine.logoutObservable(scfService, oAuthService, authManager)
                .subscribe({}, {}, {
                    logoutNotice()
                    bus.post(LogoutEvent())
                    invalidateOptionsMenu()

                    if (restart) {
                        restartApplication()
                    }
                })
        return disposable
    }

    private fun logoutNotice() {
        snackbarUtil.showSnackbar(R.string.logout_notice, Snackbar.LENGTH_SHORT)
    }

    /**
     * Clears the task and starts BootActivity in a new one, then ends the process, so no in-memory
     * state from the old session survives.
     */
    private fun restartApplication() {

        val i = Intent(
                this,
                BootActivity::class.java
        )
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)
        System.exit(0)
    }

    /**
     * Runs before each display of the menu, so the login title follows the current auth state and
     * the membership item is hidden without memberships; a menu with no login item skips the title
     * step.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (menu.findItem(R.id.menu_login) != null) {
            val loginString = if (authManager.isAuthenticated) {
                R.string.app_sign_out
            } else {
                R.string.app_sign_in
            }

            val loginItem = menu.findItem(R.id.menu_login)
            loginItem.setTitle(loginString)
        }

        val membership = menu.findItem(R.id.menu_membership)
        membership?.isVisible = authManager.getHasMemberships()
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Routes each request code to its handler; codes not listed here, such as membership and
     * flexible update results, go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            PLACE_REQUEST, ISSUE_REQUEST ->
                // The place has been returned.
                receivePlaceIntent(requestCode, intent, resultCode)

            LOGIN_REQUEST -> receiveLoginIntent(resultCode)

            ABOUT_REQUEST -> receiveAboutIntent(resultCode)

            SEARCH_BOARD_REQUEST, SEARCH_ISSUE_REQUEST -> receivePlacePickerIntent(requestCode, intent, resultCode)

            REPORT_STEPPER_DRAFT_REQUEST -> receiveReportStepperDraftIntent(requestCode, intent, resultCode)

            IMMEDIATE_UPDATE_REQUEST -> receiveImmediateUpdateIntent(resultCode)

            else ->
                super.onActivityResult(requestCode, resultCode, intent)
        }

    }

    /**
     * Any result other than OK from the immediate update flow, such as the user backing out,
     * closes the activity.
     */
    private fun receiveImmediateUpdateIntent(resultCode: Int) {
        when (resultCode) {
            Activity.RESULT_OK -> {
            }
            else -> {
                finish()
            }
        }
    }

    private fun receiveReportStepperDraftIntent(requestCode: Int, intent: Intent?, resultCode: Int) {
        // only display a snackbar if the default resultCode (Activity.RESULT_CANCELED) was returned.
        if (resultCode == Activity.RESULT_CANCELED) {
            snackbarUtil.showSnackbar(R.string.draft_saved, Snackbar.LENGTH_SHORT)
        }
    }

    /**
     * On OK the picked place is stored under the key decoded from the request code, and only a
     * place actually stored switches the current tab to static tracking. Cancel does nothing; any
     * other code shows a network error that stays until the user taps OK.
     */
    private fun receivePlacePickerIntent(requestCode: Int, intent: Intent?, resultCode: Int) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                val newPlace = placePickerService.getPlaceFromResult(intent, getString(R.string.rpt_address_unknown))
                val key = PlaceProvider.Key.fromCode(requestCode)
                val storedPlace = storePlace(newPlace, key)
                if (storedPlace) {
                    setTrackingStatus(TrackingStatus.Static)
                }
            }
            Activity.RESULT_CANCELED -> {}
            else -> confirmSnackbar(R.string.err_network, Snackbar.LENGTH_INDEFINITE)
        }
    }

    /**
     * The menu is refreshed whatever the result, so the sign-in title updates. A cancel while on
     * the Profile tab clears profileLoginEnabled, and every cancel shows an authentication error
     * until acknowledged.
     */
    private fun receiveLoginIntent(resultCode: Int) {
        invalidateOptionsMenu()
        when (resultCode) {
            Activity.RESULT_OK -> {
            }
            Activity.RESULT_CANCELED -> {
                if (currentBottomBarTab == R.id.bottombar_profile) {
                    profileLoginEnabled = false
                }
                confirmSnackbar(R.string.err_authentication_failure, Snackbar.LENGTH_INDEFINITE)
            }
        }
    }

    /**
     * The flag is cleared before navigating, so one request opens the Profile tab only once.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (showProfileFrag) {
            showProfileFrag = false
            goToAuthenticatedProfilePage()
        }
    }

    /**
     * On OK the "place_bundle" extra follows the same store-then-static path as the picker; cancel
     * leaves everything unchanged.
     */
    private fun receivePlaceIntent(requestCode: Int, intent: Intent?, resultCode: Int) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                val rawPlace = intent?.getParcelableExtra<Place>("place_bundle")
                // Without a returned place, fall back to tracking the current location.
                if (rawPlace == null) {
                    setTrackingStatus(TrackingStatus.Dynamic)
                    authorizeAndStartLocationUpdates()
                } else {
                    val key = PlaceProvider.Key.fromCode(requestCode)
                    val storedPlace = storePlace(rawPlace, key)
                    if (storedPlace) {
                        setTrackingStatus(TrackingStatus.Static)
                    }
                }
            }
            Activity.RESULT_CANCELED -> {}
        }
    }

    /**
     * Returns false and keeps the cached place when the new one is near it, except under the
     * Issues key, which always replaces it. For example, a pick near the cached place on the Place
     * tab changes nothing, while the same pick for Issues is stored and renames the title. getName
     * receives the "nearby" string as its argument.
     */
    private fun storePlace(newPlace: Place, key: PlaceProvider.Key): Boolean {
        val cachedPlace = placeProvider.place
        if (cachedPlace.isNear(newPlace) && key !== PlaceProvider.Key.Issues) {
            return false
        }
        placeProvider.place = newPlace
        // update action bar title.
        val name = newPlace.getName(getString(R.string.nearby))
        obmenixViewModel.dispatch(LabelNameChanged(name))
        return true
    }

    /**
     * Any result other than OK from the About screen logs out and restarts the app.
     */
    private fun receiveAboutIntent(resultCode: Int) {
        when (resultCode) {
            Activity.RESULT_OK -> {
            }
            else ->
                // Completely log out and announce logout.
                logout(true)
        }
    }

    private fun showReportFragment() {
        // Shared images become the report's first images; they are handed on once only.
        startActivityForResult(Intent(this, ReportActivity::class.java)
                .putParcelableArrayListExtra("image_uris", ArrayList(imageUris)), REPORT_STEPPER_DRAFT_REQUEST)
        // Emptied after the hand-off, so a later report started from the tab opens without these
        // images.
        imageUris = ArrayList()
    }


    /**
     * Reads the name of the top back-stack entry and looks the fragment up by it as a tag; null
     * when the back stack is empty.
     */
    private val activeFragment: BaseFrag?
        get() {
            if (supportFragmentManager.backStackEntryCount == 0) {
                return null
            }
            val tag = supportFragmentManager
                    .getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name
            return supportFragmentManager.findFragmentByTag(tag) as BaseFrag?
        }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        // Start location updates once the location permission is granted.
        val isLocationRequestCode = requestCode == LOCATION_UPDATE_REQUEST_CODE
        if (isLocationRequestCode) {
            // A denial switches the current tab to static tracking, so it stops waiting for a
            // location.
            if (PermissionUtil.verifyPermissions(grantResults, permissions, eventTracker)) {
                startLocationUpdates()
            } else {
                setTrackingStatus(TrackingStatus.Static)
            }

        } else {
            // not a request handled by the Obmenix activity, so don't specifically
            // react to it.  Instead, pass the permissions down to the fragments.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        }
    }

    override fun setTitle(title: String) {
        binding.toolbarLayout.title.text = title
    }

    /**
     * A resource id wins over the text; with no id, the given title, empty by default, is shown.
     */
    private fun setTitle(title: String = "", titleId: Int?) {
        binding.toolbarLayout.title.text = if (titleId != null && getString(titleId) != null) {
            getString(titleId)
        } else {
            title
        }
    }

    /**
     * These go through onNavigationItemSelected, so icons and the checked item match the shown tab
     * exactly as for a user tap.
     */
    override fun showIssuesList() {
        val selectedIssue = binding.bottomBar.menu.findItem(R.id.bottombar_issues)
        onNavigationItemSelected(selectedIssue)
    }

    /**
     * Zeroing every display option removes the home/up search icon, and placeSearch then ignores
     * explicit searches.
     */
    override fun disableSearchMenu() {
        supportActionBar!!.displayOptions = 0
    }

    override fun showSearchPlaceActivity() {
        placeSearch(Place.SearchFlavor.Explicit)
    }

    override fun showReportTab() {
        val selectedReport = binding.bottomBar.menu.findItem(R.id.bottombar_report)
        onNavigationItemSelected(selectedReport)
    }

    override fun showProfileTab() {
        val selectedReport = binding.bottomBar.menu.findItem(R.id.bottombar_profile)
        onNavigationItemSelected(selectedReport)
    }

    /**
     * Ignored while the activity is inactive. Each tabIcons row is menu id, plain icon, selected
     * icon; the chosen item gets index 2 and the rest index 1. For example, a Report tap shows the
     * Report row's selected drawable and plain drawables for the other four.
     */
    fun onNavigationItemSelected(item: MenuItem): Boolean {

        if (isInactive) {
            // don't process any selections while the activity is inactive.
            return false
        }

        for (i in tabIcons) {
            val menuItem = binding.bottomBar.menu.findItem(i[0])
            if (menuItem != null) {
                val ico = if (menuItem === item) i[2] else i[1]
                menuItem.icon = VectorDrawableCompat.create(resources, ico, null)
            }
        }

        showSelectedFragment(item)
        return true
    }

    /**
     * A null item falls back to the Place tab; an id outside the five tabs shows nothing new but
     * still marks the item checked.
     */
    private fun showSelectedFragment(item: MenuItem?) {
        when (if(item!= null) item.itemId else R.id.bottombar_place) {
            R.id.bottombar_place -> showBoardFragment()
            R.id.bottombar_issues -> showIssuesFragment()
            R.id.bottombar_report -> showReportFragment()
            R.id.bottombar_notice -> showNoticeFragment()
            R.id.bottombar_profile -> goToAuthenticatedProfilePage()
            else -> {}
        }
        item!!.isChecked = true
    }

    /**
     * Notice and Issues tabs follow the same record-label-swap order as the Place tab, with no
     * location refresh.
     */
    private fun showNoticeFragment() {
        currentBottomBarTab = R.id.bottombar_notice
        obmenixViewModel.dispatch(LabelMachine.Actions.SelectTab(LabelMachine.Tab.Notification))
        showFrag("FragmentTags.NOTICE", NoticesFragment::class.java, null)
    }


    private fun showIssuesFragment() {
        currentBottomBarTab = R.id.bottombar_issues
        obmenixViewModel.dispatch(LabelMachine.Actions.SelectTab(LabelMachine.Tab.Issues))
        showFrag("FragmentTags.ISSUES", IssuesFragment::class.java, null)

    }

    /**
     * Both rating outcomes only confirm the user's choice in a long snackbar.
     */
    override fun onDontBotherMeAction() {
        snackbarUtil.showSnackbar(R.string.ratingDialogNegative, Snackbar.LENGTH_LONG)
    }

    override fun onRatingAction() {
        snackbarUtil.showSnackbar(R.string.ratingDialogPositive, Snackbar.LENGTH_LONG)
    }

    /**
     * The OK action only dismisses, which gives indefinite snackbars a way to close.
     */
    private fun confirmSnackbar(
        resId: Int,
        duration: Int
    ) {
        snackbarUtil.createSnackbar(resId, duration)
                .setAction(R.string.ok) {}
                .show()
    }

    /**
     * Decides which fragment onResume reselects and which PlaceProvider key and tracking mode
     * apply; it is saved and restored with the instance state.
     */
    private var currentBottomBarTab = R.id.bottombar_place
    private var profileLoginEnabled = true
    private var showProfileFrag: Boolean = false
    /**
     * The Issues tab and the other tabs keep separate modes; setTrackingStatus and trackingStatus
     * pick one by the current tab.
     */
    private var issueTrackingStatus = TrackingStatus.Static
    private var communityTrackingStatus = TrackingStatus.Static

    override fun dispatchAuthButtonClicked() {
        obmenixViewModel.dispatch(AuthButtonClicked)
    }

    /**
     * Uses the same LOGIN_REQUEST as sign-in, so receiveLoginIntent handles the registration
     * result too.
     */
    override fun startRegistration() {
        val i = Intent(this, LoginActivity::class.java)
        i.putExtra("auth_type", "register")
        startActivityForResult(i, LOGIN_REQUEST)
    }

    override fun launchMembershipPicker() {
        showMembershipPicker()
    }

    /**
     * For example, on the Issues tab setting Dynamic changes only issueTrackingStatus, while on
     * Place, Notice, Report or Profile it changes communityTrackingStatus.
     */
    fun setTrackingStatus(trackingStatus: TrackingStatus) {
        if (placeProviderKey() == PlaceProvider.Key.Issues)
            issueTrackingStatus = trackingStatus
        else
            communityTrackingStatus = trackingStatus
    }

    fun trackingStatus(): TrackingStatus =
            if(placeProviderKey() == PlaceProvider.Key.Issues)
                issueTrackingStatus
            else
                communityTrackingStatus

    /**
     * A custom action replaces the default back handling entirely rather than running before it.
     */
    override fun onBackPressed() {
        if (customBackButtonAction != null) {
            customBackButtonAction!!.run()
        } else {
            super.onBackPressed()
        }
    }

    val bottomBarId: Int
        get() = R.menu.bottombar_tabs_with_notices

    private var previousState = ObmenixMachine.ObmenixActivityState()

    /**
     * Assigned in onStart; dispatches from onResume, such as the tab reselection, rely on onStart
     * having run first.
     */
    private lateinit var obmenixViewModel: ObmenixViewModel

    companion object {


        const val FAB_SIZE = 48
        const val FAB_MARGIN = 4

        /**
         * Play update priorities; 0 and 1 fall in neither range, so they start no flow.
         */
        private val FLEXIBLE_UPDATE = 2..3
        private val IMMEDIATE_UPDATE = 4..5

        /** Request codes for activity results and permissions. */
        private const val PLACE_REQUEST = 1810
        private const val ABOUT_REQUEST = 1812
        private const val REPORT_STEPPER_DRAFT_REQUEST = 1815
        private const val IMMEDIATE_UPDATE_REQUEST = 1816
        private const val FLEXIBLE_UPDATE_REQUEST = 1817
        private const val LOGIN_REQUEST = 1905
        private const val ISSUE_REQUEST = 1906
        private const val MEMBERSHIP_REQUEST = 1907
        private const val SEARCH_BOARD_REQUEST = 1913
        private const val SEARCH_ISSUE_REQUEST = 1914
        /**
         * Also the permission request code handed to PermissionGuard, which
         * onRequestPermissionsResult matches to start updates.
         */
        private const val LOCATION_UPDATE_REQUEST_CODE = 3000

        /** STATE TIE IN  */
        private const val STATE_CURRENT_BOTTOMBAR_TAB = ":State:CurrentBottomBarTab:Integer"
        /**
         * Each key is written in onSaveInstanceState and read back in onRestoreInstanceState; both
         * tracking modes are stored as ints from code().
         */
        private const val STATE_CURRENT_LOGIN_STATUS = ":State:LoginStatus:Boolean"
        private const val STATE_ISSUE_TRACKING_MODE = ":State:IssueTrackingMode:Boolean"
        private const val STATE_COMMUNITY_TRACKING_MODE = ":State:CommunityTrackingMode:Boolean"

        /** ICON tie in  */
        private val tabIcons =
                arrayOf(
                    intArrayOf(R.id.bottombar_place, R.drawable.ic_home, R.drawable.ic_home_solid),
                    intArrayOf(R.id.bottombar_notice, R.drawable.ic_main_notices, R.drawable.ic_main_notices_selected),
                    intArrayOf(R.id.bottombar_report, R.drawable.ic_main_report, R.drawable.ic_main_report_selected),
                    intArrayOf(R.id.bottombar_issues, R.drawable.ic_main_issues, R.drawable.ic_main_issues_selected),
                    intArrayOf(R.id.bottombar_profile, R.drawable.ic_main_profile, R.drawable.ic_main_profile_selected)
                )
    }
}
