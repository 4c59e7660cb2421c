package com.obmenix.ma.android.placepicker

import android.content.Context
import android.content.Intent
import com.google.android.gms.maps.model.LatLng
import com.obmenix.base.location.Place
import com.obmenix.ma.android.R
import stubpicker.PlacePickerActivity
import javax.inject.Inject

/** Starts the place picker screen and reads the place it returns. */
class PlacePickerService @Inject constructor(private val context: Context) {
    /**
     * The picker, opened around latLng when known; throws when no picker can be started. Asks the
     * package manager: Intent.resolveActivity answers an explicit intent's component unchecked.
     */
    fun getIntent(latLng: LatLng?): Intent {
        val intent = Intent(context, PlacePickerActivity::class.java).putExtra(PlacePickerActivity.EXTRA_LAT_LNG, latLng)
        if (context.packageManager.resolveActivity(intent, 0) == null) {
            throw PlacePickerException(context.getString(R.string.main_place_picker_unavailable))
        }
        return intent
    }

    /** The picked place; unknownAddress names it when the picker gave no name. */
    @Suppress("DEPRECATION")
    fun getPlaceFromResult(data: Intent?, unknownAddress: String): Place {
        val place = data?.getParcelableExtra<Place>(PlacePickerActivity.EXTRA_PLACE) ?: Place()
        return if (place.name.isNullOrBlank()) place.copy(name = unknownAddress) else place
    }
}

class PlacePickerException(message: String) : Exception(message)
