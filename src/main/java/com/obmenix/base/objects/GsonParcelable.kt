package com.obmenix.base.objects

import android.os.Parcel
import android.os.Parcelable
import com.obmenix.base.api.ApiModule
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId

/** Parcels a model as its JSON: the models are plain Gson data, so this keeps them short. */
abstract class GsonParcelable : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(ApiModule.GSON.toJson(this))
}

inline fun <reified T> gsonCreator() = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = ApiModule.GSON.fromJson(source.readString(), T::class.java)
    override fun newArray(size: Int) = arrayOfNulls<T>(size)
}

/** The server sends ISO-8601 instants; screens show them in the device's zone. */
fun localDateTime(iso: String?): LocalDateTime =
    iso?.let { runCatching { OffsetDateTime.parse(it).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime() }.getOrNull() }
        ?: LocalDateTime.now()
