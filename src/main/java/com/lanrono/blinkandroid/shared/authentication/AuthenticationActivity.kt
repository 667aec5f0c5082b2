package com.lanrono.blinkandroid.shared.authentication

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Hosts the sign-in, account and MFA screens; the target extra names the screen to open
 * ("login", "mfa_method", "mfa_confirmation_email", "mfa_confirmation_phone").
 */
class AuthenticationActivity : AppCompatActivity() {

    companion object {
        const val TARGET = "target"
        const val CONTACT = "contact"

        fun startForResult(activity: Activity, requestCode: Int, target: String) {
            activity.startActivityForResult(Intent(activity, AuthenticationActivity::class.java).putExtra(TARGET, target), requestCode)
        }

        /** Opens the MFA screens for a fragment's result; contact is the address or number to confirm, if known. */
        fun startForMfa(fragment: Fragment, requestCode: Int, target: String, contact: String?) {
            fragment.startActivityForResult(
                Intent(fragment.requireContext(), AuthenticationActivity::class.java)
                    .putExtra(TARGET, target).putExtra(CONTACT, contact), requestCode)
        }
    }
}
