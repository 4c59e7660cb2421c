/*
 * Runs the details step of a report: it builds one input view per question of the chosen request
 * category, sends each value change to the activity-scoped ReportViewModel as UpdateField, and
 * shows errors, a blocked-category notice and the next button's state. onCreate injects the
 * factory, and onStart gets the view model and observes detailsStepLiveData. Each emitted pair
 * goes first to renderDetails, which rebuilds the form only when the category changes, and then to
 * render, which updates field contents. onStop drops subscriptions, the button binding, the
 * remembered category and the observer, so the next onStart starts afresh.
 */
package com.obmenix.ma.android.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.obmenix.base.objects.DetailedServiceRequestType
import com.obmenix.base.util.makeGoneUnless
import com.obmenix.base.util.throttle
import com.obmenix.ma.android.MyApplication
import com.obmenix.ma.android.R
import com.obmenix.ma.android.actions.PresenterAction
import com.obmenix.ma.android.actions.Report.ConfirmStep
import com.obmenix.ma.android.actions.Report.HideKeyboard
import com.obmenix.ma.android.actions.Report.UpdateField
import com.obmenix.ma.android.dagger.report.ReportActivityModule
import com.obmenix.ma.android.databinding.FragmentStepDetailsBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class DetailsStep : Fragment() {

    private var _binding: FragmentStepDetailsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: ReportViewModel
    private val disposables = CompositeDisposable()
    private var buttonDisposable : Disposable? = null
    /**
     * Keyed by question primaryKey; render looks views up here, so values for questions without a
     * view are ignored.
     */
    private val fieldViews = mutableMapOf<String, FieldView>()
    /**
     * The category the current form was built for; renderDetails compares against it with == to
     * skip rebuilding.
     */
    private var previousRequestCategory: DetailedServiceRequestType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onStart, which reads viewModelFactory.
        application().networkComponent.reportActivityComponent(ReportActivityModule(requireActivity())).reportStepperComponent().inject(this)
    }

    fun application(): MyApplication {
        return requireContext().applicationContext as MyApplication
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStepDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun dispatch(action: PresenterAction) {
        viewModel.dispatch(action)
    }

    override fun onStart() {
        super.onStart()

        // viewModel is lateinit, so dispatch called before the first onStart would throw.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory)[ReportViewModel::class.java]

        viewModel.detailsStepLiveData.observe(viewLifecycleOwner) {
            // renderDetails must come first so that fieldViews holds the current category's views
            // when render looks them up.
            it?.let { (details, detailsState) ->
                renderDetails(details)
                render(detailsState)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // clear() rather than dispose() keeps the CompositeDisposable usable, so renderDetails can
        // add to it again later. The category is forgotten, so the next render, from onStart's new
        // observer, builds the fields and their subscriptions again, for this view or a new one.
        disposables.clear()
        buttonDisposable?.dispose()
        previousRequestCategory = null
        // Without this, each onStart would add one more observer.
        viewModel.detailsStepLiveData.removeObservers(viewLifecycleOwner)
    }

    private fun render(state: DetailsState) {
        // The "base" entry carries form-wide messages; the card and message text show only when it
        // has errors.
        val base = state.fieldValues["base"]
        if (base == null || base.hasNoErrors) {
            binding.baseCard.visibility = View.GONE
            binding.baseMessages.visibility = View.GONE
        } else {
            binding.baseCard.visibility = View.VISIBLE
            binding.baseMessages.visibility = View.VISIBLE
        }
        binding.blockedCategoryInstruction.makeGoneUnless(state.blockedCategory)
        if(state.blockedCategory) {
            binding.blockedCategoryInstruction.text = getString(R.string.blocked_category_disclaimer, state.organizationName)
        }
        state.fieldValues.forEach { (fieldName, value) ->
            fieldViews[fieldName]?.render(value)
            if (fieldName == "base") {
                // Each message is resolved against resources and placed on its own line, so two
                // messages give two lines.
                binding.baseMessages.text = value.messages.joinToString("\n") { it.toString(requireContext().resources) }
            }
        }

        // The button is rebound on every render, not only when the category changes.
        renderNextButton(state.stepState, binding.detailNextButton.nextButton)
    }

    private fun renderDetails(state: RequestCategoryState) {
        // A new state with the same category keeps the existing views and their subscriptions, so
        // only render updates the fields.
        if (previousRequestCategory == state.requestCategory) {
            return
        }
        previousRequestCategory = state.requestCategory

        val subscriptions = mutableListOf<Observable<Pair<String, FieldValue>>>()

        // Old subscriptions go before the old views are removed, so the discarded views can no
        // longer dispatch updates.
        disposables.clear()
        binding.reportForm.removeAllViews()
        fieldViews.clear()

        // A null category gives an empty form, and merging an empty list subscribes to nothing.
        val questions = state.requestCategory?.questions ?: listOf()
        questions.forEach { question ->
            if (!fieldViews.containsKey(question.primaryKey)) {
                // The summary question appears only when the category id is "other".
                if (question.primaryKey == "summary" && state.requestCategory?.id != "other") {
                    return@forEach
                }

                // The question is skipped if the fragment has no activity or FieldFactory returns
                // null.
                FieldFactory.buildView(activity ?: return@forEach, binding.reportForm, question)?.let { view ->
                    fieldViews[question.primaryKey] = view
                    subscriptions.add(view.values)
                }
            }
        }

        // All field streams share one subscription, and each emission becomes one UpdateField.
        disposables.add(
            Observable.merge(subscriptions)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    dispatchFieldUpdate(it)
                }
        )
    }

    private fun renderNextButton(state: StepState, button: Button) {
        // Disposing first prevents handlers from stacking when render runs repeatedly.
        buttonDisposable?.dispose()
        buttonDisposable = button.throttle {
            dispatch(HideKeyboard())
            dispatch(ConfirmStep(ReportState.Step.Details))
        }

        val color: Int

        // isReady selects both the text color and the background color.
        if (state.isReady) {
            button.setTextColor(ContextCompat.getColor(requireActivity(), R.color.scf_next_step_text_ready))
            color = R.color.scf_next_step_ready
        } else {
            button.setTextColor(ContextCompat.getColor(requireActivity(), R.color.scf_next_step_text_pending))
            color = R.color.scf_next_step_pending
        }

        button.setBackgroundColor(ContextCompat.getColor(requireActivity(), color))
    }

    private fun dispatchFieldUpdate(update: Pair<String, FieldValue>) {
        viewModel.dispatch(
            UpdateField(
                update.first,
                update.second
            )
        )
    }
}
