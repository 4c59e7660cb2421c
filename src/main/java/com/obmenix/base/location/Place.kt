package com.obmenix.base.location

import com.google.android.gms.maps.model.LatLng
import com.obmenix.base.objects.GsonParcelable
import com.obmenix.base.objects.gsonCreator
import kotlin.math.cos
import kotlin.math.sqrt

/** A place with its board style (colours like "#1565C0"; a blank image URL means the colour alone). Place() = none chosen. */
data class Place(
    val id: Int = 0,
    val name: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val attribution: String? = null,
    val backgroundColor: String? = null,
    val foregroundColor: String? = null,
    val buttonColor: String? = null,
    val backgroundImageUrl: String? = null,
) : GsonParcelable() {
    val placeLatLng: LatLng? get() = if (lat != null && lng != null) LatLng(lat, lng) else null

    /** Same place, or both within about a kilometre: a new pick that near changes nothing. */
    fun isNear(p: Place): Boolean {
        if (id != 0 && id == p.id) return true
        if (lat == null || lng == null || p.lat == null || p.lng == null) return false
        val dx = (p.lng - lng) * 111_320 * cos(Math.toRadians(lat))
        val dy = (p.lat - lat) * 110_540
        return sqrt(dx * dx + dy * dy) < 1000
    }

    fun getName(fallback: String): String = if (name.isNullOrBlank()) fallback else name

    enum class SearchFlavor { Explicit, Nearby }

    companion object {
        @JvmField
        val CREATOR = gsonCreator<Place>()
    }
}
