/*
 * Builds the profile page's PageParams, titled with the localized profile login title.
 */
package com.obmenix.ma.android.objects

import android.content.Context
import com.obmenix.base.objects.PageParams
import com.obmenix.ma.android.R

object PageParamsFactory {
    fun getMePageParams(context: Context): PageParams = PageParams(context.getString(R.string.profile_login_title))
}
