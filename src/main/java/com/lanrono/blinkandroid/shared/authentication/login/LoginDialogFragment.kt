/*
 * Shows the login screen as a child fragment inside a full-screen dialog and watches
 * LoginNavigationFlow's shared destination. When a destination is posted, the dialog clears it,
 * starts AuthenticationActivity for that target for a result on the host activity, and closes
 * itself. Whatever posts to that activity-retained flow decides when the dialog hands over.
 */
package com.lanrono.blinkandroid.shared.authentication.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.shared.authentication.AuthenticationActivity
import com.lanrono.blinkandroid.shared.authentication.LoginNavigationFlow
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe
import javax.inject.Inject

/**
 * Full-screen dialog that hosts the login screen; loginHint prefills the login id. A screen the
 * login leads to (create account, MFA) opens in AuthenticationActivity, started for the host
 * activity's result.
 */
@AndroidEntryPoint(DialogFragment::class)
class LoginDialogFragment : Hilt_LoginDialogFragment() {

    @Inject lateinit var navigationFlow: LoginNavigationFlow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only on first creation. After a restore, the fragment manager brings the child
        // fragment back, and replacing or prefilling it again would throw away the restored one.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.loginContainer, LoginFragment())
                .commitNow()
            arguments?.getString(LOGIN_HINT)?.let { view.findViewById<EditText>(R.id.USERNAME_INPUT).setText(it) }
        }
        viewLifecycleOwner.observe(navigationFlow.destination) { target ->
            target?.let {
                // Cleared before anything else because LiveData replays its last value to a new
                // observer, which would otherwise open the same screen again.
                navigationFlow.clear()
                AuthenticationActivity.startForResult(requireActivity(), REQUEST_AUTHENTICATION, it)
                dismiss()
            }
        }
    }

    companion object {
        const val TAG = "LoginDialogFragment"
        const val LOGIN_HINT = "login_hint"
        /**
         * Request code that the host activity's result callback receives for the started
         * AuthenticationActivity.
         */
        private const val REQUEST_AUTHENTICATION = 770003

        fun show(fragmentManager: FragmentManager, loginHint: String? = null) {
            LoginDialogFragment().apply {
                arguments = Bundle().apply { putString(LOGIN_HINT, loginHint) }
            }.show(fragmentManager, TAG)
        }
    }
}
