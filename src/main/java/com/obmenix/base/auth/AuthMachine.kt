package com.obmenix.base.auth

import com.obmenix.base.api.OAuthService
import com.obmenix.base.api.SCFService
import com.obmenix.base.login.AuthManagerHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object AuthMachine {
    /**
     * Clears the session at once, so the screen that asked reads the signed-out state straight
     * away, then revokes the token on both services and completes. Server failures are ignored:
     * signing out must work offline too.
     */
    fun logoutObservable(scf: SCFService, oauth: OAuthService, auth: AuthManagerHelper): Observable<Any> {
        val token = auth.token
        auth.signOut()
        val revoke = if (token == null) Completable.complete()
        else scf.signOut("Bearer $token").onErrorComplete().andThen(oauth.revoke(token).onErrorComplete())
        return revoke
            .toObservable<Any>()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
