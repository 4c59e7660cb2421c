/*
 * Checks the profile tab as the signed-in user changes. Signed out, it asks for sign-in or
 * registration. A citizen sees name and email without the login view or the membership group. An
 * organization user sees the current membership, and tapping it starts the membership screen for a
 * result.
 */
package com.obmenix.ma.android.profile

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obmenix.base.membership.MembershipActivity
import com.obmenix.ma.android.R
import com.obmenix.testing.AppRule
import com.obmenix.testing.assertSignInAndRegisterAskForLogin
import com.obmenix.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeFragTest {
    @get:Rule val rule = AppRule()

    @Test fun profileTabOffersSignInOrShowsTheUser() {
        val a = rule.launchMain().get()
        fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
        a.findViewById<BottomNavigationView>(R.id.bottom_bar).selectedItemId = R.id.bottombar_profile
        waitFor { a.findViewById<View>(R.id.profile_view)?.isShown == true }
        a.assertSignInAndRegisterAskForLogin()
        rule.signIn(a, "alice@example.com", "alice123")
        waitFor { text(R.id.me_name_text) == "Alice Citizen" }
        assertEquals("alice@example.com", text(R.id.me_user_email))
        // Once a user is signed in the login view hides, and a citizen has no membership group to
        // show.
        assertFalse(a.findViewById<View>(R.id.profile_view).isShown || a.findViewById<View>(R.id.current_membership_group).isShown)
        rule.signIn(a, "olga@example.com", "olga1234")
        waitFor { text(R.id.current_membership) == "Minneapolis Public Works" }
        a.findViewById<View>(R.id.current_membership_container).performClick()
        // The membership screen must be started for a result with this request code so that its
        // reply can come back to the profile tab.
        shadowOf(a).nextStartedActivityForResult.let {
            assertEquals(1907, it.requestCode)
            assertEquals(MembershipActivity::class.java.name, it.intent.component!!.className)
        }
    }
}
