/*
 * Runs the login-or-signup screen. It inflates a data-bound layout, gives that layout the view
 * model, and reacts to the view model's authentication events. When a LogIn event arrives, it
 * resets the LivePerson controller and starts the main activity on the MY_MEDS tab. An optional
 * exit token from the navigation arguments shows the splash dialog, and each view creation records
 * a page visit.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.FragmentAuthenticationBinding
import com.lanrono.blinkandroid.ralvalor.MainRalvalorActivity
import com.lanrono.blinkandroid.ralvalor.liveperson.LivePersonController
import com.lanrono.blinkandroid.ralvalor.reveriesplash.RalvalorSplashDialogFragment
import extensions.observe
import javax.inject.Inject
import navigation.ReverieTab

class AuthenticationFragment : Hilt_AuthenticationFragment() {
    /**
     * Nullable so the view hierarchy can be dropped in onDestroyView while the fragment lives on;
     * every use goes through ?. so nothing runs once it is null.
     */
    private var binding: FragmentAuthenticationBinding? = null
    private val viewModel: AuthenticationViewModel by viewModels()
    /**
     * Read lazily on first use in onViewCreated; requireArguments throws if the fragment was
     * created without an argument bundle, and a missing token yields null.
     */
    private val exitToken: String? by lazy { AuthenticationFragmentArgs.fromBundle(requireArguments()).exitToken }
    @Inject lateinit var livePersonController: LivePersonController
    @Inject lateinit var tracker: AuthenticationTracker
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAuthenticationBinding.inflate(inflater, container, false).apply {
            // Uses the view's lifecycle rather than the fragment's so layout observers stop when
            // the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.viewModel = viewModel
        observeAuthenticationEvents()
        // An exit token means the splash dialog has to be shown once
        exitToken?.let { RalvalorSplashDialogFragment.showOnce(childFragmentManager, it) }
        tracker.trackPageVisitLoginOrSignup()
    }

    private fun observeAuthenticationEvents() {
        observe(viewModel.authenticationEvent) {
            // Any event other than LogIn is ignored here.
            if (it == AuthenticationEvent.LogIn) {
                livePersonController.reset(requireContext())
                MainRalvalorActivity.start(requireActivity(), ReverieTab.MY_MEDS)
            }
        }
    }
}
