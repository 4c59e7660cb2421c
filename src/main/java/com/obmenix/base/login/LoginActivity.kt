/*
 * Runs the sign-in and sign-up form. onCreate injects the services, sets the form up from the
 * auth_type extra and wires the submit button. A submit runs an optional registration, then the
 * OAuth sign-in, then a fetch of the current user, all off the main thread. Success stores the
 * session and finishes the screen; failure re-enables the button and shows the error. onDestroy
 * drops any request still running.
 */
package com.obmenix.base.login

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obmenix.base.R
import com.obmenix.base.api.OAuthService
import com.obmenix.base.api.Registration
import com.obmenix.base.api.SCFService
import com.obmenix.base.api.apiError
import com.obmenix.ma.android.MyApplication
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Sign-in form; with the extra "auth_type" = "register" the registration form, which signs the new
 * user in. Finishes with RESULT_OK once signed in; back leaves RESULT_CANCELED.
 */
class LoginActivity : AppCompatActivity() {
    @Inject
    lateinit var oAuthService: OAuthService

    @Inject
    lateinit var scfService: SCFService

    @Inject
    lateinit var authManager: AuthManagerHelper

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as MyApplication).networkComponent.inject(this)
        setContentView(R.layout.activity_login)
        // Any other value, or no extra at all, gives the sign-in form.
        val register = intent.getStringExtra("auth_type") == "register"
        val name = findViewById<TextView>(R.id.login_name)
        val email = findViewById<TextView>(R.id.login_email)
        val password = findViewById<TextView>(R.id.login_password)
        val submit = findViewById<TextView>(R.id.login_submit)
        val error = findViewById<TextView>(R.id.login_error)
        if (register) {
            setTitle(R.string.sign_up)
            findViewById<TextView>(R.id.login_title).setText(R.string.sign_up)
            submit.setText(R.string.sign_up)
            name.visibility = View.VISIBLE
        } else {
            setTitle(R.string.app_sign_in)
        }
        submit.setOnClickListener {
            // The button stays disabled until the request ends, so repeated taps don't send
            // duplicate sign-ins; only the error branch enables it again.
            submit.isEnabled = false
            error.visibility = View.GONE
            val mail = email.text.toString().trim()
            val pass = password.text.toString()
            // Only the registration's success matters, so its result is dropped. A failed
            // registration skips sign-in and goes straight to the error branch.
            val created = if (register) scfService.register(Registration(name.text.toString().trim(), mail, pass)).ignoreElement()
            else Completable.complete()
            // The new token is not in the session yet, so the user is fetched with it explicitly.
            disposables.add(created.andThen(oAuthService.signIn(mail, pass))
                .flatMap { t -> scfService.currentUser("Bearer ${t.accessToken}").map { t.accessToken to it } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (token, user) ->
                    authManager.signIn(token, user)
                    setResult(RESULT_OK)
                    finish()
                }, {
                    submit.isEnabled = true
                    // Shows the server's error text when the failure carries one, and a generic
                    // network message otherwise.
                    error.text = it.apiError()?.error ?: getString(R.string.err_network)
                    error.visibility = View.VISIBLE
                }))
        }
    }

    override fun onDestroy() {
        // Disposing stops the running request's callbacks from reaching a destroyed activity.
        disposables.clear()
        super.onDestroy()
    }
}
