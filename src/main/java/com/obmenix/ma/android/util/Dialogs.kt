package com.obmenix.ma.android.util

import androidx.appcompat.app.AlertDialog

/** Shows or dismisses the dialog so that it is up exactly when show is true. */
fun AlertDialog.synchronize(show: Boolean) {
    if (show && !isShowing) show() else if (!show && isShowing) dismiss()
}
