package com.lanrono.blinkandroid.shared.authentication.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lanrono.blinkandroid.bpp.R

/** Full-screen dialog that hosts the login screen; loginHint prefills the login id. */
class LoginDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_fragment_login, container, false)

    companion object {
        const val TAG = "LoginDialogFragment"
        private const val LOGIN_HINT = "login_hint"

        fun show(fragmentManager: FragmentManager, loginHint: String? = null) {
            LoginDialogFragment().apply {
                arguments = Bundle().apply { putString(LOGIN_HINT, loginHint) }
            }.show(fragmentManager, TAG)
        }
    }
}
