package com.obmenix.base.map

import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

object MapOptionsFactory {
    /** Options that open the map where it was last shown, so a new map does not jump there. */
    fun getPreviousOptions(latLng: LatLng, zoom: Float): GoogleMapOptions =
        GoogleMapOptions().camera(CameraPosition.fromLatLngZoom(latLng, zoom)).mapToolbarEnabled(false)
}
