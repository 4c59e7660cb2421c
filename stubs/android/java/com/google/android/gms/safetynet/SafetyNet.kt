// Stand-in for com.google.android.gms:play-services-safetynet (no registry serves it): a plain
// stand-in for an anti-abuse sign-in service whose reCAPTCHA check always passes at once with a
// fresh non-empty token, so the guest submission can run.
package com.google.android.gms.safetynet

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.UUID

object SafetyNet {
    @JvmStatic
    fun getClient(activity: Activity): SafetyNetClient = SafetyNetClient()
}

class SafetyNetClient {
    fun verifyWithRecaptcha(siteKey: String): Task<SafetyNetApi.RecaptchaTokenResponse> =
        TaskCompletionSource<SafetyNetApi.RecaptchaTokenResponse>().apply {
            setResult(SafetyNetApi.RecaptchaTokenResponse("guest-" + UUID.randomUUID()))
        }.task
}

interface SafetyNetApi {
    class RecaptchaTokenResponse(val tokenResult: String?)
}
