package com.lanrono.blinkandroid.shared.authentication

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts the sign-in, account and MFA screens; the target extra names the screen to open
 * ("login", "mfa_method", "mfa_confirmation_email", "mfa_confirmation_phone").
 */
class AuthenticationActivity : AppCompatActivity() {

    companion object {
        const val TARGET = "target"

        fun startForResult(activity: Activity, requestCode: Int, target: String) {
            activity.startActivityForResult(Intent(activity, AuthenticationActivity::class.java).putExtra(TARGET, target), requestCode)
        }
    }
}
