/*
 * Shows the help screen by setting activity_help as the content view in onCreate, with no
 * injection or saved state.
 */
package com.obmenix.ma.android.help

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obmenix.ma.android.R

class HelpActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
    }
}
