/*
 * Hosts the step-by-step report form. ReportViewModel owns the report state: the activity pages
 * the ViewPager to the step the model publishes, runs the model's one-off UI events, and
 * dispatches the user's input back as actions. Images come from a share intent, the camera or the
 * gallery. Each is stored as a file path under the cache "report" folder before AddImages is
 * dispatched. Camera, gallery and sign-in results return through onActivityResult by request code,
 * and the camera's file path survives recreation through the saved instance state.
 */
package com.obmenix.ma.android.report

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.obmenix.base.analytics.EventTracker
import com.obmenix.base.location.Geo
import com.obmenix.base.location.GeoAddress
import com.obmenix.base.login.LoginActivity
import com.obmenix.base.util.SnackbarUtil
import com.obmenix.ma.android.MyApplication
import com.obmenix.ma.android.R
import com.obmenix.ma.android.actions.AddressHint
import com.obmenix.ma.android.actions.ErrorDetails
import com.obmenix.ma.android.actions.Report
import com.obmenix.ma.android.actions.Report.SubmitLocation
import com.obmenix.ma.android.dagger.report.ReportActivityModule
import com.obmenix.ma.android.databinding.ContentReportBinding
import com.obmenix.ma.android.databinding.ImageAddBottomSheetBinding
import com.obmenix.ma.android.issues.newDetail.IssueDetailActivity
import com.obmenix.ma.android.report.component.PhotoLocationBottomSheet
import com.obmenix.ma.android.report.component.PrecisionLocationBottomSheet
import java.io.File
import javax.inject.Inject

/**
 * The report flow: one page per step, following the report state. Started for a result: OK once the
 * report was sent, CANCELED when the user left it (the main screen then says the draft is kept).
 */
class ReportActivity : AppCompatActivity(), PhotoLocationBottomSheet.ActionsListener {
    /**
     * Both injected fields are filled at the start of onCreate, before the ViewModel is created
     * from the factory.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var eventTracker: EventTracker

    private lateinit var viewModel: ReportViewModel
    private lateinit var stepper: ReportStepper
    private lateinit var addSheet: BottomSheetBehavior<*>
    /**
     * Kept so that a newer event can dismiss the sheet it replaces instead of stacking a second
     * one.
     */
    private var photoSheet: PhotoLocationBottomSheet? = null
    private var precisionSheet: PrecisionLocationBottomSheet? = null

