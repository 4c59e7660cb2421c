/*
 * Drives the report screen's stepper under Robolectric and checks its location, category and
 * details steps. The top-level helpers start the activity from the main tab or from an intent
 * carrying shared image URIs. They then walk it one page at a time: location 0, category 1,
 * details 2, images 3, duplicates 4, personal information 5. Each helper taps a step's Next button
 * and polls with waitFor until the pager's current item changes. The helpers build on one another:
 * toCategory confirms the location, toImages also picks a category and fills its form, and
 * toPersonal also passes the image and duplicate steps.
 */
package com.obmenix.ma.android.report

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.media.ExifInterface
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.obmenix.base.location.Geo
import com.obmenix.base.login.LoginActivity
import com.obmenix.ma.android.R
import com.obmenix.testing.AppRule
import com.obmenix.testing.shows
import com.obmenix.testing.texts
import com.obmenix.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** ReportActivity as the Report tab of the main screen starts it. */
fun AppRule.reportFromTab(): ReportActivity {
    // setup() takes the main activity to resumed, so its bottom bar can be clicked.
    val main = launchMain().get()
    // Robolectric does not start the next activity here; its shadow only records the intent, which
    // is read next.
    main.findViewById<View>(R.id.bottombar_report).performClick()
    val started = shadowOf(main).nextStartedActivityForResult
    // Ties this helper to the request code the main screen uses; a different code fails here,
    // before any report screen is built.
    assertEquals(1815, started.requestCode)
    // Replays the recorded intent into a real ReportActivity, so its extras are exactly what the
    // tab sent.
    return Robolectric.buildActivity(ReportActivity::class.java, started.intent).setup().get()
}

/** The tab's intent, with shared images as the main screen hands them on. */
fun AppRule.reportIntent(vararg images: File): Intent =
    Intent(app, ReportActivity::class.java).putParcelableArrayListExtra("image_uris", ArrayList(images.map { Uri.fromFile(it) }))
/**
 * Returns the controller rather than the activity, so tests can drive the lifecycle with
 * leaveAndReturn or recreate; with no files the URI list extra is present but empty.
 */
fun AppRule.reportController(vararg images: File) = Robolectric.buildActivity(ReportActivity::class.java, reportIntent(*images)).setup()
fun AppRule.report(vararg images: File): ReportActivity = reportController(*images).get()
/** As when the user leaves the app and comes back. */
fun ActivityController<*>.leaveAndReturn() { pause().stop().restart().start().resume() }

/**
 * The condition is already true, so this runs the main looper once and returns, flushing posted
 * work without waiting for background server calls.
 */
fun idle() = waitFor { true }
/**
 * first() throws if no fragment of type T is attached, and requireView() throws if that step's
 * view is gone, so a test reaches a step only while its view exists.
 */
inline fun <reified T : Fragment> ReportActivity.step(): View = supportFragmentManager.fragments.filterIsInstance<T>().first().requireView()
/**
 * The pager's index, from 0 on the location step to 5 on the personal information step, as the
 * waits in the tests show.
 */
val ReportActivity.page get() = findViewById<ReportStepper>(R.id.reportStepperPager).currentItem
/** Observed, so the value is current on steps whose own observer is gone. */
val ReportActivity.location get() = ViewModelProvider(this)[ReportViewModel::class.java].getLocationStateLiveData().run { observeForever(keep); value!!.first }
/**
 * One no-op observer is shared by every location read; LiveData ignores a repeated observeForever
 * of the same observer, so each view model's live data registers it once.
 */
val keep = Observer<Any> {}
/**
 * Because texts() drops hidden views, a category the query filters out disappears from this list
 * rather than staying with an empty name.
 */
fun ReportActivity.names() = step<RequestCategoryStep>().findViewById<View>(R.id.service_request_types_list).texts()
    .filter { it.id == R.id.report_category_name }.map { it.text.toString() }
val ReportActivity.form get() = step<DetailsStep>().findViewById<ViewGroup>(R.id.report_form)
/**
 * The first view in the i-th question's q_container is its answer widget, an EditText, Spinner or
 * CheckBox, which fill and the tests cast.
 */
fun ViewGroup.input(i: Int): View = getChildAt(i).findViewById<ViewGroup>(R.id.q_container).getChildAt(0)

/**
 * The first Next tap only zooms the map and keeps page 0, as
 * nextZoomsInThenConfirmsAndBackLeavesTheDraft shows; waiting for zoom 18 makes the second tap the
 * one that confirms and moves to page 1.
 */
fun ReportActivity.toCategory() = apply {
    val next = step<LocationStep>().findViewById<View>(R.id.locationNextButton)
    next.performClick()
    waitFor { location.zoom == 18f }
    next.performClick()
    waitFor { page == 1 }
}

