/*
 * Shows a list of report image attachments in a pager and turns taps into actions sent to an
 * activity-scoped ReportViewModel, whose ImageState is rendered back into the views. onCreate
 * injects the factory, and onStart builds the adapter, wires listeners, fetches the ViewModel and
 * starts observing. onStop undoes that wiring, so each start/stop cycle sets it up exactly once.
 * renderView switches between an empty layout and a pager layout, keeps the pager's page and
 * contents in line with the state, and hands off to renderProgress. The bars map is shared with
 * PhotoPagerAdapter, and renderProgress finds each attachment's progress widgets in it by
 * filename.
 */
package com.obmenix.ma.android.report

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.obmenix.base.objects.Attachment
import com.obmenix.base.util.SnackbarUtil
import com.obmenix.base.util.throttle
import com.obmenix.ma.android.MyApplication
import com.obmenix.ma.android.R
import com.obmenix.ma.android.actions.Report.ClearMedia
import com.obmenix.ma.android.actions.Report.ImageSelected
import com.obmenix.ma.android.actions.Report.MoveForward
import com.obmenix.ma.android.actions.RetryImages
import com.obmenix.ma.android.dagger.report.ReportActivityModule
import com.obmenix.ma.android.data.report.isNotEqual
import com.obmenix.ma.android.databinding.FragmentStepImagesBinding
import com.obmenix.ma.android.issues.newDetail.ImageMachine
import com.obmenix.ma.android.util.PhotoPagerAdapter
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import javax.inject.Inject
import kotlin.math.roundToInt
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

class ImageStep : Fragment() {

    /**
     * Fetched in onStart with the activity as owner, so any other fragment in the same activity
     * that asks for ReportViewModel gets this same instance and state.
     */
    private lateinit var reportViewModel: ReportViewModel
    /**
     * Recreated on every onStart; retryImage and clearMedia rely on it being set before a tap can
     * reach them.
     */
    lateinit var snackbarUtil: SnackbarUtil

    private lateinit var adapter: PhotoPagerAdapter

    private var _binding: FragmentStepImagesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    /**
     * Returned by throttle and disposed in onStop so the throttled click stream does not outlive
     * the started state.
     */
    private var buttonDisposable: Disposable? = null
    private var textButtonDisposable: Disposable? = null

