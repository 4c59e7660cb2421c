/*
 * Covers the later report steps against the stub server: photo uploads from the gallery, the
 * camera and shared intents, the duplicate-issue list with voting, and the personal-information
 * step that submits. Tests learn that the server received a photo by counting its stored images
 * named with the upload- prefix. A finished submission is read back as stored issue 3002, and a
 * refused one by the absence of any issue past 3001. The location tests feed photos carrying EXIF
 * GPS tags and answer the dialogs the report screen opens.
 */
package com.obmenix.ma.android.report

import android.app.Activity
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.R.id.snackbar_action
import com.google.android.material.R.id.snackbar_text
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obmenix.base.location.Geo
import com.obmenix.base.login.LoginActivity
import com.obmenix.ma.android.R
import com.obmenix.ma.android.issues.newDetail.IssueDetailActivity
import com.obmenix.testing.AppRule
import com.obmenix.testing.shows
import com.obmenix.testing.waitFor
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReportSubmitTest {
    @get:Rule val rule = AppRule()
    /**
     * Counts only server images whose key starts with upload-, as upload-1.jpg does below, so the
     * count rises by one for each photo the server receives.
     */
    private val uploads get() = rule.server.state.images.keys.count { it.startsWith("upload-") }

    /**
     * The first gallery photo fails because the server is stopped. A new server on the same port
     * makes the retry succeed. Clearing that photo and adding three more reaches the maximum: the
     * status shows the limit, Next reads "3 photos", and the gallery button is gone.
     */
    @Test fun photosUploadRetryAfterAFailureClearAndStopAtTheMaximum() {
        rule.choosePlace(1)
        val a = rule.report().toImages("Graffiti")
        val s = a.step<ImageStep>()
        s.findViewById<View>(R.id.add_image_icon).performClick()
        waitFor { BottomSheetBehavior.from(a.findViewById<View>(R.id.image_add_bottom_sheet)).state == BottomSheetBehavior.STATE_EXPANDED }
        val port = rule.server.port
        // The port is kept so the replacement server answers at the URL the app already has
        // stored.
        rule.server.stop()
        a.gallery(photo())
        val error = s.findViewById<View>(R.id.uploadError)
        waitFor { error.isShown }
        rule.server = StubServer(port).start()
        // Tapping the error shows a snackbar, and its action starts the retry.
        error.performClick()
        idle()
        a.findViewById<View>(snackbar_action).performClick()
        waitFor { uploads == 1 && !error.isShown && !s.findViewById<View>(R.id.uploadingStatus).isShown }
        val next = s.findViewById<TextView>(R.id.imageNextButton)
        assertEquals("Next (1 photo)", next.text)
        // Clearing is also confirmed through the snackbar action.
        s.findViewById<View>(R.id.clear_media).performClick()
        idle()
        a.findViewById<View>(snackbar_action).performClick()
        waitFor { s.findViewById<View>(R.id.add_image_icon).isShown }
        // Each upload is awaited before the next pick. The server keeps the cleared photo, so the
        // count goes 2, 3, 4: for it = 0 the wait is for uploads == 2.
        repeat(3) { a.gallery(photo()); waitFor { uploads == it + 2 } }
        waitFor { s.findViewById<TextView>(R.id.uploadingStatus).text == a.getString(R.string.rpt_photo_max_indicator) }
        assertEquals("Next (3 photos)", next.text)
        assertEquals(3, s.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
        assertEquals(View.GONE, s.findViewById<View>(R.id.reportStepperGalleryButton).visibility)
    }

    /**
     * The camera request carries an EXTRA_OUTPUT content URI from the app's FileProvider. Bytes
     * written to the cache file behind that URI, followed by RESULT_OK with no data, get uploaded
     * unchanged as upload-1.jpg.
     */
    @Test fun theCameraWritesIntoASharedFileWhosePhotoUploads() {
        rule.choosePlace(1)
        val a = rule.report().toImages("Graffiti")
        a.step<ImageStep>().findViewById<View>(R.id.add_image_icon).performClick()
        a.findViewById<View>(R.id.bottom_sheet_camera).performClick()
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        val bytes = photo().readBytes()
        val uri = started.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The FileProvider authority is the package name with ".files" appended.
        assertEquals("content://${a.packageName}.files", "${uri.scheme}://${uri.authority}")
        File(a.cacheDir, "report/${uri.lastPathSegment}").writeBytes(bytes) // what the camera app writes through the URI
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null)
        waitFor { uploads == 1 }
        assertArrayEquals(bytes, rule.server.state.images["upload-1.jpg"]!!.second)
    }

    /**
     * A shared photo uploads as soon as the screen starts. recreate() replays the same intent, yet
     * the upload count stays 1 and the image step still counts one photo.
     */
    @Test fun sharedImagesStartTheReportOnlyOnce() {
        rule.choosePlace(1)
        val c = rule.reportController(photo())
        waitFor { uploads == 1 }
        val a = c.recreate().get().toImages("Graffiti")
        assertEquals("Next (1 photo)", a.step<ImageStep>().findViewById<TextView>(R.id.imageNextButton).text)
        assertEquals(1, uploads)
    }

    /**
     * Signed in, the duplicates step lists six nearby issues with summaries numbered 3, 6, 9, 12,
     * 15 and 18 from the range 3..18 step 3. A vote adds user 1 to issue 3's votes and a second
     * tap removes it. A row tap opens IssueDetailActivity, and Next moves to page 5.
     */
    @Test fun duplicatesNearbyAreListedVotedOpenedAndPassed() {
        rule.choosePlace(1)
        rule.signIn("alice@example.com", "alice123")
        val a = rule.report().toImages("Pothole")
        a.step<ImageStep>().findViewById<View>(R.id.textNextButton).performClick()
        waitFor { a.page == 4 }
        val s = a.step<DuplicateIssueStep>()
        val list = s.findViewById<ViewGroup>(R.id.duplicateIssueListContainer)
        waitFor { list.childCount > 0 }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals((3..18 step 3).map { "Routine pothole $it" }, rows.map { it.findViewById<TextView>(R.id.duplicate_issue_summary).text.toString() })
        assertEquals("Open", rows[0].findViewById<TextView>(R.id.duplicate_issue_status).text.toString())
        val vote = rows[0].findViewById<CheckBox>(R.id.row_iss_votes_btn)
        vote.performClick()
        // 1 is the signed-in user's id on the server, matching reporterId in the submit test.
        waitFor { 1 in rule.server.state.issue(3).votes }
        list.getChildAt(0).findViewById<View>(R.id.row_iss_votes_btn).performClick()
        waitFor { 1 !in rule.server.state.issue(3).votes }
        list.getChildAt(0).performClick()
        idle()
        assertEquals(IssueDetailActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        s.findViewById<View>(R.id.duplicateNextButton).performClick()
        waitFor { a.page == 5 }
    }

    /**
     * With nobody signed in the server refuses the vote. The row's box goes back to unchecked, a
     * snackbar appears, and issue 3 keeps no votes.
     */
    @Test fun aRefusedVotePutsTheRowBack() {
        rule.choosePlace(1)
        val c = rule.reportController()
        val a = c.get().toImages("Pothole")
        a.step<ImageStep>().findViewById<View>(R.id.textNextButton).performClick()
        val list = a.step<DuplicateIssueStep>().findViewById<ViewGroup>(R.id.duplicateIssueListContainer)
        waitFor { list.childCount > 0 }
        // Back from another app, each of the two changes (the vote, then its undoing) counts once.
        c.leaveAndReturn()
        // Tracked events appear as EventTracker log lines, so counting those that start with
        // duplicate_issues counts the step's events.
        val counted = { ShadowLog.getLogsForTag("EventTracker").count { it.msg.startsWith("duplicate_issues") } }
        val before = counted()
        list.getChildAt(0).findViewById<View>(R.id.row_iss_votes_btn).performClick()
        waitFor { a.findViewById<View>(snackbar_text) != null }
        assertFalse(list.getChildAt(0).findViewById<CheckBox>(R.id.row_iss_votes_btn).isChecked)
        assertTrue(rule.server.state.issue(3).votes.isEmpty())
        // Two events: one for the vote and one for putting it back, each logged once even after
        // the screen came back from the background.
        assertEquals(2, counted() - before)
    }

    /**
     * Signed out, sign-in starts LoginActivity without auth_type and sign-up passes "register".
     * Guest submits a Pothole report as issue 3002 with reporter Guest and category pothole. For
     * Graffiti the guest button is gone.
     */
    @Test fun signedOutOffersSignInSignUpAndGuestOnlyWhereTheCategoryPermitsIt() {
        rule.choosePlace(1)
        val a = rule.report().toPersonal("Pothole")
        val s = a.step<PersonalInformationStep>()
        s.findViewById<View>(R.id.signinButton).performClick()
        idle()
        shadowOf(a).nextStartedActivityForResult.intent.let {
            assertEquals(LoginActivity::class.java.name, it.component!!.className)
            assertNull(it.getStringExtra("auth_type"))
        }
        s.findViewById<View>(R.id.signUpButton).performClick()
        idle()
        assertEquals("register", shadowOf(a).nextStartedActivityForResult.intent.getStringExtra("auth_type"))
        s.findViewById<View>(R.id.asGuestButton).performClick()
        waitFor { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        rule.server.state.issue(3002).run {
            assertEquals("Guest", reporterName)
            assertEquals("pothole", categoryId)
        }
        val b = rule.report().toPersonal("Graffiti")
        assertEquals(View.GONE, b.step<PersonalInformationStep>().findViewById<View>(R.id.asGuestButton).visibility)
    }

    /**
     * The submit label and disclosure name the signed-in user, and concealing the name switches
     * both to the anonymous wording. The stored issue shows Anonymous but keeps reporterId 1. It
     * also holds the answers fill typed, the uploaded photo's URL and the report location.
     */
    @Test fun signedInChoosesTheNameAndSubmitsWithAnswersPhotosAndLocation() {
        rule.choosePlace(1)
        rule.signIn("alice@example.com", "alice123")
        val a = rule.report(photo()).toPersonal("Pothole")
        waitFor { uploads == 1 }
        val s = a.step<PersonalInformationStep>()
        val submit = s.findViewById<TextView>(R.id.submit_authenticated)
        val disclosure = s.findViewById<TextView>(R.id.disclosure)
        assertEquals("Submit as Alice Citizen", submit.text.toString())
        assertEquals("Your name, Alice Citizen, will be shown with this report.", disclosure.text.toString())
        s.findViewById<View>(R.id.conceal_display_name_button).performClick()
        idle()
        assertEquals("Submit anonymously", submit.text.toString())
        assertEquals("Your name will not be shown with this report.", disclosure.text.toString())
        submit.performClick()
        // Checked right after the click, before the looper runs the server's reply, so the button
        // is already disabled while the request is pending.
        assertFalse(submit.isClickable)
        waitFor { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        rule.server.state.issue(3002).run {
            assertEquals("Anonymous", reporterName)
            assertEquals(1, reporterId)
            assertEquals(mapOf("description" to "12", "location_on_road" to "Lane", "depth_cm" to "12", "hazard" to "true"), answers)
            assertEquals(listOf(rule.server.baseUrl + "images/upload-1.jpg"), photos)
            assertEquals(Geo.Point(44.9778, -93.265), Geo.Point(lat, lng))
        }
    }

    /**
     * Clearing the server's tokens makes it refuse the stored session. The screen shows the
     * server's message, stays open, re-enables submit, and no issue past 3001 is stored.
     */
    @Test fun aRefusedSubmissionShowsTheServersMessageAndStays() {
        rule.choosePlace(1)
        rule.signIn("alice@example.com", "alice123")
        rule.server.state.tokens.clear()
        val a = rule.report().toPersonal("Graffiti")
        val submit = a.step<PersonalInformationStep>().findViewById<TextView>(R.id.submit_authenticated)
        submit.performClick()
        waitFor { a.shows("Sign in or confirm you are not a robot") }
        assertFalse(a.isFinishing)
        assertTrue(submit.isClickable)
        assertTrue(rule.server.state.issues.none { it.id > 3001 })
    }

    /**
     * A shared photo with GPS tags makes the screen offer the photo's location at launch.
     * Confirming the location later opens a precision dialog that shows the point, and accepting
     * it keeps page 0. After a typed address moves the point, adding the photo again opens a
     * conflict dialog, and choosing the image restores the photo's location.
     */
    @Test fun aPhotoTakenElsewhereOffersItsLocation() {
        rule.choosePlace(1)
        val a = rule.report(photo(gps = true))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val verify = ShadowDialog.getLatestDialog()
        assertTrue(verify.findViewById<TextView>(R.id.dialog_description).text.startsWith("Use the photo location, 350 S 5th St"))
        verify.findViewById<View>(R.id.addressFromReportButtonLatLngVerify).performClick()
        assertFalse(verify.isShowing)
        val next = a.step<LocationStep>().findViewById<View>(R.id.locationNextButton)
        next.performClick()
        waitFor { a.location.zoom == 18f }
        next.performClick()
        waitFor { ShadowDialog.getLatestDialog() !== verify }
        val precision = ShadowDialog.getLatestDialog()
        // The point is shown as latitude and longitude with five decimal places.
        assertEquals("44.97733, -93.26540", precision.findViewById<TextView>(R.id.addressFromLatLng).text.toString())
        precision.findViewById<View>(R.id.addressFromLatlngButton).performClick()
        waitFor { a.location.reportAddress == "350 S 5th St, Minneapolis 55415" }
        assertAtPhoto(a.location.location!!)
        assertFalse(precision.isShowing)
        assertEquals(0, a.page)

        val loc = a.step<LocationStep>()
        loc.findViewById<EditText>(R.id.report_stepper_address).run { requestFocus(); setText("Hennepin") }
        val rows = loc.findViewById<ViewGroup>(R.id.candidateAddresses)
        waitFor { rows.childCount > 0 }
        rows.getChildAt(0).performClick()
        waitFor { a.location.reportAddress?.startsWith("1500") == true }
        a.toImages("Graffiti").gallery(photo(gps = true))
        waitFor { ShadowDialog.getLatestDialog() !== precision }
        val conflict = ShadowDialog.getLatestDialog()
        assertEquals("1500 Hennepin Ave, Minneapolis 55403", conflict.findViewById<TextView>(R.id.addressFromReportLatLngVerify).text.toString())
        conflict.findViewById<View>(R.id.addressFromImageButtonLatLngConflict).performClick()
        waitFor { a.location.reportAddress == "350 S 5th St, Minneapolis 55415" }
        assertAtPhoto(a.location.location!!)
    }

    /**
     * Compared within 1e-5, because the position is read back from EXIF rationals as doubles
     * rather than exact decimals.
     */
    private fun assertAtPhoto(p: Geo.Point) {
        assertEquals(44.97733, p.lat, 1e-5)
        assertEquals(-93.2654, p.lng, 1e-5)
    }
}
