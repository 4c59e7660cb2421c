package com.obmenix.base.constants

import com.google.android.gms.maps.model.LatLng

object BaseLocationConstants {
    /** The report location used until a real one is known. */
    @JvmField val US_CENTER_LATLNG = LatLng(39.8283, -98.5795)
}
