package com.obmenix.base.objects

import android.os.Parcel
import android.os.Parcelable

/** What a page is opened with; the title is the only parameter any page has so far. */
class PageParams(val title: String? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(title)

    companion object CREATOR : Parcelable.Creator<PageParams> {
        override fun createFromParcel(source: Parcel) = PageParams(source.readString())

        override fun newArray(size: Int) = arrayOfNulls<PageParams>(size)
    }
}
