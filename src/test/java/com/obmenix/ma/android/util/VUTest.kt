/*
 * Checks two VU helpers started from the main activity. openWebView starts WebviewActivity, which
 * takes its title, URL and Bearer Authorization header from the call. openWebBrowser shows an
 * alert for a blank URL and another when no app can open the URL.
 */
package com.obmenix.ma.android.util

import android.webkit.WebView
import com.obmenix.ma.android.R
import com.obmenix.ma.android.activities.WebviewActivity
import com.obmenix.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class VUTest {
    @get:Rule val rule = AppRule()

    @Test fun webViewGetsItsExtrasAndBrowserFailuresExplainThemselves() {
        val a = rule.launchMain().get()
        // with(VU) brings VU's member extension functions into scope for the activity.
        with(VU) { a.openWebView("Terms", "http://x.example/terms", "tok") }
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
        assertEquals("Terms", page.title)
        val web = shadowOf(page.findViewById<WebView>(R.id.webview))
        assertEquals("http://x.example/terms", web.lastLoadedUrl)
        assertEquals("Bearer tok", web.lastAdditionalHttpHeaders["Authorization"])
        fun message() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        // A URL that is only whitespace counts as missing.
        with(VU) { a.openWebBrowser("  ") }
        assertEquals(a.getString(R.string.dlg_no_url_msg), message())
        // checkActivities(true) makes startActivity fail when no activity resolves the intent,
        // which leads to the no-browser message.
        shadowOf(rule.app).checkActivities(true)
        with(VU) { a.openWebBrowser("http://x.example/") }
        assertEquals(a.getString(R.string.dlg_nobrowser_msg, "http://x.example/"), message())
    }
}
