package com.obmenix.base.map

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.SupportMapFragment
import javax.inject.Inject

class MapHelper @Inject constructor() {
    /** Puts a map with options into the container of fragment's view; callback hears when it is ready. */
    fun initMap(fragment: Fragment, callback: OnMapAndViewReadyListener.Callback, @IdRes container: Int, options: GoogleMapOptions) {
        val mapFragment = SupportMapFragment.newInstance(options)
        fragment.childFragmentManager.beginTransaction().replace(container, mapFragment).commit()
        OnMapAndViewReadyListener(mapFragment, callback)
    }
}