    /** Where the camera app writes the photo it takes. */
    private var cameraFile: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as MyApplication).networkComponent.reportActivityComponent(ReportActivityModule(this)).inject(this)
        setContentView(R.layout.activity_report)
        // Restores the camera path, so a photo result that arrives after the activity was
        // recreated still finds its file.
        cameraFile = savedInstanceState?.getString(CAMERA_FILE)
        viewModel = ViewModelProvider(this, viewModelFactory)[ReportViewModel::class.java]

        stepper = ContentReportBinding.bind(findViewById<View>(R.id.report_steps)!!).reportStepperPager
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page, while the
        // neighbouring pages stay started.
        stepper.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // There is one page per Step constant, and page index equals the constant's ordinal,
            // which the step observer below relies on.
            override fun getCount() = ReportState.Step.values().size

            // The when covers every Step, so adding a constant needs a page here.
            override fun getItem(position: Int): Fragment = when (ReportState.Step.values()[position]) {
                ReportState.Step.Location -> LocationStep()
                ReportState.Step.Category -> RequestCategoryStep()
                ReportState.Step.Details -> DetailsStep()
                ReportState.Step.Images -> ImageStep()
                ReportState.Step.Duplicates -> DuplicateIssueStep()
                ReportState.Step.PersonalInformation -> PersonalInformationStep()
            }
        }
        // Moves only when the page differs, so repeated emissions of the same step do not restart
        // the animation.
        viewModel.stepLiveData.observe(this) { if (stepper.currentItem != it.ordinal) stepper.setCurrentItem(it.ordinal, true) }
        // The cast assumes uiEvents carries only ReportEvent; any other type throws
        // ClassCastException.
        viewModel.uiEvents.observe(this) { onEvent(it as ReportEvent) }

        val add = ImageAddBottomSheetBinding.bind(findViewById<View>(R.id.image_add_bottom_sheet)!!)
        addSheet = BottomSheetBehavior.from(add.bottomSheet)
        // The add-image sheet starts hidden; the image step's controls open it.
        addSheet.state = BottomSheetBehavior.STATE_HIDDEN
        add.bottomSheetClose.setOnClickListener { addSheet.state = BottomSheetBehavior.STATE_HIDDEN }
        add.bottomSheetCamera.setOnClickListener { takePhoto() }
        add.bottomSheetGallery.setOnClickListener {
            addSheet.state = BottomSheetBehavior.STATE_HIDDEN
            // The sheet hides before the picker opens, so it is closed when the user comes back.
            startForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY_REQUEST)
        }

        // Images shared into the app start the report (the VM keeps them across recreation).
        if (savedInstanceState == null) {
            // Runs only on first creation, because after recreation the ViewModel already holds
            // the images. URIs that fail to copy are dropped, and if none copy, nothing is
            // dispatched.
            intent.getParcelableArrayListExtra<Uri>(IMAGE_URIS)?.mapNotNull(::copyToCache)?.takeIf { it.isNotEmpty() }
                ?.let { viewModel.dispatch(Report.AddImages(it)) }
        }
    }

    private fun onEvent(event: ReportEvent) {
        when (event) {
            is ReportEvent.OpenLogin -> startForResult(
                Intent(this, LoginActivity::class.java).apply { if (event.register) putExtra("auth_type", "register") }, LOGIN_REQUEST,
            )
            is ReportEvent.OpenIssue -> startActivity(IssueDetailActivity.newIntent(this, event.issue))
            // Uses the window's token, so the keyboard hides whichever view holds the focus.
            ReportEvent.HideKeyboard ->
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(window.decorView.windowToken, 0)
            is ReportEvent.ShowError -> SnackbarUtil(this, R.id.snackbarlocation, android.R.id.content).run {
                // An explicit message text is preferred; otherwise the error's string resource is
                // shown.
                event.error.message?.let { showSnackbar(it, Snackbar.LENGTH_LONG) } ?: showSnackbar(event.error.messageId, Snackbar.LENGTH_LONG)
            }
            is ReportEvent.Finish -> {
                // The result code comes from the event, so the ViewModel decides between OK and
                // CANCELED.
                setResult(event.resultCode)
                finish()
            }
            is ReportEvent.ShowPhotoLocation -> {
                // A new photo location sheet replaces any one still open.
                photoSheet?.dismiss()
                photoSheet = PhotoLocationBottomSheet(this, this).bind(event.synopsis).also { it.show() }
            }
            is ReportEvent.PrecisionWarning -> {
                precisionSheet?.dismiss()
                // A null synopsis only dismisses the old sheet and leaves the field null.
                precisionSheet = event.synopsis?.let { PrecisionLocationBottomSheet(this, viewModel).bind(it).also { sheet -> sheet.show() } }
            }
        }
    }

    /** Back goes one step back; on the first step it leaves the report. */
    override fun onBackPressed() {
        // The order matters: an open add sheet closes first, then a later step goes back, and only
        // on the first step does the activity finish as CANCELED.
        when {
            addSheet.state != BottomSheetBehavior.STATE_HIDDEN -> addSheet.state = BottomSheetBehavior.STATE_HIDDEN
            stepper.currentItem > 0 -> viewModel.dispatch(Report.StepBack)
            else -> {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    fun trackDuplicateIssues(count: Int) = eventTracker.trackDuplicateIssues(count)

    /**
     * Keeping the report location only closes the sheet; no action is dispatched.
     */
    override fun onReportLocationPick() {
        photoSheet?.dismiss()
    }

    override fun onImageLocationPick(address: String, latLng: LatLng, addressComponents: GeoAddress?) {
        photoSheet?.dismiss()
        // The photo's point and address become the report location, marked as coming from the
        // image, at zoom 18.
        viewModel.dispatch(SubmitLocation(Geo.Point(latLng.latitude, latLng.longitude), SubmitLocation.LocationSource.Image, 18f,
            address, addressComponents, null, 0, true, emptyList(), AddressHint.Address, null))
    }

    /** The sheet is gone already and the report keeps its location. */
    override fun onBottomSheetCancel() = Unit

    /**
     * The file is created and its path stored before the camera starts, because the result carries
     * no path and onActivityResult reads cameraFile.
     */
    private fun takePhoto() {
        addSheet.state = BottomSheetBehavior.STATE_HIDDEN
        val file = newImageFile()
        cameraFile = file.path
        // The authority must match a FileProvider that shares this folder, or getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(this, "$packageName.files", file)
        startForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAMERA_REQUEST)
    }

    @Suppress("DEPRECATION")
    private fun startForResult(intent: Intent, requestCode: Int) {
        try {
            // If no installed app handles the intent, the error goes through the ViewModel instead
            // of crashing the activity.
            startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            viewModel.dispatch(ErrorDetails(R.string.dlg_noactivity_msg))
        }
    }

    @Deprecated("Results of the camera, gallery and sign-in screens")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for all three requests.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            // The camera wrote straight into cameraFile, so the result intent is not read.
            CAMERA_REQUEST -> cameraFile?.let { viewModel.dispatch(Report.AddImages(listOf(it))) }
            // A picked image is copied first; if the copy fails, nothing is added.
            GALLERY_REQUEST -> data?.data?.let(::copyToCache)?.let { viewModel.dispatch(Report.AddImages(listOf(it))) }
            // After a successful sign-in, the ViewModel re-reads the session.
            LOGIN_REQUEST -> viewModel.dispatch(Report.SessionChanged)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved even when null, so restoring gives back exactly the current value.
        outState.putString(CAMERA_FILE, cameraFile)
    }

    /** Uploads read a file of our own: a picked image may be gone, or unreadable, later. */
    private fun copyToCache(uri: Uri): String? = runCatching {
        val file = newImageFile()
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.path
    }.getOrNull()

    /** A new file under the cache folder that res/xml/report_file_paths.xml shares with the camera app. */
    private fun newImageFile() = File(File(cacheDir, "report").apply { mkdirs() }, "image-${System.nanoTime()}.jpg")

    /**
     * The request codes tell onActivityResult which screen answered.
     */
    private companion object {
        const val IMAGE_URIS = "image_uris"
        const val CAMERA_FILE = "camera_file"
        const val CAMERA_REQUEST = 1
        const val GALLERY_REQUEST = 2
        const val LOGIN_REQUEST = 3
    }
}
