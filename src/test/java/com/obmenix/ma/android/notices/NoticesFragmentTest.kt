/*
 * Walks the notices tab through three states. Signed out, it offers sign-in and register. Signed
 * in as a user with notices, it lists them, and a tap opens the issue detail for that notice's
 * issue. Signed in as a user without notices, it shows the empty view in place of the list.
 */
package com.obmenix.ma.android.notices

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obmenix.ma.android.R
import com.obmenix.ma.android.issues.newDetail.IssueDetailActivity
import com.obmenix.testing.AppRule
import com.obmenix.testing.assertSignInAndRegisterAskForLogin
import com.obmenix.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoticesFragmentTest {
    @get:Rule val rule = AppRule()

    @Test fun noticesTabOffersSignInOrListsTheUsersNotices() {
        val a = rule.launchMain().get()
        a.findViewById<BottomNavigationView>(R.id.bottom_bar).selectedItemId = R.id.bottombar_notice
        waitFor { a.findViewById<View>(R.id.notices_login)?.isShown == true }
        a.assertSignInAndRegisterAskForLogin()
        rule.signIn(a, "alice@example.com", "alice123")
        val list = a.findViewById<ViewGroup>(R.id.notices_list)
        // The list counts as loaded once it is shown and holds both of this user's notices.
        waitFor { list.isShown && list.childCount == 2 }
        assertEquals(listOf("New comment", "Your report was acknowledged"),
            (0..1).map { list.getChildAt(it).findViewById<TextView>(R.id.notice_title).text.toString() })
        // The second notice points at issue 1001, which reaches the detail screen as the issue_id
        // extra.
        list.getChildAt(1).performClick()
        shadowOf(a).nextStartedActivity.let {
            assertEquals(IssueDetailActivity::class.java.name, it.component!!.className)
            assertEquals(1001, it.getIntExtra("issue_id", 0))
        }
        // Switching to a user with no notices hides the same list view and shows the empty state.
        rule.signIn(a, "bob@example.com", "bob12345")
        waitFor { a.findViewById<View>(R.id.fragment_notices_empty).isShown }
        assertTrue(!list.isShown)
    }
}
