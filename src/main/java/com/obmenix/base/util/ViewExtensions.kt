package com.obmenix.base.util

import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.cachapa.expandablelayout.ExpandableLayout

fun View.makeGoneUnless(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.makeInvisibleUnless(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.INVISIBLE
}

/** A row that can be tapped shows the theme's touch feedback; one that cannot shows none. */
fun View.makeRippleIf(clickable: Boolean) {
    isClickable = clickable
    background = if (clickable) {
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        context.getDrawable(value.resourceId)
    } else null
}

fun ExpandableLayout.expandIf(expand: Boolean) = if (expand) expand() else collapse()

/** Clicks, with repeated taps within half a second dropped. */
fun View.debounceClicks(): Observable<Any> = RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS).map { it }

fun View.longClicks(): Observable<Any> = RxView.longClicks(this).map { it }

/** Runs onClick for the first tap of any second, so a double tap does not act twice. */
fun View.throttle(onClick: () -> Unit): Disposable =
    RxView.clicks(this).throttleFirst(1, TimeUnit.SECONDS).subscribe { onClick() }

/**
 * The field's text once typing pauses, on the main thread. The text it starts with is not sent: a
 * late echo of it could overwrite what the user types meanwhile.
 */
fun EditText.debounceString(): Observable<String> =
    RxTextView.textChanges(this).skipInitialValue().debounce(500, TimeUnit.MILLISECONDS).map { it.toString() }
        .distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())

/** Sets the text only when it differs, so the cursor and typing are not disturbed by an echo. */
fun EditText.synchronize(text: String) {
    if (this.text.toString() != text) {
        setText(text)
        setSelection(text.length)
    }
}

fun loadImage(view: ImageView, url: String, placeholder: Int, error: Int) {
    Picasso.with(view.context).load(url).placeholder(placeholder).error(error).into(view)
}

/** Whether the camera is at latLng, and at zoom too when one is given. */
fun cameraAt(map: GoogleMap, latLng: LatLng, zoom: Float? = null): Boolean =
    map.cameraPosition.target == latLng && (zoom == null || map.cameraPosition.zoom == zoom)

fun LatLng.getToFriendlyString(): String = String.format(Locale.US, "%.5f, %.5f", latitude, longitude)