    /**
     * Keyed by attachment filename and given to the adapter; renderProgress skips attachments with
     * no filename or no entry here.
     */
    private val bars = mutableMapOf<String, Pair<MaterialProgressBar, TextView>>()
    /**
     * Starts empty; the adapter's real contents arrive later through replaceAll in renderView.
     */
    private val attachments: List<Attachment> = ArrayList()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Injection must happen here because onStart needs viewModelFactory.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        application().networkComponent
            .reportActivityComponent(ReportActivityModule(requireActivity()))
            .reportStepperComponent()
            .inject(this)
    }

    /**
     * The cast throws if the application object is not a MyApplication.
     */
    fun application(): MyApplication {
        return requireContext().applicationContext as MyApplication
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentStepImagesBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        snackbarUtil = SnackbarUtil(
            activity,
            R.id.snackbarlocation,
            android.R.id.content
        )

        // Rebuilt on each start; the page callback reads reportViewModel only when it fires, which
        // is after the assignment further down.
        adapter = PhotoPagerAdapter(
            requireContext(),
            attachments,
            bars,
            { i -> reportViewModel.dispatch(ImageSelected(i)) })
        binding.photoViewLayout.viewpager.adapter = adapter
        binding.photoViewLayout.viewpager.addOnPageChangeListener(adapter)

        // Both next buttons lead to the same action; renderView shows only one of them, depending
        // on whether any attachments exist.
        buttonDisposable = binding.imageNextButton.nextButton.throttle { nextButton() }
        textButtonDisposable = binding.textNextButton.throttle { nextButton() }
        binding.photoViewLayout.clearMedia.setOnClickListener {
            clearMedia(binding.photoViewLayout.viewpager.currentItem)
        }
        this.reportViewModel =
            ViewModelProvider(
                requireActivity(),
                viewModelFactory
            ).get(ReportViewModel::class.java)

        // Null states are ignored, so the last rendered view stays on screen.
        reportViewModel.imageStateLiveData.observe(viewLifecycleOwner, {
            if (it != null) {
                renderView(it)
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Listeners and observers are cleared here and set again by onStart and renderView.
        binding.imageNextButton.nextButton.setOnClickListener(null)
        binding.textNextButton.setOnClickListener(null)
        binding.reportStepperGalleryButton.setOnClickListener(null)
        binding.photoViewLayout.clearMedia.setOnClickListener(null)
        binding.photoViewLayout.viewpager.removeOnPageChangeListener(adapter)
        // Without this, the next onStart would add a second observer and each state would render
        // twice.
        reportViewModel.imageStateLiveData.removeObservers(viewLifecycleOwner)

        buttonDisposable?.dispose()
        textButtonDisposable?.dispose()
    }

    private fun renderView(imageState: ImageMachine.ImageState) {
        val binding = binding

        // Looked up on every render; the cast fails if the activity has no view with this id.
        val addImageBottomSheetBehavior =
            BottomSheetBehavior.from(requireActivity().findViewById(R.id.image_add_bottom_sheet) as LinearLayout)

        binding.photoViewLayout.apply {
            tabDots.setupWithViewPager(viewpager, true)
        }
        // With no attachments, the pager and upload status are hidden, and tapping the add icon or
        // its prompt opens the add-image bottom sheet.
        if (imageState.attachments.isEmpty()) {
            binding.apply {
                photoViewLayout.imageHolder.visibility = View.GONE
                reportStepperGalleryButton.visibility = View.GONE
                uploadingStatus.visibility = View.GONE
                addImageIcon.visibility = View.VISIBLE
                addImagePrompt.visibility = View.VISIBLE

                imageNextButton.nextButton.visibility = View.GONE
                textNextButton.visibility = View.VISIBLE

                // todo: Consolidate this logic.
                addImageIcon.setOnClickListener {
                    addImageBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                addImagePrompt.setOnClickListener {
                    addImageBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        } else {
            binding.apply {

                photoViewLayout.imageHolder.visibility = View.VISIBLE
                reportStepperGalleryButton.visibility = View.VISIBLE
                uploadingStatus.visibility = View.VISIBLE
                addImageIcon.visibility = View.GONE
                addImagePrompt.visibility = View.GONE

                imageNextButton.nextButton.visibility = View.VISIBLE
                textNextButton.visibility = View.GONE

                reportStepperGalleryButton.setOnClickListener {
                    addImageBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }

                // The adapter is refilled only when the lists differ, so unchanged states do not
                // reset the pager.
                if (photoViewLayout.viewpager.adapter != null) {
                    val adapter = photoViewLayout.viewpager.adapter as PhotoPagerAdapter
                    if (isNotEqual(imageState.attachments, adapter.attachments)) {
                        adapter.replaceAll(imageState.attachments)
                    }
                }

                // Sync View with Action.
                if (imageState.currentIndex != binding.photoViewLayout.viewpager.currentItem) {
                    binding.photoViewLayout.viewpager.setCurrentItem(imageState.currentIndex)
                }

                // currentIndex must be a valid index into attachments or this throws; with three
                // attachments and currentIndex 1, the second attachment's status decides whether
                // the retry prompt shows.
                if (imageState.attachments[imageState.currentIndex].status == Attachment.Status.ERROR) {
                    binding.photoViewLayout.uploadError.visibility = View.VISIBLE
                    binding.photoViewLayout.uploadError.setOnClickListener {retryImage() }
                } else {
                    binding.photoViewLayout.uploadError.visibility = View.GONE
                    binding.photoViewLayout.uploadError.setOnClickListener(null)
                }

                // Uploading takes precedence over the max check: with maxAttachments 3, three
                // attachments and no upload running, the max indicator shows. A count other than
                // exactly the max shows the gallery button again.
                if (imageState.isUploading) {
                    reportStepperGalleryButton.visibility = View.GONE
                    uploadingStatus.visibility = View.VISIBLE
                    uploadingStatus.text = getString(R.string.rpt_photo_uploading)
                } else if (imageState.attachments.size == imageState.maxAttachments) {
                    reportStepperGalleryButton.visibility = View.GONE
                    uploadingStatus.visibility = View.VISIBLE
                    uploadingStatus.text = getString(R.string.rpt_photo_max_indicator)
                } else {
                    reportStepperGalleryButton.visibility = View.VISIBLE
                    uploadingStatus.visibility = View.GONE
                }

            }
            // The count is passed both as the plural quantity and as the format argument, so two
            // attachments pick the plural form and insert 2.
            binding.imageNextButton.nextButton.text =
                resources.getQuantityString(
                    R.plurals.rpt_next_with_count,
                    imageState.attachments.size,
                    imageState.attachments.size
                )
            // Sync View of progress bars.
            renderProgress(imageState)
        }
    }

        /**
         * Runs after the adapter may have been refilled, so it reads whatever entries bars holds
         * at that moment.
         */
        private fun renderProgress(imageState: ImageMachine.ImageState) {
            with(imageState) {
                attachments.forEach { attachment ->
                    attachment.filename?.let {
                        bars[it]?.let {
                            // An attachment with a url, or one in ERROR, hides both its bar and
                            // label; any other is treated as still in progress.
                            if (attachment.url != null) {
                                it.first.visibility = View.GONE
                                it.second.visibility = View.GONE
                            } else if (attachment.status == Attachment.Status.ERROR) {
                                it.first.visibility = View.GONE
                                it.second.visibility = View.GONE
                            } else {
                                // Still uploading: show the bar and its percentage in white.
                                it.first.progressDrawable.setColorFilter(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.white
                                    ), PorterDuff.Mode.SRC_IN
                                )
                                it.first.visibility = View.VISIBLE
                                it.second.visibility = View.VISIBLE
                                // A progress of 0.456 becomes 45.6, rounds to 46, and the label
                                // then shows "46" read back from the bar.
                                it.first.progress =
                                    (attachment.progress * 100).roundToInt()
                                it.second.text = it.first.progress.toString()
                            }
                        }
                    }
                }
            }
        }

        /**
         * Creates a new MoveForward each time; the throttle set in onStart limits how often this
         * runs.
         */
        private fun nextButton() {
            reportViewModel.dispatch(MoveForward())
        }

        /**
         * Nothing is sent until the user taps the snackbar action; the indefinite snackbar stays
         * until it is dismissed or the action is tapped.
         */
        private fun retryImage() {
            snackbarUtil.createSnackbar(getString(R.string.retry_image_message), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.err_retry_btn_text)) {
                    reportViewModel.dispatch(RetryImages)
                }.show()
        }

        /**
         * The position is the pager page at tap time; the clear is sent only after confirmation,
         * with "report" passed unchanged.
         */
        private fun clearMedia(position: Int) {
            snackbarUtil.createSnackbar(getString(R.string.delete_image_message), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.yes)) {
                    reportViewModel.dispatch(ClearMedia(position, "report"))
                }.show()
        }

    }
