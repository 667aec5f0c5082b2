/*
 * On a fresh start the activity shows the target's screen without a back stack entry, falling back
 * to login when the extra is missing; on recreation the fragment manager restores the screens
 * instead. Later screens come from LoginNavigationFlow.destination. Each non-null target is shown
 * on top with a back stack entry named after it, so Back returns to the screen before.
 */
package com.lanrono.blinkandroid.shared.authentication

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.shared.authentication.createaccount.AccountCreateFragment
import com.lanrono.blinkandroid.shared.authentication.createaccount.AccountGenderDobFragment
import com.lanrono.blinkandroid.shared.authentication.createaccount.AccountNameFragment
import com.lanrono.blinkandroid.shared.authentication.createaccount.AccountPhoneZipFragment
import com.lanrono.blinkandroid.shared.authentication.login.LoginFragment
import com.lanrono.blinkandroid.shared.mfa.confirmation.MfaConfirmationFragment
import com.lanrono.blinkandroid.shared.mfa.confirmation.MfaMethod
import com.lanrono.blinkandroid.shared.mfa.method.MfaMethodFragment
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe
import javax.inject.Inject

/**
 * Hosts the sign-in, account and MFA screens; the target extra names the screen to open
 * ("login", "mfa_method", "mfa_confirmation_email", "mfa_confirmation_phone", ...). The screens
 * that follow are opened as LoginNavigationFlow posts them.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class AuthenticationActivity : Hilt_AuthenticationActivity(), AuthenticationHost {

    @Inject lateinit var navigationFlow: LoginNavigationFlow

    companion object {
        const val TARGET = "target"
        const val MFA_PARAMS = "mfa_params"

        const val TARGET_LOGIN = "login"
        const val TARGET_CREATE_ACCOUNT = "create_account"
        const val TARGET_NAME = "account_name"
        const val TARGET_GENDER_DOB = "account_gender_dob"
        const val TARGET_PHONE_ZIP = "account_phone_zip"
        const val TARGET_MFA_METHOD = "mfa_method"
        const val TARGET_MFA_EMAIL = "mfa_confirmation_email"
        const val TARGET_MFA_PHONE = "mfa_confirmation_phone"

        /** Result of a finished MFA or account creation; the start screen then routes the user. */
        const val RESULT_AUTHENTICATED = 773000

        private fun intent(activity: Activity, target: String) =
            Intent(activity, AuthenticationActivity::class.java).putExtra(TARGET, target)

        /**
         * start and startForResult both launch for a result with the caller's request code, so the
         * caller's onActivityResult can receive RESULT_AUTHENTICATED.
         */
        fun start(activity: Activity, requestCode: Int, target: String) {
            activity.startActivityForResult(intent(activity, target), requestCode)
        }

        fun startForResult(activity: Activity, requestCode: Int, target: String) {
            activity.startActivityForResult(intent(activity, target), requestCode)
        }

        /** params are the MFA parameters of a link, when there are any. */
        fun startForMfa(fragment: Fragment, requestCode: Int, target: String, params: Map<String, String>?) {
            // The params map is copied into a HashMap so it can travel as a Serializable extra; a
            // null map puts a null extra.
            fragment.startActivityForResult(
                intent(fragment.requireActivity(), target).putExtra(MFA_PARAMS, params?.let(::HashMap)),
                requestCode
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        if (savedInstanceState == null) {
            // Guarded by savedInstanceState so that a recreated activity keeps its restored
            // fragments instead of stacking a new first screen.
            show(intent.getStringExtra(TARGET) ?: TARGET_LOGIN, addToBackStack = false)
        }
        observe(navigationFlow.destination) { target ->
            target?.let {
                // Targets are taken one at a time: the flow is cleared before the screen is shown,
                // and null values are ignored.
                navigationFlow.clear()
                show(it, addToBackStack = true)
            }
        }
    }

    private fun show(target: String, addToBackStack: Boolean) {
        // An unknown target shows nothing, and the current screen stays.
        val fragment = screenFor(target) ?: return
        // replace uses the target as both the fragment tag and the back stack name, for example
        // "mfa_method", so a screen can be found by its target.
        supportFragmentManager.beginTransaction()
            .replace(R.id.authenticationContainer, fragment, target)
            .apply { if (addToBackStack) addToBackStack(target) }
            .commit()
    }

    private fun screenFor(target: String): Fragment? = when (target) {
        TARGET_LOGIN -> LoginFragment()
        TARGET_CREATE_ACCOUNT -> AccountCreateFragment()
        TARGET_NAME -> AccountNameFragment()
        TARGET_GENDER_DOB -> AccountGenderDobFragment()
        TARGET_PHONE_ZIP -> AccountPhoneZipFragment()
        TARGET_MFA_METHOD -> MfaMethodFragment()
        // Both confirmation targets open the same fragment; they differ only in the MfaMethod
        // passed to newInstance.
        TARGET_MFA_EMAIL -> MfaConfirmationFragment.newInstance(MfaMethod.EMAIL)
        TARGET_MFA_PHONE -> MfaConfirmationFragment.newInstance(MfaMethod.SMS)
        else -> null
    }

    /** The last create-account step is done: the caller routes the new user. */
    override fun onAccountCreated() {
        // The result is set before finish, so the starting activity receives RESULT_AUTHENTICATED
        // with no data intent.
        setResult(RESULT_AUTHENTICATED)
        finish()
    }
}
