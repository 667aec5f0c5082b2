package com.lanrono.blinkandroid

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import com.lanrono.blinkandroid.shared.mfa.confirmation.MfaConfirmationFragment
import com.lanrono.blinkandroid.shared.mfa.confirmation.MfaConfirmationViewModel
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

    /** Waits until the MFA confirmation in auth has the answer to its send request, then gives the code sent to account. */
    fun mfaCode(auth: FragmentActivity, account: BackendServer.Account): String {
        waitFor {
            auth.supportFragmentManager.fragments.any { it is MfaConfirmationFragment &&
                ViewModelProvider(it)[MfaConfirmationViewModel::class.java].state.value == MfaConfirmationViewModel.State.CodeSent }
        }
        return server.auth.mfaCodes.values.last { it.account === account }.code
    }
}
