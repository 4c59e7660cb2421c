/*
 * Helpers for building views and for leaving the current screen. Layouts are inflated into a
 * parent without attaching, and TextViews are found and filled by id. View ids come from one
 * atomic counter that any thread may draw from. Web pages open in WebviewActivity or in an app the
 * system picks. When no activity can handle the intent, the user sees a one-button dialog instead.
 */
package com.obmenix.ma.android.util

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.obmenix.ma.android.R
import com.obmenix.ma.android.activities.WebviewActivity
import java.util.concurrent.atomic.AtomicInteger

/**
 * View Utilities -- static helper functions
 */
object VU {
    fun inflater(vg: ViewGroup): LayoutInflater
            = vg.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    fun inflate(parent: ViewGroup, resourceID: Int): View {
        // Passing false lets the parent supply layout params, but leaves it to the caller to add
        // the returned view.
        return inflater(parent).inflate(resourceID, parent, false)
    }

    /**
     * The cast throws when no view has this id or when that view is not a TextView.
     */
    fun text(view: View, resourceID: Int): TextView = view.findViewById(resourceID) as TextView

    fun setText(view: View, resourceID: Int, text: String): TextView {
        val v = text(view, resourceID)
        v.text = text
        return v
    }

    fun setText(view: View, resourceID: Int, textId: Int): TextView {
        val v = text(view, resourceID)
        v.setText(textId)
        return v
    }


    private val sNextGeneratedId = AtomicInteger(1)

    /**
     * Generate a value suitable for use in [View.setId].
     *
     * @return a generated ID value
     */
    fun generateViewId(): Int {
        // Compare-and-set retries whenever another thread moved the counter between get and set,
        // so each call claims a distinct value until the counter wraps.
        while (true) {
            val result = sNextGeneratedId.get()
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            var newValue = result + 1
            // For example, when the counter holds 0x00FFFFFF, that value is returned and 1 is
            // stored for the next call.
            if (newValue > 0x00FFFFFF) newValue = 1 // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result
            }
        }
    }
    /**
     * Title and URI always go into the intent as extras, and the token extra is added only when it
     * is non-null.
     */
    fun FragmentActivity.openWebView(title:String, uriString: String, token:String? = null) {
        try {
            val intent = Intent()
            if (token != null)
                intent.putExtra("webview_token", token)
            intent.setAction(Intent.ACTION_VIEW)
            intent.putExtra("webview_title", title)
            intent.putExtra("webview_uri", uriString)
            intent.setClass(this, WebviewActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)

        } catch (e: ActivityNotFoundException ) {
            // make a dialog
            val b = AlertDialog.Builder(this)
                    .setMessage(R.string.dlg_noactivity_msg)
                    .setTitle(R.string.dlg_noactivity_title)
                    .setPositiveButton(R.string.ok, { dialog , _ -> dialog.dismiss() })
            b.create().show()
        }
    }

    fun FragmentActivity.openWebBrowser(uriString: String) {

        // Input made only of spaces, or with no characters, shows the no-URL dialog and never
        // reaches startActivity.
        if(uriString.isBlank()) {
            showOkDialog(R.string.dlg_no_url_title, R.string.dlg_no_url_msg)
            return
        }
        try {
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(uriString))

            startActivity(intent)

        } catch (e: ActivityNotFoundException ) {
            // make a dialog
            val title = getString(R.string.dlg_nobrowser_title)
            // The URI that could not be opened is formatted into the message string.
            val msg = getString(R.string.dlg_nobrowser_msg, uriString)
            showOkDialog(title, msg)
        }
    }

    /**
     * Resolves both string resources, then hands them to the String overload.
     */
    fun FragmentActivity.showOkDialog(titleId: Int, messageId:Int) {
        val title = getString(titleId)
        val msg = getString(messageId)
        showOkDialog(title, msg)

    }

    /**
     * The OK button only dismisses the dialog, and nothing is reported back to the caller.
     */
    fun FragmentActivity.showOkDialog(title: String, message:String) {
        AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, {dialog, _ -> dialog.dismiss() }).show()
    }

}
