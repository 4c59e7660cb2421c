package com.obmenix.base.location

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

object Geo {
    data class Point(val lat: Double, val lng: Double) {
        val latLng: LatLng get() = LatLng(lat, lng)
    }

    /** The south-west and north-east corners of an area, e.g. the visible map. */
    data class Bounds(val southWest: Point, val northEast: Point)

    fun bounds(b: LatLngBounds): Bounds = Bounds(
        Point(b.southwest.latitude, b.southwest.longitude),
        Point(b.northeast.latitude, b.northeast.longitude),
    )
}
