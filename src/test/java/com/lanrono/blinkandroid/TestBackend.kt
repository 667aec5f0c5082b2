package com.lanrono.blinkandroid

import android.os.Looper
import backend.BackendServer
import org.robolectric.Shadows.shadowOf

/** The backend stand-in, started once for the test run on the port the app's base URL names. */
object TestBackend {
    val server: BackendServer by lazy { BackendServer().start() }

    /** Runs the main looper until condition holds (the app's requests finish on other threads). */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
