package com.lanrono.blinkandroid.ecomm

import android.os.Looper
import com.lanrono.blinkandroid.TestBackend
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Like TestBackend.waitFor, but lets the main looper's clock run on so frames and posted rebinds happen. */
fun settle(condition: () -> Boolean) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    TestBackend.waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        condition()
    }
}
