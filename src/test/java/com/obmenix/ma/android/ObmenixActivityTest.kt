/*
 * Robolectric tests of the main activity: its bottom-bar tabs, place picking, device-location
 * tracking, toolbar menu, shared and linked intents, notices, in-app updates, rating prompt,
 * recreation and board colours. Each test launches the activity through AppRule against a stub
 * server and then plays the other side of every exchange by hand. `started` takes the latest
 * start-for-result and checks its request code and target; the test then builds the answering
 * activity, or a result, and hands it back with receiveResult or callOnActivityResult. `later`
 * moves the main looper's clock in 50 ms steps for work that is delayed and not merely queued.
 * Update offers are held in a static field on AppUpdateManagerFactory, so `resetStore` clears it
 * after each test.
 */
package com.obmenix.ma.android

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.obmenix.base.location.Place
import com.obmenix.base.login.LoginActivity
import com.obmenix.base.membership.MembershipActivity
import com.obmenix.ma.android.about.AboutActivity
import com.obmenix.ma.android.board.BoardsFragment
import com.obmenix.ma.android.help.HelpActivity
import com.obmenix.ma.android.issues.IssuesFragment
import com.obmenix.ma.android.notices.NoticesFragment
import com.obmenix.ma.android.objects.TrackingStatus
import com.obmenix.ma.android.profile.MeFrag
import com.obmenix.ma.android.report.ReportActivity
import com.obmenix.testing.AppRule
import com.obmenix.testing.viewWithText
import com.obmenix.testing.shows
import com.obmenix.testing.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubpicker.PlacePickerActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ObmenixActivityTest {
    @get:Rule val rule = AppRule()

    @After fun resetStore() { AppUpdateManagerFactory.offeredUpdate = null }

    /** Also runs the fake clock: snackbar swaps and Picasso's batching wait on it. */
    private fun later(condition: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }
    /**
     * The search is scoped to toolbar_layout, so only the toolbar's title view is read.
     */
    private val ObmenixActivity.heading get() = findViewById<View>(R.id.toolbar_layout).findViewById<TextView>(R.id.title).text.toString()
    private val ObmenixActivity.bar get() = findViewById<BottomNavigationView>(R.id.bottom_bar)
    /**
     * This is the Toolbar's live menu, so item counts and removed items match what the activity
     * shows.
     */
    private val ObmenixActivity.menu get() = findViewById<Toolbar>(R.id.toolbar_layout).menu
    /**
     * Tab fragments are tagged FragmentTags.<NAME>; for example, frag("NOTICE") looks up
     * FragmentTags.NOTICE.
     */
    private fun ObmenixActivity.frag(tag: String) = supportFragmentManager.findFragmentByTag("FragmentTags.$tag")
    /**
     * Takes the latest start-for-result. A null cls skips the class check, which implicit intents
     * such as the update flow need, because their component is null and !! would throw.
     */
    private fun ObmenixActivity.started(code: Int, cls: Class<*>?) = shadowOf(this).nextStartedActivityForResult.also {
        assertEquals(code, it.requestCode)
        if (cls != null) assertEquals(cls.name, it.intent.component!!.className)
    }

    @Test fun tabsShowTheirScreenIconAndTitle() {
        val a = rule.launchMain().get()
        // Each entry pairs a tab's id, fragment tag and fragment class with the toolbar title it
        // should show.
        val tabs = listOf(
            Triple(R.id.bottombar_notice, "NOTICE", NoticesFragment::class.java) to "Notices",
            Triple(R.id.bottombar_issues, "ISSUES", IssuesFragment::class.java) to "Issues",
            Triple(R.id.bottombar_profile, "ME", MeFrag::class.java) to "Profile",
            Triple(R.id.bottombar_place, "PLACE", BoardsFragment::class.java) to "Place",
        )
        // The selected icon of each tab. The loop requires the chosen tab, and only that tab, to
        // show its solid drawable.
        val solid = mapOf(R.id.bottombar_notice to R.drawable.ic_main_notices_selected, R.id.bottombar_issues to R.drawable.ic_main_issues_selected,
            R.id.bottombar_profile to R.drawable.ic_main_profile_selected, R.id.bottombar_place to R.drawable.ic_home_solid)
        for ((tab, title) in tabs) {
            a.bar.selectedItemId = tab.first
            // Idling runs the work queued by the selection before the fragment and title are
            // checked.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(tab.third.isInstance(a.frag(tab.second)) && a.frag(tab.second)!!.isVisible)
            assertEquals(title, a.heading)
            // current gives the drawable now in effect for a state-based icon. With Issues chosen,
            // for example, only bottombar_issues may come from its solid resource, and the other
            // three must not.
            solid.forEach { (id, icon) -> assertEquals(id == tab.first, shadowOf(a.bar.menu.findItem(id).icon!!.current).createdFromResId == icon) }
        }
        // The Report item does not switch tabs: it starts ReportActivity for a result.
        a.bar.selectedItemId = R.id.bottombar_report
        a.started(1815, ReportActivity::class.java)
    }

    @Test fun placeSearchStoresThePickUnlessNear() {
        val a = rule.launchMain().get()
        // Choosing current location switches the mode to following the device.
        shadowOf(a).clickMenuItem(R.id.menu_current_location)
        assertEquals(TrackingStatus.Dynamic, a.trackingStatus())
        a.findViewById<View>(R.id.toolbar_layout).performClick()
        val pick = a.started(1913, PlacePickerActivity::class.java)
        val picker = Robolectric.buildActivity(PlacePickerActivity::class.java, pick.intent).setup().get()
        // The picker lists places it fetches from the stub server, so the test waits until the
        // entry appears.
        waitFor { picker.viewWithText("Saint Paul") != null }
        picker.viewWithText("Saint Paul")!!.performClick()
        assertEquals(RESULT_OK, shadowOf(picker).resultCode)
        // The picker's own result intent is handed back, so the activity reads exactly the extras
        // the picker set.
        shadowOf(a).receiveResult(pick.intent, RESULT_OK, shadowOf(picker).resultIntent)
        waitFor { a.heading == "Saint Paul" }
        assertEquals(2, a.placeProvider.place.id)
        // A place picked by hand stops the activity from following the device.
        assertEquals(TrackingStatus.Static, a.trackingStatus())
        // Same place under another name: ignored on the Place tab, taken on the Issues tab.
        val renamed = Intent().putExtra("place", a.placeProvider.place.copy(name = "Renamed"))
        shadowOf(a).receiveResult(pick.intent, RESULT_OK, renamed)
        // Idling lets any update the renamed result queued run before the name and title are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Saint Paul", a.placeProvider.place.name)
        assertEquals("Saint Paul", a.heading)
        a.bar.selectedItemId = R.id.bottombar_issues
        // On the Issues tab, the home button opens the picker under request 1914; only the code is
        // checked, so the class check is skipped.
        shadowOf(a).clickMenuItem(android.R.id.home)
        shadowOf(a).receiveResult(a.started(1914, null).intent, RESULT_OK, renamed)
        assertEquals("Renamed", a.placeProvider.place.name)
    }

    @Test fun placeSearchFailuresShowSnackbars() {
        val a = rule.launchMain().get()
        a.findViewById<View>(R.id.toolbar_layout).performClick()
        val pick = a.started(1913, null)
        // The server is stopped before the picker is built, so its load fails and it finishes on
        // its own. Its result is then passed back unchanged.
        rule.server.stop()
        val picker = Robolectric.buildActivity(PlacePickerActivity::class.java, pick.intent).setup().get()
        waitFor { picker.isFinishing }
        shadowOf(a).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The picker's failure shows up on the main screen as the err_network message.
        waitFor { a.shows(a.getString(R.string.err_network)) }
        // With the picker component disabled, nothing can handle the toolbar tap, so the activity
        // shows main_place_picker_unavailable and starts nothing.
        a.packageManager.setComponentEnabledSetting(ComponentName(a, PlacePickerActivity::class.java), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0)
        a.findViewById<View>(R.id.toolbar_layout).performClick()
        // later moves the clock forward because the message may wait for an earlier snackbar to
        // go.
        later { a.shows(a.getString(R.string.main_place_picker_unavailable)) }
        assertNull(shadowOf(a).nextStartedActivityForResult)
    }

    @Test fun currentLocationFollowsTheDevice() {
        // Both location permissions are granted before launch, so tracking can start without
        // asking.
        shadowOf(rule.app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val a = rule.launchMain().get()
        shadowOf(a).clickMenuItem(R.id.menu_current_location)
        assertEquals(TrackingStatus.Dynamic, a.trackingStatus())
        val device = shadowOf(a.getSystemService(LocationManager::class.java))
        // The shadow LocationManager delivers this GPS fix to the listener the activity
        // registered, and the server resolves it to Edina, place 3.
        device.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 44.89; longitude = -93.35 })
        waitFor { a.heading == "Edina" }
        assertEquals(3, a.placeProvider.place.id)
        // The new place is both announced and passed on to the board's place label.
        waitFor { a.shows("Edina") && a.findViewById<TextView>(R.id.board_place_name).text == "Edina" }
        // With the server stopped, the next fix cannot be resolved, and err_network is shown.
        rule.server.stop()
        device.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 44.97; longitude = -93.26 })
        waitFor { a.shows(a.getString(R.string.err_network)) }
        // A hand-picked place ends following the device.
        shadowOf(a).callOnActivityResult(1913, RESULT_OK, Intent().putExtra("place", Place(id = 2, name = "Saint Paul")))
        assertEquals(TrackingStatus.Static, a.trackingStatus())
        // Switching to Static removes the activity's GPS request, so no location listener is left.
        assertTrue(device.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty())
    }

    @Test fun placeResultStoresPlaceOrTracksTheDeviceUnlessDenied() {
        val a = rule.launchMain().get()
        // choosePlace returns place 1; the provider is then cleared, so only the result below can
        // set it again.
        val place = rule.choosePlace(1).also { a.placeProvider.place = Place() }
        // A 1906 result carries the place under place_bundle, unlike the picker's result, which
        // uses place.
        shadowOf(a).callOnActivityResult(1906, RESULT_OK, Intent().putExtra("place_bundle", place))
        waitFor { a.heading == "Minneapolis" }
        assertEquals(1, a.placeProvider.place.id)
        // A 1810 result with no data turns on device tracking, and because no permission is held,
        // the activity asks under request code 3000.
        shadowOf(a).callOnActivityResult(1810, RESULT_OK, null)
        assertEquals(TrackingStatus.Dynamic, a.trackingStatus())
        val asked = shadowOf(a).lastRequestedPermission
        assertEquals(3000, asked.requestCode)
        // When every permission is denied, tracking falls back to Static.
        a.onRequestPermissionsResult(3000, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(TrackingStatus.Static, a.trackingStatus())
        // The Issues tab keeps its own mode, and follows the device too.
        shadowOf(rule.app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        // A 1906 result with no place makes the Issues tab follow the device; the location
        // permissions are granted just before this.
        a.bar.selectedItemId = R.id.bottombar_issues
        shadowOf(a).callOnActivityResult(1906, RESULT_OK, null)
        assertEquals(TrackingStatus.Dynamic, a.trackingStatus())
    }

    @Test fun menuOpensAboutHelpSettingsAndMembership() {
        // The account signed in here has memberships, so the item shows once the menu is built.
        rule.signIn("olga@example.com", "olga1234")
        val a = rule.launchMain().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.menu.findItem(R.id.menu_membership).isVisible)
        val sa = shadowOf(a)
        sa.clickMenuItem(R.id.menu_about)
        // About starts for a result under 1812, and the activity built from that intent shows the
        // app's description.
        val about = Robolectric.buildActivity(AboutActivity::class.java, a.started(1812, AboutActivity::class.java).intent).setup().get()
        assertTrue(about.shows("Obmenix 1.0 lets you report"))
        sa.clickMenuItem(R.id.menu_help)
        // Help is a plain start, not a start for a result.
        assertEquals(HelpActivity::class.java.name, sa.nextStartedActivity.component!!.className)
        sa.clickMenuItem(R.id.menu_notifications)
        // Notification settings open the system page for this package, named by EXTRA_APP_PACKAGE.
        sa.nextStartedActivity.let {
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, it.action)
            assertEquals(a.packageName, it.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        }
        sa.clickMenuItem(R.id.menu_membership)
        val picker = Robolectric.buildActivity(MembershipActivity::class.java, a.started(1907, MembershipActivity::class.java).intent).setup().get()
        // Choosing an entry finishes the picker with RESULT_OK and stores that membership for the
        // signed-in user on the server.
        picker.viewWithText("Saint Paul 311")!!.performClick()
        waitFor { picker.isFinishing }
        assertEquals(RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(32, rule.server.state.users.first { it.id == 3 }.currentMembership)
        // Alice signs in (as LoginActivity leaves the session): she has no memberships.
        a.authManager.signIn("t", rule.signIn("alice@example.com", "alice123"))
        // rule.signIn's return value goes to authManager.signIn together with a token string. A
        // 1905 result, like the one LoginActivity sends, then makes the activity rebuild its menu
        // for the new account, leaving five items and no membership item.
        sa.callOnActivityResult(1905, RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, a.menu.size())
        assertNull(a.menu.findItem(R.id.menu_membership))
    }

    @Test fun signInMenuPromptsLoginOrSignsOut() {
        rule.signIn("alice@example.com", "alice123")
        val a = rule.launchMain().get()
        // The token is kept so the test can check that the server no longer holds it once the user
        // signs out.
        val token = a.authManager.token!!
        // While signed in, the item signs out, revokes the token and shows logout_notice.
        shadowOf(a).clickMenuItem(R.id.menu_login)
        waitFor { a.shows(a.getString(R.string.logout_notice)) }
        assertFalse(a.authManager.isAuthenticated || token in rule.server.state.tokens)
        assertEquals("Sign in", a.menu.findItem(R.id.menu_login).title)
        // Once the user is signed out, the same item starts LoginActivity under 1905.
        shadowOf(a).clickMenuItem(R.id.menu_login)
        a.started(1905, LoginActivity::class.java)
    }

    @Test fun sharedImagesOpenOneReportAndADraftNotice() {
        val uri = Uri.parse("content://media/1")
        // A single shared JPEG arrives as ACTION_SEND with EXTRA_STREAM, and the report it opens
        // receives that uri in its image_uris list.
        val share = Intent(rule.app, ObmenixActivity::class.java).setAction(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri)
        val c = rule.launchMain(share)
        val a = c.get()
        assertEquals(listOf(uri), a.started(1815, ReportActivity::class.java).intent.getParcelableArrayListExtra<Uri>("image_uris"))
        // The activity clears its intent after handling the share, so later lifecycle steps do not
        // handle it again.
        assertNull(a.intent)
        // Cycling the lifecycle checks that resuming does not open the report a second time.
        c.pause().stop().start().resume()
        assertNull(shadowOf(a).nextStartedActivityForResult)
        a.bar.selectedItemId = R.id.bottombar_report
        // A report opened from the tab starts with an empty image list.
        val report = a.started(1815, null).intent
        assertEquals(emptyList<Uri>(), report.getParcelableArrayListExtra<Uri>("image_uris"))
        // Cancelling the report leads to the draft_saved message.
        shadowOf(a).receiveResult(report, RESULT_CANCELED, null)
        waitFor { a.shows(a.getString(R.string.draft_saved)) }
        // The app's own link resolves to the main screen, which opens one report for it.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8089/report")).addCategory(Intent.CATEGORY_BROWSABLE)
        // single() requires exactly one activity to match the link, so no other component also
        // claims it.
        assertEquals(ObmenixActivity::class.java.name, a.packageManager.queryIntentActivities(link, 0).single().activityInfo.name)
        val linked = rule.launchMain(link.setClass(rule.app, ObmenixActivity::class.java)).get()
        linked.started(1815, ReportActivity::class.java)
        // The link opens exactly one report.
        assertNull(shadowOf(linked).nextStartedActivityForResult)
    }

    @Test fun noticeIntentSelectsNoticesAndSendsIt() {
        // The notice is a PendingIntent that opens HelpActivity, so sending it shows up as a
        // HelpActivity start on the application. FLAG_IMMUTABLE is set because apps targeting API
        // 31 or later must state whether a PendingIntent is mutable.
        val notice = PendingIntent.getActivity(rule.app, 0, Intent(rule.app, HelpActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        val a = rule.launchMain(Intent(rule.app, ObmenixActivity::class.java).putExtra("scf_notice_intent", notice)).get()
        // The notice extra selects the Notices tab during launch.
        assertEquals("Notices", a.heading)
        assertTrue(a.frag("NOTICE")!!.isVisible)
        assertEquals(HelpActivity::class.java.name, shadowOf(rule.app).nextStartedActivity.component!!.className)
    }

    @Test fun immediateUpdateRefusedFinishesAndNoOfferShowsNothing() {
        // With no offer, launching starts nothing for a result.
        assertNull(shadowOf(rule.launchMain().get()).nextStartedActivityForResult)
        // This offer makes the activity start an immediate update flow under request 1816.
        AppUpdateManagerFactory.offeredUpdate = AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE, 4)
        val a = rule.launchMain().get()
        val flow = a.started(1816, null).intent
        assertEquals(AppUpdateManager.UPDATE_FLOW, flow.action)
        assertEquals(AppUpdateType.IMMEDIATE, flow.getIntExtra("update_type", -1))
        // Refusing an immediate update finishes the activity.
        shadowOf(a).receiveResult(flow, RESULT_CANCELED, null)
        assertTrue(a.isFinishing)
    }

    @Test fun flexibleUpdateOffersRestartWhenDownloaded() {
        AppUpdateManagerFactory.offeredUpdate = AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE, 2)
        val a = rule.launchMain().get()
        // This offer leads to a flexible flow under 1817 instead, and the activity keeps running.
        assertEquals(AppUpdateType.FLEXIBLE, a.started(1817, null).intent.getIntExtra("update_type", -1))
        assertFalse(a.shows("An update has been downloaded."))
        // The message waits for the install state to report DOWNLOADED, and then it appears with a
        // Restart action.
        a.appUpdateManager.pushInstallState(InstallStatus.DOWNLOADED)
        waitFor { a.shows("An update has been downloaded.") && a.viewWithText("Restart") != null }
    }

    @Test fun ratingPromptFromTheThirdLaunchUntilAnswered() {
        // With the counter stored at 1, the next launch shows no prompt and the one after it does,
        // which is why the prompt starts from the third launch.
        rule.prefs.edit().putInt("rating_launches", 1).commit()
        rule.launchMain()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        fun answer(button: Int, snack: String) {
            val a = rule.launchMain().get()
            // Each answer sets rating_dont_bother_me and is followed by its own message.
            ShadowAlertDialog.getLatestAlertDialog()!!.let { assertTrue(it.isShowing); it.getButton(button).performClick() }
            waitFor { a.shows(snack) }
            assertTrue(rule.prefs.getBoolean("rating_dont_bother_me", false))
        }
        answer(AlertDialog.BUTTON_POSITIVE, "Rate now")
        // After an answer, another launch creates no new dialog, so the latest dialog is still the
        // one already shown.
        val asked = ShadowAlertDialog.getLatestAlertDialog()
        rule.launchMain()
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog())
        // Clearing the flag brings the prompt back on the next launch, where the negative answer
        // is tested.
        rule.prefs.edit().putBoolean("rating_dont_bother_me", false).commit()
        answer(AlertDialog.BUTTON_NEGATIVE, "No thanks")
    }

    @Test fun rotationKeepsTabTrackingAndFocusedField() {
        // An EditText with android.R.id.edit is added to every activity that is created, including
        // the recreated one, so its saved text, focus and selection can be restored by id.
        rule.app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPostCreated(a: Activity, b: Bundle?) {
                a.findViewById<ViewGroup>(R.id.coordinator_layout)?.addView(EditText(a).apply { id = android.R.id.edit })
            }
            override fun onActivityCreated(a: Activity, b: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
        val c = rule.launchMain()
        shadowOf(c.get()).clickMenuItem(R.id.menu_current_location)
        c.get().bar.selectedItemId = R.id.bottombar_notice
        c.get().findViewById<EditText>(android.R.id.edit).apply { setText("Lake St"); requestFocus(); setSelection(4) }
        // recreate saves state, destroys the activity and builds a new one. The tab, Dynamic
        // tracking, the focus and the cursor at 4 must all carry over.
        val a = c.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Notices", a.heading)
        assertTrue(a.frag("NOTICE")!!.isVisible)
        assertEquals(TrackingStatus.Dynamic, a.trackingStatus())
        val field = a.findViewById<EditText>(android.R.id.edit)
        assertTrue(field.hasFocus())
        assertEquals(4, field.selectionStart)
    }

    @Test fun boardStyleTintsBackgroundAndStatusBar() {
        // Place 1 is kept for later. Choosing place 2 afterwards makes it the stored place, which
        // then sets the title.
        val minneapolis = rule.choosePlace(1)
        rule.choosePlace(2)
        val c = rule.launchMain()
        val a = c.get()
        // The place stored before this start names the title.
        assertEquals("Saint Paul", a.heading)
        val root = a.findViewById<View>(R.id.coordinator_layout)
        val blue = a.getColor(R.color.scf_status_bar_blue)
        // At Saint Paul the background becomes a bitmap, and the status bar no longer uses
        // scf_status_bar_blue.
        later { root.background is BitmapDrawable }
        assertNotEquals(blue, a.window.statusBarColor)
        // Minneapolis's board colour, which is expected below as a plain background.
        val primary = Color.parseColor("#1565C0")
        // The result arrives while the activity is stopped, as it does on a return from the
        // picker, so the restyle is only checked after resume.
        c.pause().stop()
        shadowOf(a).callOnActivityResult(1913, RESULT_OK, Intent().putExtra("place", minneapolis))
        c.start().resume()
        later { (root.background as? ColorDrawable)?.color == primary }
        // Each channel of the status bar colour is 80% of the primary's plus 20% of black,
        // truncated. For example, red 0x15 (21) times 0.8 gives 16.8, which becomes 16.
        assertEquals(ColorUtils.blendARGB(primary, Color.BLACK, 0.2f), a.window.statusBarColor)
        assertEquals(Color.WHITE, (a.findViewById<View>(R.id.appbar).background as ColorDrawable).color)
        // Clearing the place puts the status bar back to scf_status_bar_blue but leaves the last
        // background colour in place.
        a.placeProvider.place = Place()
        waitFor { a.window.statusBarColor == blue }
        assertEquals(primary, (root.background as ColorDrawable).color)
    }
}
