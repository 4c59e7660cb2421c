package com.obmenix.ma.android.objects

/** Whether the place follows the device (Dynamic) or stays the one chosen (Static). */
enum class TrackingStatus {
    Static, Dynamic;

    fun code(): Int = ordinal

    companion object {
        fun fromCode(code: Int): TrackingStatus = values().getOrElse(code) { Static }
    }
}
