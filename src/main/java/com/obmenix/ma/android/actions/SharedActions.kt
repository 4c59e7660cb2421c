package com.obmenix.ma.android.actions

import androidx.annotation.StringRes

/** Sign in when signed out, sign out when signed in. */
object AuthButtonClicked : PresenterAction

/** Upload again every image whose upload failed. */
object RetryImages : PresenterAction

/** An error to show: a literal message, or a string resource when message is null. */
class ErrorDetails private constructor(val message: String?, @StringRes val messageId: Int) : PresenterAction {
    constructor(message: String) : this(message, 0)
    constructor(@StringRes messageId: Int) : this(null, messageId)
}
