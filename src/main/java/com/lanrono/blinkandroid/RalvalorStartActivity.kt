/*
 * Drives the start screen. onCreate binds the layout to RalvalorStartViewModel, passes the launch
 * link to it and observes its start and update states. handleState turns each start state into
 * navigation or a dialog, and handleUpdateState shows a required or optional update prompt.
 * Activity results either set shouldRefresh, which makes onPostResume hand the intent to the view
 * model again, or ask the view model to route the user.
 */
package com.lanrono.blinkandroid

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.MainRalvalorActivity
import com.lanrono.blinkandroid.ralvalor.liveperson.LivePersonController
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingActivity
import com.lanrono.blinkandroid.shared.authentication.AuthenticationActivity
import com.lanrono.blinkandroid.shared.authentication.login.AuthTracker
import com.lanrono.blinkandroid.shared.authentication.login.LoginDialogFragment
import com.lanrono.blinkandroid.shared.mfa.confirmation.MfaMethod
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.newrelic.agent.android.NewRelic
import dagger.hilt.android.AndroidEntryPoint
import extensions.alert
import extensions.browseUrl
import extensions.observe
import javax.inject.Inject
import navigation.OnboardingLinkParser
import navigation.ReverieTab
import playservices.PlayServicesHelper

/*
 * Entry screen: hands the incoming link to the view model, then opens the
 * login dialog, onboarding, MFA confirmation or the main Ralvalor flow.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class RalvalorStartActivity : Hilt_RalvalorStartActivity() {
    @Inject lateinit var livePersonController: LivePersonController
    @Inject lateinit var tracker: AuthTracker

    /**
     * False when the extra is absent; read on first access and cached, so removing the extra later
     * does not change this value.
     */
    private val clearAccount: Boolean by lazy {
        intent.getBooleanExtra(CLEAR_ACCOUNT, false)
    }

    private val viewModel: RalvalorStartViewModel by viewModels()
    /**
     * Set by a result for request 990001, consumed and reset in onPostResume.
     */
    private var shouldRefresh = false

    companion object {
        private const val CLEAR_ACCOUNT = "clear_account"

        /**
         * Like start, but the intent carries clear_account set to true, which handleIntent passes
         * on as shouldClearAccount.
         */
        fun startWithAccountClear(activity: Activity) {
            val intent = Intent(activity, RalvalorStartActivity::class.java)
            intent.putExtra(CLEAR_ACCOUNT, true)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            activity.finish()
        }

        /**
         * CLEAR_TOP with NEW_TASK reuses an existing task holding this screen and drops activities
         * above it; the caller is finished in both helpers.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, RalvalorStartActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            activity.finish()
        }
    }

    private fun handleState(state: RalvalorStartState) = when (state) {
        is RalvalorStartState.Error -> showErrorDialog(state)

        is RalvalorStartState.Success -> {
            // Only a success that carries clearAccount resets the controller; the main screen
            // opens either way.
            if (state.clearAccount)
                livePersonController.reset(this)
            openMainRalvalor()
        }
        is RalvalorStartState.Onboarding -> openOnboarding(state.onboardingCode)
        is RalvalorStartState.RetryableError -> showRetryDialog(state)
        is RalvalorStartState.MfaRequired -> openMfaConfirmation(state.params)
    }

    /**
     * UpdateRequired cannot be cancelled, offers only the store page and never resets the update
     * state. NoRemind calls its action with 1000328, the same number handleLink gets as
     * malformedLinkCallbackRequestCode, and resets the state; "no" only resets, and the store
     * button resets nothing.
     */
    private fun handleUpdateState(updateState: UpdateState) = when (updateState) {
        is UpdateState.UpdateRequired -> alert(
            message = updateState.message,
            cancelable = false,
            positiveRes = R.string.play_store,
            onPositive = {
                browseUrl("https://play.google.com/store/apps/details?id=com.lanrono.blinkandroid.bpp")
            }
        )
        is UpdateState.NoRemind -> alert(
            message = updateState.message,
            positiveRes = R.string.no_remind,
            onPositive = {
                updateState.action.invoke(1000328)
                viewModel.resetUpdateState()
            },
            negativeRes = R.string.no,
            onNegative = {
                viewModel.resetUpdateState()
            },
            neutralRes = R.string.play_store,
            onNeutral = {
                browseUrl("https://play.google.com/store/apps/details?id=com.lanrono.blinkandroid.bpp")
            }
        )
        UpdateState.Idle -> Unit // ignore
    }

    private fun setupBinding() {
        val binding = DataBindingUtil.setContentView<app.databinding.RalvalorStartBinding>(
            this, R.layout.activity_ralvalor_start
        )
        // A lifecycle owner is needed for LiveData bound in the layout to update the views.
        binding.lifecycleOwner = this
        binding.vm = viewModel
        binding.setOnboardingClickListener { openOnboarding(null) }
        binding.setLoginClickListener { showLoginScreen() }
    }

    private fun checkPlayServices() {
        // Each path here, including both Play Services exceptions, ends in handleIntent; any other
        // exception propagates.
        try {
            PlayServicesHelper.ensureAvailable(this)
            handleIntent()
        } catch (e: GooglePlayServicesNotAvailableException) {
            handleIntent() // this is fine
        } catch (e: GooglePlayServicesRepairableException) {
            handleIntent() // also fine
        }
    }

    private fun handleIntent() {
        // A code in the onboardingCode extra is parsed and takes priority; otherwise the intent's
        // data URI is passed.
        val firstLinkChance = intent.getStringExtra("onboardingCode")?.let {
            OnboardingLinkParser.parse(it)
        }

        viewModel.handleLink(
            firstLinkChance ?: intent.data,
            malformedLinkCallbackRequestCode = 1000328,
            shouldClearAccount = clearAccount
        )

        // Runs after handleLink, so the view model receives shouldClearAccount before the extra is
        // removed.
        if (clearAccount) {
            intent.removeExtra(CLEAR_ACCOUNT)
            showSessionExpired()
        }
    }

    private fun showLoginScreen() {
        // The hint is null while the login state LiveData holds no value.
        LoginDialogFragment.show(
            supportFragmentManager,
            viewModel.loginState().value?.loginHint()
        )
        viewModel.onLoginDialogShown()
    }

    /**
     * The string resource is used only when the error has no message of its own.
     */
    private fun showErrorDialog(error: RalvalorStartState.Error) = alert(
        message = error.message,
        messageRes = if (error.message == null) R.string.login_page_error_message else null
    )

    private fun showRetryDialog(error: RalvalorStartState.RetryableError) = alert(
        message = error.message,
        onPositive = {
            showLoginScreen()
        }
    )

    private fun showSessionExpired() = alert(
        messageRes = R.string.session_expired_message,
        titleRes = R.string.session_expired_title
    )

    private fun openOnboarding(onboardingCode: String?) {
        // isManual is true exactly when no code is passed, as happens from the button and from
        // onResume; a link's code is not manual.
        val isManual = onboardingCode == null
        OnboardingActivity.start(
            activity = this,
            isManual = isManual,
            accountId = onboardingCode
        )
    }

    private fun openMainRalvalor() {
        MainRalvalorActivity.start(this, ReverieTab.MY_MEDS)
        // Finishing removes this screen from the back stack behind the main screen.
        finish()
    }

    private fun openMfaConfirmation(params: Map<String, String>) {
        // The result returns through onActivityResult with request 770003. Only the presence of
        // keys counts: EMAIL alone gives "mfa_confirmation_email", SMS alone gives
        // "mfa_confirmation_phone", and both or neither give "mfa_method".
        AuthenticationActivity.startForResult(
            this,
            770003,
            when {
                params.containsKey(MfaMethod.EMAIL.key)
                    && !params.containsKey(MfaMethod.SMS.key) -> "mfa_confirmation_email"
                !params.containsKey(MfaMethod.EMAIL.key)
                    && params.containsKey(MfaMethod.SMS.key) -> "mfa_confirmation_phone"
                else -> "mfa_method"
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding()
        // handleIntent runs here, before the observers below are attached.
        checkPlayServices()

        observe(viewModel.stateLiveData, ::handleState)
        observe(viewModel.updateState, ::handleUpdateState)

        NewRelic.withApplicationToken("YOUR_NEW_RELIC_APP_TOKEN")
            .start(applicationContext)

        tracker.trackStartViewed()
        tracker.trackLaunch()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is checked first, so an authenticated result on request 990001 only sets
        // the refresh flag and does not route the user.
        when {
            requestCode == 990001 -> shouldRefresh = true
            // Any other request code with RESULT_AUTHENTICATED routes the user, including the MFA
            // result on request 770003.
            resultCode == AuthenticationActivity.RESULT_AUTHENTICATED -> viewModel.routeUser()
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        // Runs after onResume, so one result for request 990001 triggers exactly one more Play
        // Services check and handleLink; the flag is cleared either way.
        if (shouldRefresh) {
            checkPlayServices()
        }
        shouldRefresh = false
    }

    override fun onResume() {
        super.onResume()
        if (viewModel.shouldOpenOnboarding()) {
            // The flag is cleared before opening, so coming back to this screen does not reopen
            // onboarding.
            viewModel.setShouldOpenOnboarding(false)
            openOnboarding(null)
        }
    }
}
