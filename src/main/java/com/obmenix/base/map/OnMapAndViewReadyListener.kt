package com.obmenix.base.map

import android.view.ViewTreeObserver
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment

/**
 * Calls back once the map is ready and its view has been laid out, so camera moves that need the
 * view's size (bounds, projection) work from the first call.
 */
class OnMapAndViewReadyListener(private val fragment: SupportMapFragment, private val callback: Callback) :
    OnMapReadyCallback, ViewTreeObserver.OnGlobalLayoutListener {
    private var map: GoogleMap? = null
    private var viewReady = false

    interface Callback {
        fun onMapReady(googleMap: GoogleMap?)
    }

    init {
        fragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        val view = fragment.view
        if (view == null || view.width == 0 || view.height == 0) {
            view?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        } else {
            viewReady = true
        }
        if (viewReady) callback.onMapReady(map)
    }

    override fun onGlobalLayout() {
        fragment.view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        if (!viewReady) {
            viewReady = true
            callback.onMapReady(map)
        }
    }
}
