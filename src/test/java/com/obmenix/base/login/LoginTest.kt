/*
 * Tests of signing in, signing out and registering through LoginActivity, driven as a user would.
 * The main activity starts LoginActivity for a result. `loginFor` builds that activity from the
 * started intent, `submit` fills in and sends its form, and `receive` hands its result code back
 * to the main activity. The two top-level helpers are public, and FeedTest imports them. Outcomes
 * are checked through the toolbar's sign-in title, the membership item, the text shown, and the
 * stub server's users and tokens.
 */
package com.obmenix.base.login

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.obmenix.base.R
import com.obmenix.ma.android.ObmenixActivity
import com.obmenix.testing.AppRule
import com.obmenix.testing.shows
import com.obmenix.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Opens the LoginActivity an intent asked for. */
fun loginFor(intent: Intent): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

/** Fills the form as a user does and submits it; returns once it finished or shows a refusal. */
fun LoginActivity.submit(email: String, password: String, name: String = "") {
    // Every call sets all three fields, including the name, which sign-in calls leave empty.
    listOf(R.id.login_name to name, R.id.login_email to email, R.id.login_password to password)
        .forEach { (id, text) -> findViewById<TextView>(id).text = text }
    findViewById<View>(R.id.login_submit).performClick()
    // The wait ends either when the activity finishes or when the error view is on screen, so the
    // caller has to check which of the two happened.
    waitFor { isFinishing || findViewById<View>(R.id.login_error).isShown }
}

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule val rule = AppRule()

    /**
     * Reads Robolectric's recorded options menu; an item removed from the menu comes back null,
     * which is why the ?. checks below are needed.
     */
    private fun ObmenixActivity.menuItem(id: Int) = shadowOf(this).optionsMenu.findItem(id)
    /**
     * The always-true wait is there only for what waitFor does before it checks, so menu updates
     * queued by a change of session land before the title is read.
     */
    private fun ObmenixActivity.loginTitle(): String { waitFor { true }; return menuItem(R.id.menu_login).title.toString() }

    /** The result LoginActivity finished with goes back to the screen that asked, as Android does. */
    private fun ObmenixActivity.receive(req: Intent, login: LoginActivity) =
        shadowOf(this).receiveResult(req, shadowOf(login).resultCode, null)

    @Test
    fun menuSignInCancelledRefusedThenSignedIn() {
        val a = rule.launchMain().get()
        shadowOf(a).clickMenuItem(R.id.menu_login)
        var req = shadowOf(a).nextStartedActivityForResult
        // Sign-in from the menu uses request code 1905; the registration test expects the same
        // code.
        assertEquals(1905, req.requestCode)
        val back = loginFor(req.intent)
        // Backing out of LoginActivity leaves RESULT_CANCELED, and the main screen reports that as
        // a failed sign-in.
        back.onBackPressedDispatcher.onBackPressed()
        assertEquals(RESULT_CANCELED, shadowOf(back).resultCode)
        a.receive(req.intent, back)
        waitFor { a.shows("Sign-in failed. Please sign in again.") }

        shadowOf(a).clickMenuItem(R.id.menu_login)
        req = shadowOf(a).nextStartedActivityForResult
        val login = loginFor(req.intent)
        login.submit("alice@example.com", "wrong")
        // A wrong password keeps the activity open and shows the error.
        assertTrue(login.shows("The email or password is incorrect.") && !login.isFinishing)
        login.submit("alice@example.com", "alice123")
        // A correct password finishes with RESULT_OK, and once that result is handed back the menu
        // title changes to Sign out.
        assertEquals(RESULT_OK, shadowOf(login).resultCode)
        a.receive(req.intent, login)
        assertEquals("Sign out", a.loginTitle())
        // Alice has no memberships.
        assertFalse(a.menuItem(R.id.menu_membership)?.isVisible ?: false)
    }

    @Test
    fun signOutKillsTheTokenResetsTheMenuAndTellsTheUser() {
        // rule.signIn stores a session before launch, so the activity starts signed in. The token
        // is read from prefs so the test can check later that the server dropped it.
        rule.signIn("olga@example.com", "olga1234")
        val token = rule.prefs.getString("auth_token", null)!!
        val a = rule.launchMain().get()
        assertEquals("Sign out", a.loginTitle())
        // The account signed in here has memberships, so the item is visible.
        assertTrue(a.menuItem(R.id.menu_membership).isVisible)
        // While signed in, the item signs out. The title and membership item change at once, while
        // the server revoking the token and the message are waited for separately.
        shadowOf(a).clickMenuItem(R.id.menu_login)
        assertEquals("Sign in", a.loginTitle())
        assertFalse(a.menuItem(R.id.menu_membership)?.isVisible ?: false)
        waitFor { token !in rule.server.state.tokens && a.shows("You are signed out.") }
    }

    @Test
    fun registrationRefusesATakenEmailThenCreatesAndSignsInTheUser() {
        val a = rule.launchMain().get()
        a.findViewById<View>(R.id.bottombar_issues).performClick()
        waitFor { true }
        // On the Issues tab, the empty state's sign-up button opens registration under the same
        // request code as sign-in from the menu.
        a.findViewById<View>(R.id.empty_state_sign_up).performClick()
        val req = shadowOf(a).nextStartedActivityForResult
        assertEquals(1905, req.requestCode)
        val reg = loginFor(req.intent)
        // A visible name field is how the form shows it is in registration mode.
        assertTrue(reg.findViewById<View>(R.id.login_name).isShown)
        reg.submit("bob@example.com", "secret1", "Carol New")
        // An email that is already registered is refused with the server's message, and the
        // activity stays open for a second try.
        assertTrue(reg.shows("email has already been taken"))
        reg.submit("carol@example.com", "secret1", "Carol New")
        assertEquals(RESULT_OK, shadowOf(reg).resultCode)
        // The new user is added at the end of the server's list with the given name, and the
        // session stored in prefs belongs to the new account.
        assertEquals("Carol New", rule.server.state.users.last().name)
        assertEquals("carol@example.com", AuthManagerHelper(rule.prefs).user!!.email)
        a.receive(req.intent, reg)
        assertEquals("Sign out", a.loginTitle())
    }
}
