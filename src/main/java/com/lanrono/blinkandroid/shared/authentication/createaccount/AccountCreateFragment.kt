/*
 * Hosts the account-creation form: it inflates a data-binding layout tied to
 * AccountCreateViewModel and sends remember-device and submit taps to that view model. It reports
 * the screen view and form display to AccountTracker, and builds the terms sentence with two
 * tappable spans. Each value posted on the view model's error LiveData opens an error dialog. The
 * binding is created in onCreateView, so onViewCreated can safely use it afterwards.
 */
package com.lanrono.blinkandroid.shared.authentication.createaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.AccountCreateBinding
import com.lanrono.blinkandroid.bpp.R
import extensions.makeLinks
import extensions.observe
import extensions.openUrl
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import extensions.showErrorDialog
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class AccountCreateFragment : Hilt_AccountCreateFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AccountCreateBinding

    @Inject
    lateinit var tracker : AccountTracker

    private val viewModel : AccountCreateViewModel by viewModels()

    /**
     * Kept as fields so the same listener instances are handed to makeLinks for the two spans.
     */
    private val onTermsClick = View.OnClickListener { openTermsOfUse(it) }
    private val onPrivacyClick = View.OnClickListener { openPrivacyPolicy(it) }

    /**
     * Does nothing while the fragment has no context. Either messageRes or message may be the
     * meaningful part, depending on which view-model branch built the error.
     */
    private fun handleError(error: AccountCreateState.Error) {
        context?.let { context ->
            context.showErrorDialog(error.messageRes, errorMessage = error.message)
        }
    }

    /**
     * Yields null and opens nothing when the fragment is detached.
     */
    private fun openPrivacyPolicy(view: View) = context?.let { context ->
        context.openUrl("https://company.example/m/privacy-policy")
    }

    private fun openTermsOfUse(view: View) = context?.let { context ->
        context.openUrl("https://company.example/m/terms-of-use")
    }

    private fun onRememberDeviceClick(view: View) = viewModel.toggleRememberDevice()
    private fun onSubmitClick(view: View) = viewModel.createAccount()
    /**
     * Delegates to the hosting activity's back handling; a no-op when detached.
     */
    private fun onBackClick(view: View) = activity?.onBackPressed()

    /**
     * The same termsText and policyText strings are put into the sentence and then passed to
     * makeLinks, so the span text matches the formatted text.
     */
    private fun setupTermsText() {
        val termsText = getString(R.string.terms_of_use)
        val policyText = getString(R.string.privacy_policy)
        val formatText = getString(R.string.flow_terms_and_conditions, termsText, policyText)

        binding.termsAndConditions.text = formatText
        binding.termsAndConditions.makeLinks(
            false,
            termsText to onTermsClick,
            policyText to onPrivacyClick
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        binding = AccountCreateBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Using the view lifecycle stops LiveData updates to the layout once the view is
        // destroyed, even if the fragment itself lives on.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.onRememberDeviceClick = View.OnClickListener { onRememberDeviceClick(it) }
        binding.onSubmitClick = View.OnClickListener { onSubmitClick(it) }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so a recreated view reports the screen and form again.
        tracker.onScreenViewed()
        tracker.onFormShown()

        binding.toolbarLayout.backButton.setOnClickListener { onBackClick(it) }

        setupTermsText()

        observe(viewModel.error, ::handleError)
    }
}