/**
 * Waits for the row to be shown, then clicks the first shown text that equals the name exactly; a
 * partial match is not clicked.
 */
fun ReportActivity.pick(name: String) {
    waitFor { name in names() }
    step<RequestCategoryStep>().findViewById<View>(R.id.service_request_types_list).texts().first { it.text == name }.performClick()
}

/** Answers every question: "12" typed, the first option chosen, boxes ticked. */
fun ReportActivity.fill() = (0 until form.childCount).map { form.input(it) }.forEach {
    // Other widget types are left unanswered. For Pothole this produces the answers the submit
    // test reads back: description and depth "12", the road spinner on its position-1 option, and
    // hazard "true".
    when (it) { is Spinner -> it.setSelection(1); is CheckBox -> it.isChecked = true; is EditText -> it.setText("12") }
}

/**
 * idle() lets the posted answer changes settle before Next is tapped; otherwise a required answer
 * could still look empty and hold the step on page 2.
 */
fun ReportActivity.toImages(category: String) = toCategory().apply {
    pick(category)
    waitFor { page == 2 }
    fill()
    idle()
    step<DetailsStep>().findViewById<View>(R.id.detailNextButton).performClick()
    waitFor { page == 3 }
}

fun ReportActivity.toPersonal(category: String) = toImages(category).apply {
    // The image step shows textNextButton while no photo is attached and imageNextButton, labelled
    // with the photo count, once one is. The helper taps whichever is shown, and first() throws if
    // neither is.
    step<ImageStep>().let { s -> listOf(R.id.textNextButton, R.id.imageNextButton).map { s.findViewById<View>(it) }.first { it.isShown }.performClick() }
    waitFor { page == 4 }
    // Passes the duplicates step without voting on any listed issue.
    step<DuplicateIssueStep>().findViewById<View>(R.id.duplicateNextButton).performClick()
    waitFor { page == 5 }
}

/**
 * The bottom sheet's gallery entry starts an ACTION_GET_CONTENT request; the test answers it with
 * the file's URI and RESULT_OK, as a picker app would.
 */
fun ReportActivity.gallery(f: File) {
    findViewById<View>(R.id.bottom_sheet_gallery).performClick()
    val started = shadowOf(this).nextStartedActivityForResult
    assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
    shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
}

/** A small JPEG, optionally taken (EXIF) at 44.9773,-93.2654, next to 350 S 5th St. */
fun photo(gps: Boolean = false) = File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, "p${System.nanoTime()}.jpg").also { f ->
    f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    // The GPS tags are set after the JPEG stream is closed, because ExifInterface reads the file
    // by path and saveAttributes rewrites it in place.
    if (gps) ExifInterface(f.path).apply {
        setAttribute(ExifInterface.TAG_GPS_LATITUDE, "44/1,58/1,3840/100"); setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N")
        setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "93/1,15/1,5544/100"); setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W")
        saveAttributes()
    }
}

/**
 * Each test starts from a fresh stub server and preferences through AppRule. It asserts on the
 * activity's views, its pager page, the view model's location state, or what the server recorded.
 */
@RunWith(RobolectricTestRunner::class)
class ReportFlowTest {
    /**
     * AppRule starts a stub server before each test, stores its URL as the app's server setting,
     * and stops it afterwards.
     */
    @get:Rule val rule = AppRule()

    /**
     * Typing in the focused address field yields no candidates after a single idle pass, only
     * after waiting, so lookups run later rather than on each keystroke. Picking a row sets both
     * the point and the address and hides the candidate list.
     */
    @Test fun typedAddressListsCandidatesAfterASecondAndAPickedRowBecomesTheLocation() {
        rule.choosePlace(1)
        val a = rule.reportFromTab()
        val loc = a.step<LocationStep>()
        loc.findViewById<EditText>(R.id.report_stepper_address).run { requestFocus(); setText("Hennepin") }
        val rows = loc.findViewById<ViewGroup>(R.id.candidateAddresses)
        idle()
        // Zero rows right after typing is what shows the lookup is not immediate.
        assertEquals(0, rows.childCount)
        waitFor { rows.childCount > 0 }
        assertEquals(listOf("1500 Hennepin Ave, Minneapolis 55403"), rows.texts().map { it.text.toString() })
        rows.getChildAt(0).performClick()
        waitFor { a.location.reportAddress != null }
        assertEquals(Geo.Point(44.9696, -93.2873), a.location.location)
        assertEquals("1500 Hennepin Ave, Minneapolis 55403", a.location.reportAddress)
        assertEquals(View.GONE, rows.visibility)
    }

