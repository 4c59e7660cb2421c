/*
 * Runs each command later on the main thread by posting it to a main-looper Handler.
 */
package com.obmenix.ma.android.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class MainThreadExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
