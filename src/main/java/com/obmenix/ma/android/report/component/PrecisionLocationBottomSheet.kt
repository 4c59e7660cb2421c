/*
 * Warns that a report's location may be imprecise and lets the user keep the report address or
 * switch to the photo's precise point. The report button and a cancel each dispatch
 * LocationPrecisionWarning(false, null) to the ReportViewModel. Picking the photo point dispatches
 * that action and a SubmitLocation built from the point, together in one dispatchAll call.
 */
package com.obmenix.ma.android.report.component

import android.content.Context
import android.view.LayoutInflater
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obmenix.base.util.getToFriendlyString
import com.obmenix.ma.android.R
import com.obmenix.ma.android.actions.AddressHint
import com.obmenix.ma.android.actions.PresenterAction
import com.obmenix.ma.android.actions.Report.LocationPrecisionWarning
import com.obmenix.ma.android.actions.Report.SubmitLocation
import com.obmenix.ma.android.databinding.LocationPrecisionBottomSheetBinding
import com.obmenix.ma.android.report.ReportViewModel
import com.obmenix.ma.android.report.SynopsisState

class PrecisionLocationBottomSheet(
    context: Context,
    private val reportViewModel: ReportViewModel
) : BottomSheetDialog(context) {

    fun bind(synopsisState: SynopsisState): PrecisionLocationBottomSheet {
        val dialogContentView = LocationPrecisionBottomSheetBinding.inflate(LayoutInflater.from(context))
        setContentView(dialogContentView.root)

        dialogContentView.addressFromReportButton.setOnClickListener {
            reportViewModel.dispatch(LocationPrecisionWarning(false, null))
        }
        dialogContentView.addressFromLatlngButton.setOnClickListener {

            // Precondition: precisePoint must be set when this button is tapped, or the !! throws
            // before anything is dispatched.
            val exifPoint = synopsisState.precisePoint!!
            // The warning action is listed first, so it is dispatched before the location is
            // submitted. The point's friendly coordinate string is passed along with the point
            // itself.
            val actions = arrayOf<PresenterAction>(
                LocationPrecisionWarning(false, null),
                SubmitLocation(
                    exifPoint,
                    SubmitLocation.LocationSource.Image,
                    18f,
                    exifPoint.latLng.getToFriendlyString(),
                    null,
                    null,
                    0,
                    true,
                    emptyList(),
                    AddressHint.Location,
                    null
                )
            )
            reportViewModel.dispatchAll(*actions)
        }

        dialogContentView.addressFromReport.text =
            synopsisState.addressReport.takeUnless { it.isNullOrBlank() } ?: context.getString(
                R.string.no_address,
                synopsisState.latlngReport.toString()
            )
        // Falls back to no_address when precisePoint or its latLng is null.
        dialogContentView.addressFromLatLng.text =
            synopsisState.precisePoint?.latLng?.getToFriendlyString()
                ?: context.getString(R.string.no_address)


        setCanceledOnTouchOutside(false)
        // A back press clears the warning the same way the report button does.
        setOnCancelListener { reportViewModel.dispatch(LocationPrecisionWarning(false, null)) }
        return this
    }
}
