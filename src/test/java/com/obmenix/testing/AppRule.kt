package com.obmenix.testing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.obmenix.base.api.ApiModule
import com.obmenix.base.location.Place
import com.obmenix.base.login.AuthManagerHelper
import com.obmenix.base.login.LoginActivity
import com.obmenix.base.objects.User
import com.obmenix.base.providers.PlaceProvider
import com.obmenix.ma.android.MyApplication
import com.obmenix.ma.android.ObmenixActivity
import com.obmenix.ma.android.R
import com.obmenix.ma.android.dagger.AppModule
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/**
 * Starts a fresh server replacement for each test and points the app at it, as the app's own
 * setting does on a device; offers the few steps every job test needs.
 */
class AppRule : ExternalResource() {
    lateinit var server: StubServer
    val app: MyApplication get() = ApplicationProvider.getApplicationContext()
    val prefs get() = app.getSharedPreferences(AppModule.PREFERENCES, Context.MODE_PRIVATE)

    override fun before() {
        // FileProvider keeps its roots in a static cache that outlives a test, though each test has its own cache dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        server = StubServer().start()
        prefs.edit().putString(ApiModule.SERVER_URL, server.baseUrl).commit()
    }

    override fun after() = server.stop()

    /** Signs a seeded user in the way LoginActivity leaves the session. */
    fun signIn(email: String, password: String): User {
        val token = (server.state.signIn(email, password) as Map<*, *>)["access_token"] as String
        val user = server.state.users.first { it.email == email }
        val gson = ApiModule.GSON
        return gson.fromJson(gson.toJson(server.state.userJson(user)), User::class.java)
            .also { AuthManagerHelper(prefs).signIn(token, it) }
    }

    /** Signs in while the app runs, through its own session as LoginActivity does, so its screens follow. */
    fun signIn(activity: ObmenixActivity, email: String, password: String) = signIn(email, password).also {
        activity.authManager.signOut()
        activity.authManager.signIn(server.state.tokens.keys.last(), it)
    }

    /** Makes a seeded place the current one, as a pick in the place picker does. */
    fun choosePlace(id: Int): Place {
        val gson = ApiModule.GSON
        return gson.fromJson(gson.toJson(server.state.placeJson(server.state.place(id))), Place::class.java)
            .also { PlaceProvider(prefs, gson).place = it }
    }

    fun launchMain(intent: Intent? = null): ActivityController<ObmenixActivity> =
        Robolectric.buildActivity(ObmenixActivity::class.java, intent).setup()
}

/** Runs the main looper until condition holds; server calls finish on other threads meanwhile. */
fun waitFor(timeoutMs: Long = 20000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "Timed out waiting" }
        Thread.sleep(20)
    }
}

/** The shown TextViews of a view tree (and their subclasses: buttons, fields). */
fun View.texts(): List<TextView> = when {
    !isShown -> emptyList()
    this is TextView -> listOf(this)
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The shown view that reads text, e.g. to click it. */
fun Activity.viewWithText(text: String): TextView? =
    window.decorView.texts().firstOrNull { it.text.toString() == text }

fun Activity.shows(text: String): Boolean = window.decorView.texts().any { it.text.toString().contains(text) }

/** The shown sign-in and register buttons both ask LoginActivity for a login result; register says so. */
fun Activity.assertSignInAndRegisterAskForLogin() {
    findViewById<View>(R.id.button_sign_in).performClick()
    shadowOf(this).nextStartedActivityForResult.let {
        assertEquals(1905, it.requestCode)
        assertEquals(LoginActivity::class.java.name, it.intent.component!!.className)
    }
    findViewById<View>(R.id.button_register).performClick()
    shadowOf(this).nextStartedActivityForResult.let { assertEquals(1905 to "register", it.requestCode to it.intent.getStringExtra("auth_type")) }
}
