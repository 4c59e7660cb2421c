/*
 * Holds locations: an address the reverse lookup found with its parts, and a simpler address with
 * coordinates that can be built from a geocoder suggestion.
 */
package com.obmenix.base.location

import com.obmenix.base.objects.PlaceSuggestion

/** The address the reverse lookup finds nearest to a point. */
data class GeoAddress(
    val formattedAddress: String? = null,
    val street: String? = null,
    val city: String? = null,
    val postalCode: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
)

data class SimpleLocation(val address: String? = null, val lat: Double? = null, val lng: Double? = null) {
    companion object {
        /**
         * Uses the suggestion's name when it has no address and copies its coordinates unchanged.
         */
        @JvmStatic
        fun fromPlaceSuggestion(s: PlaceSuggestion) = SimpleLocation(s.address ?: s.name, s.lat, s.lng)
    }
}
