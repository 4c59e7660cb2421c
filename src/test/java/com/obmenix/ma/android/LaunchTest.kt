/*
 * Checks that the app's launcher intent resolves to ObmenixActivity, and that starting it this way
 * shows a bottom bar with five tabs in a fixed order, the Place tab selected and a BoardsFragment
 * under the PLACE tag.
 */
package com.obmenix.ma.android

import android.content.Intent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obmenix.ma.android.board.BoardsFragment
import com.obmenix.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @get:Rule val rule = AppRule()

    @Test
    fun launcherIntentShowsFiveTabsAndThePlaceTab() {
        // The intent comes from the package manager, so this also checks the manifest's launcher
        // entry.
        val launcher = rule.app.packageManager.getLaunchIntentForPackage(rule.app.packageName)!!
        assertEquals(ObmenixActivity::class.java.name, launcher.component!!.className)
        val activity = rule.launchMain(launcher.addCategory(Intent.CATEGORY_LAUNCHER)).get()

        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_bar)
        // The order of the menu items is the order shown on the bar.
        assertEquals(
            listOf(R.id.bottombar_place, R.id.bottombar_notice, R.id.bottombar_report, R.id.bottombar_issues, R.id.bottombar_profile),
            (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId },
        )
        assertEquals(R.id.bottombar_place, bar.selectedItemId)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("FragmentTags.PLACE") is BoardsFragment)
    }
}
