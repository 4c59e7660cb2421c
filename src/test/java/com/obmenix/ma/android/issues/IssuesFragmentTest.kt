/*
 * Checks the issues tab when no place is chosen. The empty state replaces the issue list. Each of
 * its buttons either starts the matching screen for a result or switches to the profile fragment.
 * A place returned from the picker fills the list with one issue and hides the empty state.
 */
package com.obmenix.ma.android.issues

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obmenix.base.location.Place
import com.obmenix.ma.android.R
import com.obmenix.ma.android.profile.MeFrag
import com.obmenix.testing.AppRule
import com.obmenix.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubpicker.PlacePickerActivity

@RunWith(RobolectricTestRunner::class)
class IssuesFragmentTest {
    @get:Rule val rule = AppRule()

    @Test
    fun withoutPlaceTheEmptyStateRowsReachTheListenerAndAPickLoadsThatPlace() {
        val a = rule.launchMain().get()
        val s = shadowOf(a)
        val click = { id: Int -> a.findViewById<View>(id).performClick(); waitFor { true } }
        val shown = { id: Int -> a.findViewById<View>(id).visibility == View.VISIBLE }
        click(R.id.bottombar_issues)
        assertTrue(shown(R.id.place_empty_state) && !shown(R.id.issue_fragment))
        click(R.id.empty_state_sign_up)
        // The sign-up button and the register button share one request code, and the auth_type
        // extra tells the two flows apart.
        s.nextStartedActivityForResult.let { assertEquals(1905 to "register", it.requestCode to it.intent.getStringExtra("auth_type")) }
        click(R.id.empty_state_report)
        assertEquals(1815, s.nextStartedActivityForResult.requestCode)
        click(R.id.empty_state_login)
        assertTrue(a.supportFragmentManager.findFragmentByTag("FragmentTags.ME") is MeFrag)

        // The login button switched to the profile fragment, so the issues tab is tapped again to
        // bring its empty state back before the place button is looked up.
        click(R.id.bottombar_issues)
        click(R.id.empty_state_city)
        val pick = s.nextStartedActivityForResult
        assertEquals(1914, pick.requestCode)
        // The picker's reply is fed back as an OK result with a Place under the picker's extra
        // key, and the list is then expected to load exactly one issue for that place.
        s.receiveResult(pick.intent, RESULT_OK, Intent().putExtra(PlacePickerActivity.EXTRA_PLACE, Place(2, "Saint Paul", 44.9537, -93.09)))
        waitFor { a.findViewById<RecyclerView>(R.id.feed_list)?.adapter?.itemCount == 1 }
        assertTrue(!shown(R.id.place_empty_state) && shown(R.id.issue_fragment))
    }
}
