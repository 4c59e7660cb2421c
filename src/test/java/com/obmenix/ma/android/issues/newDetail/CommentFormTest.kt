/*
 * Exercises the comment form under the issue detail for signed-in users. Helpers sign in and open
 * the detail. They type and wait out the form's pause, and they send by tapping again until the
 * field clears. They act as the camera by writing a server image to the file the capture intent
 * names. Each test then checks both the screen and the server's stored state: comment bodies,
 * internal flags, images, status, assignee and due date. It also checks that a citizen or a closed
 * issue gets none of the staff controls.
 */
package com.obmenix.ma.android.issues.newDetail

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.net.Uri
import android.os.Looper.getMainLooper
import android.provider.MediaStore
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.obmenix.ma.android.R
import com.obmenix.testing.AppRule
import com.obmenix.testing.shows
import com.obmenix.testing.viewWithText
import com.obmenix.testing.waitFor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class CommentFormTest {
    @get:Rule val rule = AppRule()

    /**
     * Signs in the organization account and opens issue 1001 with the comment field focused. Focus
     * is what expands the form, so the camera and tab controls are on screen afterwards.
     */
    private fun olga(): IssueDetailActivity {
        rule.signIn("olga@example.com", "olga1234")
        return detail().also { it.field().requestFocus() }
    }

    private fun Activity.field() = findViewById<EditText>(R.id.dtl_addcomment_editext)
    private fun Activity.type(text: String) {
        field().setText(text)
        waitFor { v(R.id.dtl_addcomment_btn).isEnabled } // the text reaches the form after a 500 ms pause
    }
    private fun View.tapUntil(done: () -> Boolean) = waitFor { performClick(); done() } // past the button's throttle
    /**
     * A send counts as finished only when the field is empty and the progress bar is hidden. Until
     * then the button is tapped again.
     */
    private fun Activity.send() = v(R.id.dtl_addcomment_btn).tapUntil { field().text.isEmpty() && !v(R.id.button_progress_bar).isShown }
    /**
     * Reads the comments the server stored for issue 1001, so the checks see what was really
     * posted and not only what the list draws.
     */
    private fun comments() = rule.server.state.issue(1001).comments
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Clicks row i of the latest list dialog, then waits until that dialog has closed, which shows
     * the choice was taken.
     */
    private fun pick(i: Int) = dialog().listView.let { it.performItemClick(it, i, i.toLong()); waitFor { !dialog().isShowing } }
    private fun Activity.tiles() = findViewById<ViewGroup>(R.id.issue_detail_attachment_preview)
    /**
     * Finds a view inside the i-th attachment tile. New tiles are appended, so the last photo's
     * tile sits at the old child count.
     */
    private fun Activity.tile(i: Int, id: Int) = tiles().getChildAt(i).findViewById<View>(id)

    /** The camera as the activity asks for it: it writes a PNG where it was told and returns OK. */
    private fun Activity.photo(upload: Boolean = true) {
        // Taps until an activity for result is queued, because the throttle can swallow the first
        // taps. Then it takes that activity.
        v(R.id.camera_button).tapUntil { shadowOf(this).peekNextStartedActivityForResult() != null }
        val camera = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val uri = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes real image bytes to the file named by the output Uri's last segment, inside the
        // cache's report folder. The app then finds an image there when the OK result arrives.
        File(File(cacheDir, "report"), uri.lastPathSegment!!).writeBytes(rule.server.state.images["comment-1-photo.png"]!!.second)
        val before = tiles().childCount
        shadowOf(this).receiveResult(camera, Activity.RESULT_OK, null)
        assertEquals(before + 1, tiles().childCount)
        // A new tile shows its progress bar at once. When the bar is gone the upload has ended,
        // and the error badge shows only when the upload is expected to fail.
        assertEquals(VISIBLE, tile(before, R.id.determinateBar).visibility)
        waitFor { tile(before, R.id.determinateBar).visibility == GONE }
        assertEquals(!upload, tile(before, R.id.uploadError).isShown)
    }

    @Test
    fun focusExpandsTheForm_sendPostsAndClearsIt_whileSendingTheButtonsAreOff() {
        rule.signIn("olga@example.com", "olga1234")
        val a = detail()
        val send = a.v(R.id.dtl_addcomment_btn)
        assertFalse(a.v(R.id.camera_button).isShown)
        a.field().requestFocus()
        assertTrue(a.v(R.id.camera_button).isShown)
        a.field().setText("  ")
        Thread.sleep(600) // past the 500 ms pause after typing
        waitFor { true }
        assertFalse(send.isEnabled) // a blank comment cannot be sent
        a.type("Crew on site")
        send.performClick()
        // Runs main-looper tasks one at a time, at most 51 of them, and stops as soon as the
        // progress bar shows. This catches the short sending state before the server's reply ends
        // it.
        for (i in 0..50) if (!a.v(R.id.button_progress_bar).isShown) shadowOf(getMainLooper()).runOneTask()
        assertTrue(a.v(R.id.button_progress_bar).isShown)
        assertEquals(listOf(false, false, false), listOf(R.id.camera_button, R.id.status_change_button, R.id.comment_type_tabs).map { a.v(it).isEnabled })
        waitFor { a.field().text.isEmpty() && a.row(0).findViewById<TextView>(R.id.cmt_comment_txt).text.toString() == "Crew on site" }
        // Issue 1001 starts with three comments on the server, so dropping three leaves only the
        // new one. The header then counts four.
        assertEquals(listOf("Crew on site"), comments().drop(3).map { it.body })
        assertEquals("Comments (4)", a.text(R.id.dtl_comments_header_txt))
    }

    @Test
    fun internalCommentsPostInternal_tooManyImagesAskToRemoveOrGoPublic() {
        val a = olga()
        a.v(R.id.internal_comment_tab).performClick()
        assertEquals(a.internalTint(), a.v(R.id.comment_section_container).tint())
        a.type("Crew note")
        a.send()
        assertTrue(comments().last().internal)
        assertEquals(a.internalTint(), a.row(0).tint())

        a.v(R.id.public_comment_tab).performClick()
        a.photo()
        a.photo()
        // With two photos attached, switching to internal opens a dialog. Its positive button
        // trims the tiles to one and keeps the internal tint. Its negative button, used further
        // down, stays public and keeps both images.
        a.v(R.id.internal_comment_tab).performClick()
        assertTrue(dialog().isShowing)
        dialog().getButton(BUTTON_POSITIVE).performClick()
        waitFor { a.tiles().childCount == 1 }
        assertEquals(a.internalTint(), a.v(R.id.comment_section_container).tint())

        a.v(R.id.public_comment_tab).performClick()
        // One tile is left from above, so this photo makes two again and the dialog comes back.
        a.photo()
        a.v(R.id.internal_comment_tab).performClick()
        assertTrue(dialog().isShowing)
        dialog().getButton(BUTTON_NEGATIVE).performClick()
        waitFor { !dialog().isShowing }
        assertEquals(a.getColor(R.color.white), a.v(R.id.comment_section_container).tint())
        assertEquals(2, a.tiles().childCount)
    }

    @Test
    fun cameraImageUploadsAndShows_xRemovesIt_failedUploadRetries_commentCarriesIt() {
        val a = olga()
        a.photo()
        assertTrue(a.v(R.id.issue_detail_attachment_preview_container).isShown)
        assertTrue(a.v(R.id.camera_button).isShown)
        a.tile(0, R.id.preview_image_cancel).performClick()
        assertEquals(0, a.tiles().childCount)

        // Stops the server so that the next upload fails. It is restarted on the same port with
        // the old session tokens copied in, so the retry and the post are accepted for the same
        // signed-in user.
        val port = rule.server.port
        rule.server.stop()
        a.photo(upload = false)
        a.field().setText("See the photo")
        val tokens = rule.server.state.tokens.toMap()
        rule.server = StubServer(port).start()
        rule.server.state.tokens += tokens
        // Tapping the error badge offers Retry, and the test waits for the send button to enable
        // before sending.
        a.tile(0, R.id.uploadError).performClick()
        waitFor { a.viewWithText("Retry") != null }
        a.viewWithText("Retry")!!.performClick()
        waitFor { a.v(R.id.dtl_addcomment_btn).isEnabled }
        a.send()
        // The stored comment has exactly one image, under the server's upload path, and the tiles
        // are cleared after the post.
        assertTrue(comments().last().images.single().contains("/images/upload-"))
        assertEquals(0, a.tiles().childCount)
    }

    @Test
    fun aQueuedStatusShowsAndIsDropped_orSetByThePostedComment() {
        val a = olga()
        val status = a.v(R.id.status_change_button)
        status.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Row 2 of the status list is Closed, as the display text and the status indicator
        // confirm.
        pick(2)
        assertTrue(a.v(R.id.status_change_display).isShown)
        assertEquals("Closed", a.text(R.id.status_change_display_text))
        assertEquals(R.drawable.status_closed, shadowOf(a.findViewById<ImageView>(R.id.status_change_display_indicator).drawable).createdFromResId)
        a.v(R.id.status_change_display_cancel).performClick()
        assertFalse(a.v(R.id.status_change_display).isShown)

        // The old status dialog stays the latest one until a new one opens, so the button is
        // tapped again until getLatestDialog returns a different dialog.
        val first = dialog()
        status.tapUntil { ShadowDialog.getLatestDialog() !== first }
        pick(2)
        a.type("Repaired")
        a.send()
        // The queued status is posted with the comment. The server's issue becomes Closed, and the
        // header indicator follows.
        assertEquals("Closed", rule.server.state.issue(1001).status)
        waitFor { a.text(R.id.status_indicator_text) == "Closed" }
    }

    @Test
    fun cannedMessagePutsItsTextIntoTheComment() {
        val a = olga()
        a.v(R.id.canned_message_tab).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Canned messages are rows inside list_container of a custom dialog, and there are three
        // of them in this data.
        val rows = dialog().findViewById<ViewGroup>(R.id.list_container)!!
        assertEquals(3, rows.childCount)
        // Row 1's text replaces the comment and the dialog closes. The send button is enabled
        // immediately, with no wait for the typing pause.
        rows.getChildAt(1).performClick()
        assertEquals("Already reported elsewhere.", a.text(R.id.dtl_addcomment_editext))
        assertFalse(dialog().isShowing)
        assertTrue(a.v(R.id.dtl_addcomment_btn).isEnabled)
    }

    @Test
    fun orgUserPicksAssigneeAndDueDate_longPressClearsTheDate() {
        val a = olga()
        a.v(R.id.assignee_button).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Row 0 of the assignee list is the signed-in organization user, whose id on the server is
        // 3.
        pick(0)
        waitFor { a.text(R.id.assignee_text) == "Olga Organizer" }
        assertEquals(3, rule.server.state.issue(1001).assigneeId)

        a.v(R.id.due_date_button).performClick()
        waitFor { a.supportFragmentManager.findFragmentByTag("date_picker") != null }
        val picker = (a.supportFragmentManager.findFragmentByTag("date_picker") as DialogFragment).dialog as DatePickerDialog
        // DatePickerDialog months count from zero, so 6 is July. The displayed text and the
        // server's 2024-07-01 both confirm this.
        picker.updateDate(2024, 6, 1)
        picker.getButton(BUTTON_POSITIVE).performClick()
        waitFor { a.text(R.id.due_date_text) == "Jul 1, 2024" }
        assertEquals("2024-07-01", rule.server.state.issue(1001).dueAt)

        // A long press clears the due date both on screen and on the server.
        a.v(R.id.due_date_button).performLongClick()
        waitFor { a.text(R.id.due_date_text) == "None" }
        assertNull(rule.server.state.issue(1001).dueAt)
    }

    @Test
    fun citizenGetsNoStaffControls() {
        rule.signIn("alice@example.com", "alice123")
        val a = detail()
        a.field().requestFocus()
        assertTrue(a.v(R.id.camera_button).isShown)
        assertFalse(a.v(R.id.comment_type_tabs).isShown)
        assertFalse(a.v(R.id.status_change_button).isShown)
        // For a citizen, the assignee and due-date buttons are tapped only to show that they do
        // nothing. No dialog, picker or error appears, and the server's due date stays at its
        // seeded value.
        a.v(R.id.assignee_button).performClick()
        a.v(R.id.due_date_button).performClick()
        a.v(R.id.due_date_button).performLongClick()
        Thread.sleep(300) // time for a request, were one sent
        waitFor { true }
        assertFalse(a.shows("Only organization users"))
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(a.supportFragmentManager.findFragmentByTag("date_picker"))
        assertEquals("2024-06-15", rule.server.state.issue(1001).dueAt)
    }

    @Test
    fun closedIssueHasNoCommentForm() {
        rule.signIn("alice@example.com", "alice123")
        // Issue 1004 is closed, so even a signed-in citizen gets no comment form.
        assertEquals(GONE, detail(1004).v(R.id.comment_section_container).visibility)
    }

    @Test
    fun aRefusedCommentKeepsItsText() {
        val a = olga()
        rule.server.state.tokens.clear() // the session died on the server
        a.type("Hello")
        a.v(R.id.dtl_addcomment_btn).performClick()
        waitFor { a.shows("Sign in required") }
        // After the sign-in error, the text and the enabled button stay, and the server still
        // holds only the three original comments.
        assertEquals("Hello", a.text(R.id.dtl_addcomment_editext))
        assertTrue(a.v(R.id.dtl_addcomment_btn).isEnabled)
        assertEquals(3, comments().size)
    }

    @Test
    fun switchingToInternalDropsTheQueuedStatus() {
        val a = olga()
        a.v(R.id.status_change_button).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        pick(2)
        // Switching to internal hides the status button and drops the queued status, and the
        // status stays gone after switching back to public.
        a.v(R.id.internal_comment_tab).performClick()
        assertFalse(a.v(R.id.status_change_display).isShown)
        assertFalse(a.v(R.id.status_change_button).isShown)
        a.v(R.id.public_comment_tab).performClick()
        assertFalse(a.v(R.id.status_change_display).isShown)
    }
}
