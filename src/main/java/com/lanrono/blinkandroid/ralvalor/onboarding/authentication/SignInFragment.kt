/*
 * Shows the sign-in screen and turns the login states from SignInViewModel into UI actions: error
 * or change-password dialogs, the MFA verification screen, or launching the main Ralvalor activity
 * on the MY_MEDS tab. Layout values and actions come through data binding, which gets the
 * ViewModel and the view lifecycle owner in onCreateView. The fragment itself only wires the
 * forgot-password listener and observes loginState. After MFA, a successful activity result hands
 * control back to viewModel.routeUser.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.authentication

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanrono.blinkandroid.ralvalor.MainRalvalorActivity
import com.lanrono.blinkandroid.ralvalor.liveperson.LivePersonController
import com.lanrono.blinkandroid.shared.authentication.AuthenticationActivity
import com.lanrono.blinkandroid.shared.authentication.login.LoginDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.FragmentSignInBinding
import extensions.observe
import extensions.showDialog
import javax.inject.Inject
import navigation.ReverieTab

@AndroidEntryPoint(Fragment::class)
class SignInFragment : Hilt_SignInFragment() {

    private val viewModel: SignInViewModel by viewModels()
    lateinit var binding: FragmentSignInBinding
    @Inject lateinit var tracker: AuthenticationTracker
    @Inject lateinit var livePersonController: LivePersonController

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun handleForgotPasswordClick() {
        LoginDialogFragment.show(childFragmentManager)
        tracker.trackForgotPasswordClick()
    }

    /**
     * The ChangePassword dialog's positive action opens the same forgot-password dialog as the
     * link, and any state not listed here is ignored.
     */
    internal fun handleLoginState(state: LoginStates) {
        when (state) {
            is LoginStates.Error -> showError(state)
            is LoginStates.ChangePassword -> showChangePassword(state)
            LoginStates.MfaRequired -> verifyUser()
            is LoginStates.LoginComplete -> {
                // requireContext throws if the fragment is detached. startRalvalor instead does
                // nothing when activity is null.
                livePersonController.reset(requireContext())
                startRalvalor()
            }
            else -> Unit
        }
    }

    private fun setClickListeners() {
        binding.forgotPasswordClickListener = View.OnClickListener {
            handleForgotPasswordClick()
        }
    }

    private fun showChangePassword(state: LoginStates.ChangePassword) {
        context?.showDialog(
            message = state.message,
            positiveAction = { handleForgotPasswordClick() }
        )
    }

    /**
     * Dialogs appear only while a context is attached; without one, the state is dropped with no
     * dialog.
     */
    private fun showError(state: LoginStates.Error) {
        context?.showDialog(
            message = state.message,
            title = state.titleResource,
            messageResource = state.messageResource
        )
    }

    private fun startRalvalor() {
        activity?.let {
            MainRalvalorActivity.start(it, ReverieTab.MY_MEDS)
        }
    }

    private fun verifyUser() {
        // 770003 is the request code for the MFA verification screen
        AuthenticationActivity.startForMfa(this, 770003, "mfa_method", null)
    }

    /**
     * Only the result code is checked, and requestCode and data are ignored. Any child activity
     * returning RESULT_AUTHENTICATED therefore triggers routeUser.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_AUTHENTICATED is returned once the MFA verification succeeded
        if (resultCode == AuthenticationActivity.RESULT_AUTHENTICATED) {
            viewModel.routeUser()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding gets viewLifecycleOwner rather than the fragment, so bound LiveData stop
        // updating when the view is destroyed while the fragment stays alive.
        binding = FragmentSignInBinding
            .inflate(layoutInflater, container, false).apply {
                viewModel = this@SignInFragment.viewModel
                lifecycleOwner = viewLifecycleOwner
            }

        observe(viewModel.loginState, ::handleLoginState)
        setClickListeners()
        // Runs on every view creation, so returning from the back stack tracks the page visit
        // again.
        tracker.trackPageVisitLoginOrSignup()

        return binding.root
    }
}
