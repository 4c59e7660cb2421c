/*
 * Builds report form inputs for questions and wraps each one in a FieldView. buildView picks a
 * widget by question type and prepares two things: a stream of answers as strings that leaves out
 * the widget's starting value, and a function that writes an answer back into the widget. It then
 * inflates question_layout into the parent and renders an empty FieldValue so the hint shows.
 * FieldView sends each answer under the question's primaryKey. render pushes the state's value
 * back into the widget and shows either the hint or the error messages. Every answer is text: the
 * typed text, the chosen option, or "true"/"false" for a checkbox.
 */
package com.obmenix.ma.android.report

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.jakewharton.rxbinding2.widget.RxAdapterView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView
import com.obmenix.base.objects.Question
import com.obmenix.base.util.makeGoneUnless
import com.obmenix.base.util.synchronize
import com.obmenix.ma.android.R
import com.obmenix.ma.android.databinding.QuestionLayoutBinding
import io.reactivex.Observable

/**
 * One question of the details form: its answer as the user changes it (the initial, empty answer
 * is not sent), and the state's answer and messages shown back.
 */
class FieldView(
    name: String,
    private val binding: QuestionLayoutBinding,
    private val hint: String?,
    input: Observable<String>,
    private val show: (String) -> Unit,
) {
    /**
     * The original hint colours are kept so render can restore them after an error turned the text
     * red.
     */
    private val hintColors = binding.qTextHints.textColors
    /**
     * Each answer is wrapped in a FieldValue and paired with the field's name, ready for the
     * report state.
     */
    val values: Observable<Pair<String, FieldValue>> = input.map { name to FieldValue(it) }

    /** Messages replace the hint while there are any. */
    fun render(value: FieldValue) {
        // render runs for every state change, so each show function must accept the value the
        // widget already holds. The spinner's version skips a position that is already selected.
        show(value.value)
        val hints = binding.qTextHints
        // With errors, each message goes on its own line in place of the hint.
        hints.text = if (value.hasNoErrors) hint else value.messages.joinToString("\n") { it.toString(hints.resources) }
        if (value.hasNoErrors) hints.setTextColor(hintColors) else hints.setTextColor(ContextCompat.getColor(hints.context, R.color.error))
        // Hidden when there is nothing to show, for example no errors and a null hint.
        hints.makeGoneUnless(!hints.text.isNullOrEmpty())
    }
}

object FieldFactory {
    /** A field for the question's type (text, number, select, checkbox) inside question_layout; null for other types. */
    fun buildView(activity: FragmentActivity, parent: ViewGroup, question: Question): FieldView? {
        // Each branch of the when assigns all three values; unknown types return before they are
        // used.
        val input: View
        val values: Observable<String>
        val show: (String) -> Unit
        when (question.type) {
            "text", "number" -> {
                val edit = EditText(activity)
                // A number question only changes the keyboard to decimal digits; its answer is
                // still emitted as a string.
                if (question.type == "number") edit.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                input = edit
                // skipInitialValue keeps the empty starting text from being sent as an answer.
                values = RxTextView.textChanges(edit).skipInitialValue().map { it.toString() }
                show = { edit.synchronize(it) }
            }
            "select" -> {
                // The empty first entry stands for no choice yet.
                val options = listOf("") + question.options
                val spinner = Spinner(activity)
                spinner.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, options)
                input = spinner
                // Position 0 is the empty entry and maps to "". A position outside the list also
                // gives "".
                values = RxAdapterView.itemSelections(spinner).skipInitialValue().map { options.getOrElse(it) { "" } }
                // With options ["", "A", "B"], show("B") finds index 2 and selects it unless it is
                // already selected. A value not in the list (index -1) leaves the spinner
                // unchanged.
                show = { v -> options.indexOf(v).takeIf { it >= 0 && it != spinner.selectedItemPosition }?.let { spinner.setSelection(it) } }
            }
            "checkbox" -> {
                val box = CheckBox(activity)
                input = box
                // Emits "true" or "false". show checks the box only for exactly "true", and any
                // other value unchecks it.
                values = RxCompoundButton.checkedChanges(box).skipInitialValue().map { it.toString() }
                show = { box.isChecked = it == "true" }
            }
            else -> return null
        }
        // attachToParent=true adds the question layout to the parent before the widget is put
        // inside it.
        val binding = QuestionLayoutBinding.inflate(activity.layoutInflater, parent, true)
        binding.qLabel.text = question.text
        binding.qTextRequired.makeGoneUnless(question.required)
        binding.qTextVisibility.visibility = View.GONE
        binding.qContainer.addView(input)
        // The first render with an empty FieldValue shows the hint in its normal colour.
        return FieldView(question.primaryKey, binding, question.hint, values, show).also { it.render(FieldValue()) }
    }
}
