/*
 * Hosts the login screen: it binds LoginBinding to LoginViewModel, passes clicks and typed
 * credentials to the view model, and reacts to each LoginState the view model posts. Success hands
 * a result back to the calling activity and finishes it. Errors and expired passwords open
 * dialogs. ShowOtp opens the one-time-code dialog, whose success callback reloads the user and so
 * leads on to Success. A pair of methods swaps the password-visibility click listener back and
 * forth between showing and hiding.
 */
package com.lanrono.blinkandroid.shared.authentication.login

import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.fragment.app.Fragment
import com.lanrono.blinkandroid.RalvalorStartActivity
import com.lanrono.blinkandroid.bpp.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.shared.login.ForgotPasswordDialogFragment
import app.databinding.LoginBinding
import ui.createWhiteDialog
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class LoginFragment : Hilt_LoginFragment(), ReloadableScreen, OtpVerificationSuccessful {

    /**
     * Scoped to this fragment, so the form and login state outlive configuration changes while the
     * fragment exists.
     */
    private val viewModel by viewModels<LoginViewModel>()

    /**
     * Assigned in onCreateView; onViewCreated and every click handler rely on that having already
     * run.
     */
    lateinit var binding: LoginBinding

    @Inject
    lateinit var tracker: AuthTracker

    /**
     * Never attached to the password field: a password is sent as typed, not formatted as a phone
     * number.
     */
    private val phoneNumberWatcher = PhoneNumberFormattingTextWatcher()

    /**
     * Called for each loginState value; the dialogs and the OTP dialog belong to this fragment,
     * while Success acts on the host activity.
     */
    private fun handleLoginState(state: LoginState) {
        when (state) {
            is LoginState.Success -> {
                // In the start screen's login dialog the start screen itself is the caller: it is
                // opened again and routes the signed-in user.
                (activity as? RalvalorStartActivity)?.let(RalvalorStartActivity::start)
                activity?.apply {
                    // Result code and extra key read by the calling activity
                    setResult(771000, Intent().putExtra("IS_RALVALOR", state.isRalvalor))
                }
                // Finish only after setResult, so the caller receives code 771000 with the
                // IS_RALVALOR extra.
                activity?.finish()
            }
            is LoginState.Error -> showErrorDialog(state)
            is LoginState.ExpiredPassword -> showExpiredPasswordDialog(state)
            is LoginState.ShowOtp -> OtpVerificationDialogFragment.show(childFragmentManager)
        }
    }

    /**
     * Confirming the dialog opens the forgot-password dialog with the form's login ID. Nothing is
     * shown when the fragment has no context.
     */
    private fun showExpiredPasswordDialog(state: LoginState.ExpiredPassword) {
        context?.let { ctx ->
            ctx.createWhiteDialog(
                state.message,
                positiveButtonClickListener = { handleForgotPasswordClick() }
            )
        }
    }

    /**
     * Both a message and a string resource are passed. A failed user fetch or code request carries
     * only resId, and a failed password login carries only message.
     */
    private fun showErrorDialog(state: LoginState.Error) {
        context?.let { ctx ->
            ctx.createWhiteDialog(
                state.message,
                messageResId = state.resId,
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false, because the fragment manager adds the returned root
        // view itself.
        binding = LoginBinding.inflate(layoutInflater, container, false).apply {
            this.viewModel = this@LoginFragment.viewModel
            // Binding expressions on the view model's LiveData then update only while the view's
            // lifecycle is active.
            this.lifecycleOwner = viewLifecycleOwner

            // handleLoginState is the handler for every loginState value, registered against the
            // fragment rather than viewLifecycleOwner.
            this@LoginFragment.observe(this@LoginFragment.viewModel.loginState) { state ->
                handleLoginState(state)
            }
        }

        setupListeners()
        // The screen starts in the shown-password state, which also records a password-focus event
        // each time it is entered.
        showPasswordState(binding)
        tracker.trackScreenView()

        return binding.root
    }

    private fun setupListeners() {
        binding.setOnSubmitClickListener { submitLogin() }
        binding.setOnForgotPasswordClickListener { handleForgotPasswordClick() }
        binding.setOnNavigationClickListener { navigateFromButton() }
        binding.setOnPasswordToggleClickListener { togglePasswordVisibility() }
    }

    /**
     * Works as a toggle together with hidePasswordState: each installs the other as the visibility
     * click handler. After creation the first click hides the password and the second shows it
     * again, recording focus again.
     */
    private fun showPasswordState(binding: LoginBinding) {
        viewModel.showPassword()

        binding.setOnPasswordVisibilityClickListener {
            hidePasswordState(binding)
        }
        binding.password?.removeTextChangedListener(phoneNumberWatcher)
        tracker.trackPasswordFocus()
    }

    private fun hidePasswordState(binding: LoginBinding) {
        viewModel.hidePassword()

        binding.setOnPasswordVisibilityClickListener {
            showPasswordState(binding)
        }
    }

    /**
     * Reads both fields by view ID at click time, so the view model receives the current text
     * exactly as typed.
     */
    private fun submitLogin() {
        tracker.trackSubmit()
        viewModel.login(
            loginId = requireView().findViewById<EditText>(ViewIds.USERNAME_INPUT).text.toString(),
            password = requireView().findViewById<EditText>(ViewIds.PASSWORD_INPUT).text.toString()
        )
    }

    private fun handleForgotPasswordClick() {
        // loginForm.value can be null, and then the dialog receives no login ID.
        ForgotPasswordDialogFragment.show(childFragmentManager, viewModel.loginForm.value?.loginId)
    }

    private fun navigateFromButton() {
        viewModel.navigateAfterLogin()
    }

    private fun togglePasswordVisibility() {
        viewModel.handlePasswordVisibilityToggle()
    }

    /**
     * Fetches the user again; the outcome comes back through loginState as Success or Error.
     */
    override fun reloadUser() {
        viewModel.reloadUser()
    }

    /** Signed in with a one-time code: the user is loaded, then LoginState.Success follows. */
    override fun onOtpVerificationSuccessful() {
        reloadUser()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Replaces the toolbar icon with a close icon that behaves like the back button.
        binding.toolbarContainer.titleIconView.setImageResource(R.drawable.close)
        binding.toolbarContainer.titleIconView.setOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<TextView>(ViewIds.LOGIN_SCREEN_TITLE).setText(R.string.login)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
