/*
 * Asks the user for an app rating, based on a launch count stored in OptionsProvider. Only the
 * "BootRule" rule does anything. Each evaluation counts one launch, and from the third count on it
 * shows a dialog until either button sets dontBotherMe.
 */
package com.obmenix.ma.android.rating

import android.app.Activity
import android.app.AlertDialog
import com.obmenix.ma.android.R
import com.obmenix.ma.android.providers.OptionsProvider
import javax.inject.Inject

class ObmeNixRatingHandler @Inject constructor() : RatingHandler {
    interface ActionsListener {
        fun onDontBotherMeAction()
        fun onRatingAction()
    }

    /** "BootRule" counts each launch and asks from the third launch on, until the user answers. */
    override fun evaluateRule(rule: String, activity: Activity, listener: ActionsListener, options: OptionsProvider) {
        // Any other rule name neither counts a launch nor shows anything.
        if (rule != BOOT_RULE) return
        // The count grows before the check. The first call gives 1 and the third gives 3, and 3 <
        // 3 is false, so the dialog first appears on the third call.
        options.launches += 1
        // Once dontBotherMe is set, launches still count but the dialog never shows again.
        if (options.launches < PROMPT_FROM_LAUNCH || options.dontBotherMe) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.main_rating_title)
            .setMessage(R.string.main_rating_message)
            // Either answer ends the prompting; dismissing it asks again next launch.
            .setPositiveButton(R.string.main_rating_rate) { _, _ ->
                options.dontBotherMe = true
                listener.onRatingAction()
            }
            .setNegativeButton(R.string.main_rating_dont_bother) { _, _ ->
                options.dontBotherMe = true
                listener.onDontBotherMeAction()
            }
            .show()
    }

    private companion object {
        const val BOOT_RULE = "BootRule"
        const val PROMPT_FROM_LAUNCH = 3
    }
}
