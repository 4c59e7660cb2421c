/*
 * Drives the main screen's place tab. With no place chosen, only the picker row shows, and tapping
 * it starts the picker for a result. Choosing place 1 replaces the picker with the bulletin board,
 * its place name and its attribution. Choosing place 4 swaps the board for the empty state.
 */
package com.obmenix.ma.android.board

import android.view.View
import android.widget.TextView
import com.obmenix.ma.android.R
import com.obmenix.testing.AppRule
import com.obmenix.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BoardsFragmentTest {
    @get:Rule val rule = AppRule()

    @Test fun placeTabShowsTheBoardOrWhatIsMissing() {
        val a = rule.launchMain().get()
        fun view(id: Int) = a.findViewById<View>(id)
        assertTrue(view(R.id.branding_picker_layout).isShown)
        view(R.id.branding_picker_layout).performClick()
        // The picker must be started for a result with this request code so that its reply can
        // return to the tab.
        assertEquals(1913, shadowOf(a).nextStartedActivityForResult.requestCode)
        rule.choosePlace(1)
        waitFor { view(R.id.bulletin_board).isShown }
        assertFalse(view(R.id.branding_picker_layout).isShown || view(R.id.place_empty_state).isShown)
        assertEquals("Minneapolis", a.findViewById<TextView>(R.id.board_place_name).text)
        assertEquals("City of Minneapolis", a.findViewById<TextView>(R.id.boards_place_attribution).text)
        // Place 4 gives no board, so the empty state has to appear and the board has to hide.
        rule.choosePlace(4)
        waitFor { view(R.id.place_empty_state).isShown }
        assertFalse(view(R.id.bulletin_board).isShown)
    }
}