    /**
     * Both location permissions and an enabled GPS provider with a fresh fix are in place before
     * the activity starts. The button therefore uses that fix directly, setting the point, zoom 18
     * and the looked-up address.
     */
    @Test fun useMyLocationTakesTheDeviceFixAndLooksUpItsAddress() {
        shadowOf(rule.app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val manager = shadowOf(rule.app.getSystemService(LocationManager::class.java))
        manager.setProviderEnabled(GPS_PROVIDER, true)
        manager.simulateLocation(Location(GPS_PROVIDER).apply { latitude = 44.9126; longitude = -93.3491; time = System.currentTimeMillis() })
        val a = rule.report()
        a.step<LocationStep>().findViewById<View>(R.id.useMyLocationButton).performClick()
        waitFor { a.location.reportAddress != null }
        assertEquals(Geo.Point(44.9126, -93.3491), a.location.location)
        assertEquals(18f, a.location.zoom)
        assertEquals("4801 W 50th St, Edina 55424", a.location.reportAddress)
    }

    /**
     * Location Next works in two stages. Its first label asks the user to zoom, a tap zooms and
     * relabels it to confirm while page 0 stays, and the second tap moves to page 1. Back from
     * page 1 returns to page 0, and Back again finishes the activity with RESULT_CANCELED.
     */
    @Test fun nextZoomsInThenConfirmsAndBackLeavesTheDraft() {
        rule.choosePlace(1)
        val a = rule.report()
        val loc = a.step<LocationStep>()
        val next = loc.findViewById<TextView>(R.id.locationNextButton)
        assertEquals(a.getString(R.string.report_stepper_zoom_warning), next.text)
        loc.findViewById<View>(R.id.changeMapType).performClick()
        assertEquals(LocationState.MapStyle.Satellite, a.location.mapType)
        next.performClick()
        waitFor { next.text == a.getString(R.string.report_stepper_confirm_location) }
        assertEquals(0, a.page)
        next.performClick()
        waitFor { a.page == 1 }
        a.onBackPressed()
        waitFor { a.page == 0 }
        a.onBackPressed()
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).resultCode)
    }

    /**
     * Place 1 lists five categories and the query "pot" narrows them to Pothole. Once an answer is
     * typed, picking another category opens a dialog. Its negative button keeps page 1, and its
     * positive button moves on with the new category's two-question form.
     */
    @Test fun categoriesAreListedFilteredAndAChangeAfterAnswersAsksFirst() {
        rule.choosePlace(1)
        val a = rule.report().toCategory()
        waitFor { a.names().size == 5 }
        assertEquals(listOf("Pothole", "Graffiti", "Abandoned vehicle", "Streetlight out", "Other"), a.names())
        val query = a.step<RequestCategoryStep>().findViewById<EditText>(R.id.category_query)
        query.setText("pot")
        waitFor { a.names() == listOf("Pothole") }
        a.pick("Pothole")
        waitFor { a.page == 2 }
        (a.form.input(0) as EditText).setText("Deep")
        a.onBackPressed()
        // Clearing the query lists every category again, so Graffiti can be found.
        query.setText("")
        a.pick("Graffiti")
        // Lets the confirmation dialog appear before it is read.
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        // Declining leaves the stepper on the category page.
        assertEquals(1, a.page)
        a.pick("Other")
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { a.page == 2 && a.form.childCount == 2 }
    }

    /**
     * Picking the same category again still shows the dialog. After confirming, Next goes straight
     * to page 3.
     */
    @Test fun pickingTheSameCategoryAgainKeepsItsAnswers() {
        rule.choosePlace(1)
        val a = rule.report().toCategory()
        a.pick("Graffiti")
        waitFor { a.page == 2 }
        (a.form.input(0) as EditText).setText("North wall")
        a.onBackPressed()
        Thread.sleep(1000) // a row takes one tap a second
        a.pick("Graffiti")
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { a.page == 2 }
        a.step<DetailsStep>().findViewById<View>(R.id.detailNextButton).performClick()
        waitFor { a.page == 3 }
    }

    /**
     * Place 3 shows partner cards instead of categories: two visible, the third gone. One card's
     * label starts an external ACTION_VIEW intent, and the other's opens a one-question form. On
     * place 1, a query matching nothing shows a sign-in prompt. That prompt disappears once a real
     * LoginActivity sign-in finishes and its result reaches the report screen.
     */
    @Test fun communityOnlyPlaceShowsPartnersAndNoMatchOffersSignIn() {
        rule.choosePlace(3)
        val a = rule.report().toCategory()
        val cat = a.step<RequestCategoryStep>()
        waitFor { cat.findViewById<TextView>(R.id.ptn_1_title).text == "Report to a community partner" }
        assertEquals(View.VISIBLE, cat.findViewById<View>(R.id.other_request_view).visibility)
        assertEquals(View.VISIBLE, cat.findViewById<View>(R.id.other_request_card_two).visibility)
        assertEquals(View.GONE, cat.findViewById<View>(R.id.other_request_card_three).visibility)
        cat.findViewById<View>(R.id.ptn_2_label1).performClick()
        shadowOf(a).nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://example.org/partners?utm_source=android", it.dataString)
        }
        cat.findViewById<View>(R.id.ptn_1_label1).performClick()
        // A partner's form has one question, against two for Other and four for Pothole.
        waitFor { a.page == 2 && a.form.childCount == 1 }

        rule.choosePlace(1)
        val b = rule.report().toCategory()
        val none = b.step<RequestCategoryStep>()
        none.findViewById<EditText>(R.id.category_query).apply { requestFocus() }.setText("zzz")
        waitFor { none.findViewById<View>(R.id.no_request_view).isShown }
        val signIn = none.findViewById<View>(R.id.no_request_signin)
        assertEquals(View.VISIBLE, signIn.visibility)
        none.findViewById<View>(R.id.category_signin).performClick()
        idle()
        val login = shadowOf(b).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        // The login screen is built from the recorded intent, so the sign-in really runs against
        // the stub server.
        val screen = Robolectric.buildActivity(LoginActivity::class.java, login.intent).setup().get()
        screen.findViewById<TextView>(R.id.login_email).text = "alice@example.com"
        screen.findViewById<TextView>(R.id.login_password).text = "alice123"
        screen.findViewById<View>(R.id.login_submit).performClick()
        waitFor { screen.isFinishing }
        // The result is passed back by hand, because Robolectric does not deliver one built
        // activity's result to another.
        shadowOf(b).receiveResult(login.intent, shadowOf(screen).resultCode, null)
        waitFor { signIn.visibility == View.GONE }
    }

    /**
     * The form has one child per question: two for Other, four for Pothole. Next with nothing
     * answered shows the required hint under the road spinner and keeps page 2. Choosing an option
     * lets Next pass to page 3.
     */
    @Test fun detailsBuildOneFieldPerQuestionAndRequiredAnswersHoldTheStep() {
        rule.choosePlace(1)
        val a = rule.report().toCategory()
        a.pick("Other")
        waitFor { a.page == 2 }
        assertEquals(2, a.form.childCount)
        a.onBackPressed()
        a.pick("Pothole")
        waitFor { a.form.childCount == 4 }
        val next = a.step<DetailsStep>().findViewById<View>(R.id.detailNextButton)
        next.performClick()
        idle()
        // Finds the spinner's position among the four questions instead of assuming it.
        val road = (0 until 4).first { a.form.input(it) is Spinner }
        assertEquals("This answer is required.", a.form.getChildAt(road).findViewById<TextView>(R.id.q_text_hints).text.toString())
        assertEquals(2, a.page)
        (a.form.input(road) as Spinner).setSelection(1)
        idle()
        next.performClick()
        waitFor { a.page == 3 }
    }

    /**
     * The answers count when they are typed after a pause-to-resume cycle on the details step. The
     * form rebuilt later shows them.
     */
    @Test fun detailsCountAfterTheScreenStopsAndComeBackWithTheStep() {
        rule.choosePlace(1)
        val c = rule.reportController()
        val a = c.get().toCategory()
        a.pick("Pothole")
        waitFor { a.page == 2 && a.form.childCount == 4 }
        // Pause, stop, restart, start and resume while the details step is shown; the answers
        // typed afterwards must still reach the step.
        c.leaveAndReturn()
        idle()
        a.fill()
        idle()
        a.step<DetailsStep>().findViewById<View>(R.id.detailNextButton).performClick()
        waitFor { a.page == 3 }
        // Two steps on, the form's view is gone; back on the step, it is built again with the answers.
        a.step<ImageStep>().findViewById<View>(R.id.textNextButton).performClick()
        // No photo was added, so the text Next button was the shown one and leads to page 4.
        waitFor { a.page == 4 }
        a.onBackPressed()
        a.onBackPressed()
        waitFor { a.page == 2 && a.form.childCount == 4 }
        // fill typed "12" into every EditText, so the first rebuilt text field must show it.
        val text = (0 until 4).map { a.form.input(it) }.first { it is EditText } as EditText
        assertEquals("12", text.text.toString())
    }

    /**
     * For this category the details step shows a notice that the service does not take reports,
     * and a fully answered form still cannot leave page 2.
     */
    @Test fun aBlockedCategoryNeverConfirms() {
        rule.choosePlace(1)
        val a = rule.report().toCategory()
        a.pick("Streetlight out")
        waitFor { a.page == 2 }
        assertTrue(a.shows("Minneapolis Public Works does not take reports"))
        a.fill()
        idle()
        a.step<DetailsStep>().findViewById<View>(R.id.detailNextButton).performClick()
        idle()
        assertEquals(2, a.page)
    }
}
