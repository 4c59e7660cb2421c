package com.obmenix.base.repository

import android.content.Context
import com.obmenix.base.api.SCFService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** Texts and settings the server may change without an app release. */
class RemoteStringsRepo @Inject constructor(private val service: SCFService) {
    /** One resolver per call; without the server it falls back to the app's own strings. */
    fun toResolver(context: Context?): Observable<Resolver> =
        Single.zip(service.remoteStrings(), service.settings(), BiFunction<Map<String, String>, Map<String, String>, Resolver> { s, t -> Resolver(context, s, t) })
            .onErrorReturnItem(Resolver(context, emptyMap(), emptyMap()))
            .subscribeOn(Schedulers.io())
            .toObservable()

    class Resolver(private val context: Context?, private val strings: Map<String, String>, private val settings: Map<String, String>) {
        fun getSetting(key: String): String? = settings[key]

        /** The server's text for key, else the app's string resource of that name, else "". */
        fun getValueOrResource(key: String): CharSequence = strings[key]
            ?: context?.let { c -> c.resources.getIdentifier(key, "string", c.packageName).takeIf { it != 0 }?.let { c.getText(it) } }
            ?: ""
    }
}
