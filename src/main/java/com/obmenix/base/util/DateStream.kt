package com.obmenix.base.util

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obmenix.base.data.DateTriple
import io.reactivex.Observable
import org.threeten.bp.LocalDate

/**
 * For each date, shows a date picker seeded with it (today when it is empty) and emits the date
 * picked. A new date replaces a picker still open, and disposing dismisses it.
 */
fun Observable<DateTriple>.dateStream(fragmentManager: FragmentManager): Observable<DateTriple> =
    switchMap { seed ->
        Observable.create<DateTriple> { emitter ->
            val picker = DatePickerFragment()
            picker.seed = seed
            picker.onPicked = { emitter.onNext(it) }
            picker.onDone = { emitter.onComplete() }
            picker.show(fragmentManager, "date_picker")
            emitter.setCancellable { if (picker.isAdded) picker.dismissAllowingStateLoss() }
        }
    }

class DatePickerFragment : DialogFragment() {
    var seed = DateTriple()
    var onPicked: (DateTriple) -> Unit = {}
    var onDone: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val date = if (seed.isEmpty) LocalDate.now() else LocalDate.of(seed.year, seed.month, seed.day)
        // DatePickerDialog counts months from 0.
        return DatePickerDialog(requireContext(), { _, y, m, d -> onPicked(DateTriple(y, m + 1, d)) },
            date.year, date.monthValue - 1, date.dayOfMonth)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDone()
    }
}
