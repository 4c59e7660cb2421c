/*
 * Shows the signed-in user's memberships as single-choice rows, with the current one checked. A
 * tap sends the choice to the server off the main thread. The user the server returns replaces the
 * session's user, and the screen finishes with RESULT_OK; a failure keeps the screen open and
 * shows a network snackbar. Callers open it for a result with their own request code.
 */
package com.obmenix.base.membership

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckedTextView
import android.widget.LinearLayout
import com.google.android.material.snackbar.Snackbar
import com.obmenix.base.R
import com.obmenix.base.api.MembershipChoice
import com.obmenix.base.api.SCFService
import com.obmenix.base.base.BaseActivity
import com.obmenix.base.login.AuthManagerHelper
import com.obmenix.ma.android.MyApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** Lists the user's memberships; a tap makes it the current one and finishes with RESULT_OK. */
class MembershipActivity : BaseActivity() {
    @Inject
    lateinit var authManager: AuthManagerHelper

    @Inject
    lateinit var scfService: SCFService

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as MyApplication).networkComponent.inject(this)
        setContentView(R.layout.activity_membership)
        setTitle(R.string.menu_membership)
        val list = findViewById<LinearLayout>(R.id.membership_list)
        val user = authManager.user
        // With no user, or a user with no memberships, the list stays empty.
        user?.memberships.orEmpty().forEach { membership ->
            val row = layoutInflater.inflate(android.R.layout.simple_list_item_single_choice, list, false) as CheckedTextView
            row.text = membership.name
            // Rows are matched by id alone. With no current membership the id is null, so no row
            // is checked.
            row.isChecked = membership.id == user?.currentMembership?.id
            row.setOnClickListener { choose(membership.id) }
            list.addView(row)
        }
    }

    private fun choose(membershipId: Int) {
        disposables.add(scfService.setCurrentMembership(MembershipChoice(membershipId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Stores the returned user, so the session's current membership follows the
                // server's answer.
                authManager.updateUser(it)
                setResult(Activity.RESULT_OK)
                finish()
            }, { snackbarUtil.showSnackbar(R.string.err_network, Snackbar.LENGTH_LONG) }))
    }

    override fun onDestroy() {
        // A choice still in flight is dropped, so it neither updates the session nor finishes a
        // destroyed screen.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        fun startActivity(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, MembershipActivity::class.java), requestCode)
        }
    }
}
