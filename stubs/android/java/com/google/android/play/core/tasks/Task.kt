// Stand-in for Play Core's Task (an app-store service): the stand-in knows its answer at once, so
// listeners are called as they are added.
package com.google.android.play.core.tasks

class Task<T>(private val result: T) {
    fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> {
        listener.onSuccess(result)
        return this
    }
}

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}
