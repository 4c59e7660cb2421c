/*
 * Shows one of two bottom-sheet layouts that let the user pick between the report's location and
 * the one taken from its photo. Which layout appears depends on whether the report location looks
 * unset. bind inflates that layout, wires its buttons to the ActionsListener and returns the
 * dialog so a caller can show it. In both layouts the report choice sends onReportLocationPick,
 * the photo choice sends onImageLocationPick with the photo's address, coordinates and address
 * components, and a cancel sends onBottomSheetCancel.
 */
package com.obmenix.ma.android.report.component

import android.content.Context
import android.view.LayoutInflater
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obmenix.base.constants.BaseLocationConstants
import com.obmenix.base.location.GeoAddress
import com.obmenix.ma.android.R
import com.obmenix.ma.android.databinding.LocationConflictBottomSheetBinding
import com.obmenix.ma.android.databinding.LocationVerifyBottomSheetBinding
import com.obmenix.ma.android.report.SynopsisState

class PhotoLocationBottomSheet(
    context: Context,
    private val actionsListener: ActionsListener
) : BottomSheetDialog(context) {

    fun bind(synopsisState: SynopsisState): PhotoLocationBottomSheet {
        // When the report has its own coordinates and address, both addresses are shown side by
        // side. When it is still the constant point or has no address, the verify layout only asks
        // the user to confirm the photo's address.
        if (!defaultReportLocation(synopsisState)) {
            //set latLng conflict bottomsheet
            val dialogContentView =
                LocationConflictBottomSheetBinding.inflate(LayoutInflater.from(context))
            setContentView(dialogContentView.root)

            dialogContentView.addressFromReportButtonLatLngConflict.setOnClickListener {
                actionsListener.onReportLocationPick()
            }
            // Precondition: addressImage and latlngImage must be non-null by the time this is
            // tapped, or its !! throws. addressComponentsImage may be null.
            dialogContentView.addressFromImageButtonLatLngConflict.setOnClickListener {
                actionsListener.onImageLocationPick(
                    synopsisState.addressImage!!,
                    synopsisState.latlngImage!!,
                    synopsisState.addressComponentsImage
                )
            }

            // A null or blank address falls back to the no_address string filled with the
            // coordinates' toString, so the user still sees which point is meant.
            dialogContentView.addressFromReportLatLngVerify.text =
                synopsisState.addressReport.takeUnless { it.isNullOrBlank() }
                    ?: context.getString(
                        R.string.no_address,
                        synopsisState.latlngReport.toString()
                    )
            dialogContentView.addressFromImageLatLngVerify.text =
                synopsisState.addressImage.takeUnless { it.isNullOrBlank() }
                    ?: context.getString(
                        R.string.no_address,
                        synopsisState.latlngImage.toString()
                    )
        } else {
            //Set location verify bottomSheet
            val dialogContentView =
                LocationVerifyBottomSheetBinding.inflate(LayoutInflater.from(context))
            setContentView(dialogContentView.root)

            dialogContentView.dialogDescription.text =
                context.getString(R.string.locationVerifyText, synopsisState.addressImage)

            dialogContentView.addressFromReportButtonLatLngVerify.setOnClickListener {
                actionsListener.onReportLocationPick()
            }
            dialogContentView.addressFromImageButtonLatLngVerify.setOnClickListener {
                actionsListener.onImageLocationPick(
                    synopsisState.addressImage!!,
                    synopsisState.latlngImage!!,
                    synopsisState.addressComponentsImage
                )
            }
        }

        // Tapping outside does not cancel, so a cancel comes from a back press or cancel() and
        // reaches onBottomSheetCancel.
        setCanceledOnTouchOutside(false)
        setOnCancelListener { actionsListener.onBottomSheetCancel() }
        return this
    }

    /**
     * True when the report's coordinates equal the constant point or its address is null or blank.
     * The infix `or` evaluates both sides.
     */
    private fun defaultReportLocation(synopsisState: SynopsisState) =
        (synopsisState.latlngReport == BaseLocationConstants.US_CENTER_LATLNG) or synopsisState.addressReport.isNullOrBlank()

    interface ActionsListener {
        fun onReportLocationPick()
        fun onImageLocationPick(
            address: String,
            latLng: LatLng,
            addressComponents: GeoAddress?
        )

        fun onBottomSheetCancel()
    }
}
