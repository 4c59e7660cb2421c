package com.obmenix.ma.android.about

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obmenix.ma.android.R

/** The app's name and version, and a reset that signs out and restarts the app. */
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // OK is the answer for a plain visit; the main screen treats any other as a reset.
        setResult(Activity.RESULT_OK)
        val version = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
        findViewById<TextView>(R.id.about_text).text = getString(R.string.main_about_text, getString(R.string.app_name), version)
        findViewById<TextView>(R.id.about_reset).setOnClickListener {
            setResult(RESULT_RESET)
            finish()
        }
    }

    companion object {
        const val RESULT_RESET = Activity.RESULT_FIRST_USER
    }
}
