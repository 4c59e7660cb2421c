// The host's part for the README's start command. The app's host here is Robolectric, not a
// device: this starts the server replacement, points the app at it, launches ObmenixActivity from
// the launcher intent as a home screen would, and prints what the main screen shows.
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obmenix.base.api.ApiModule
import com.obmenix.ma.android.ObmenixActivity
import com.obmenix.ma.android.R
import com.obmenix.ma.android.dagger.AppModule
import com.obmenix.testing.texts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun start() {
        val server = StubServer(Integer.getInteger("port", 0)).start()
        val app = ApplicationProvider.getApplicationContext<Context>()
        app.getSharedPreferences(AppModule.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(ApiModule.SERVER_URL, server.baseUrl).commit()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(ObmenixActivity::class.java, launch).setup().get()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_bar)
        println("Server replacement: ${server.baseUrl}")
        println("Title: " + activity.findViewById<TextView>(R.id.title).text)
        println("Tabs: " + (0 until bar.menu.size()).joinToString(" | ") {
            bar.menu.getItem(it).run { if (isChecked) "[$title]" else "$title" }
        })
        println("Screen:")
        activity.findViewById<View>(R.id.main_frame).texts().filter { it.text.isNotBlank() }.forEach { println("  " + it.text) }
        server.stop()
    }
}
