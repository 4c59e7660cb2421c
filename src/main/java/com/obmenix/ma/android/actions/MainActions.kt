package com.obmenix.ma.android.actions

import androidx.annotation.StringRes

/** Ask the user to sign in. */
object PromptLogin : UIAction

/** Open the membership picker. */
object ShowMembershipPicker : UIAction

/** A snackbar to show; message, when set, is shown instead of messageId. */
data class SnackBarEvent(val length: Length, val message: String?, @StringRes val messageId: Int) : UIAction {
    enum class Length { Short, Long, Indefinite }
}
