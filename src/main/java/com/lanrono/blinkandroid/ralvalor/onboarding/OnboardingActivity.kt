/*
 * Hosts the onboarding navigation flow. start packs the manual flag and the account id into the
 * launching intent, the activity reads them lazily, and the view model decides the start page and
 * any later navigation. onCreate inflates the binding and subscribes to the view model before
 * handing it to the binding, then wires the toolbar and support buttons. The nav graph is built
 * only when the view model emits an initial page, and its destination listener reports each page
 * id back to the view model. Support clicks are tracked, then dial, send an email or open a chat.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import app.databinding.ActivityOnboardingBinding
import app.ui.extensions.ButtonIcons
import app.ui.extensions.LifecycleObserverExtensions
import app.ui.helpers.CallUtils
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.liveperson.LivePersonController
import javax.inject.Inject

class OnboardingActivity : Hilt_OnboardingActivity() {
    companion object {
        private const val FLOW_KEY = "flow_key"
        private const val ACCOUNT_ID = "account_id"
        fun start(activity: Activity, isManual: Boolean, accountId: String?) {
            val intent = Intent(activity, OnboardingActivity::class.java)
            intent.putExtra(FLOW_KEY, isManual)
            intent.putExtra(ACCOUNT_ID, accountId)
            activity.startActivity(intent)
        }
    }

    @Inject
    lateinit var tracker: OnboardingActivityTracker

    @Inject
    lateinit var livePersonController: LivePersonController

    private val viewModel: OnboardingViewModel by viewModels()
    private lateinit var binding: ActivityOnboardingBinding

    private val navController: NavController by lazy {
        // Lazy so the lookup waits until setContentView has put the nav host in place; resolving
        // it earlier would fail.
        Navigation.findNavController(this, R.id.onboardingNavHost)
    }

    private val isManual: Boolean by lazy {
        // A missing extra defaults to true, so an activity launched without start treats the flow
        // as manual.
        intent.getBooleanExtra(FLOW_KEY, true)
    }

    private val accountId: String? by lazy {
        intent.getStringExtra(ACCOUNT_ID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tracker.trackOnBoarding()
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViewModel()
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        initToolbar()
        initButtons()
    }

    private fun initToolbar() {
        binding.setBackListener {
            tracker.trackBackClicked()
            onBackPressed()
        }
        binding.setSignInListener {
            tracker.trackSignInClicked()
            viewModel.openSignIn()
        }
    }

    private fun initViewModel() {
        viewModel.setIsManual(isManual)
        LifecycleObserverExtensions.observe(this, viewModel.navigation, ::handleNavigation)
        LifecycleObserverExtensions.observe(this, viewModel.initPage, ::initNavGraph)
    }

    internal fun initNavGraph(page: InitialPage) {
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.onboarding_graph)
        // Set before the graph is assigned, because assigning the graph navigates to its start
        // destination at once.
        graph.setStartDestination(page.pageId)
        // Registered before the graph is set, so the start destination is also reported to the
        // view model through updatePage.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            viewModel.updatePage(destination.id)
        }
        navController.graph = graph
    }

    private fun initButtons() {
        ButtonIcons.setIconAndText(
            binding.emailButton,
            R.drawable.ic_email,
            getString(R.string.blinkrx_support_email)
        )
        ButtonIcons.setIconAndText(
            binding.startChatButton,
            R.drawable.ic_chat,
            getString(R.string.start_chat)
        )

        binding.setCallSupportListener {
            tracker.trackCallCustomerSupport()
            CallUtils.callNumber(this@OnboardingActivity, getString(R.string.ralvalor_cx_number))
        }
        binding.setEmailListener {
            CallUtils.sendEmail(this@OnboardingActivity)
        }

        binding.setStartChatListener {
            tracker.trackStartChat()
            // When the view model says not to use LivePerson, the chat button falls back to
            // dialing the same support number as the call button.
            if (viewModel.useLivePerson()) {
                livePersonController.startUnauthFlow(this@OnboardingActivity)
            } else {
                CallUtils.callNumber(this@OnboardingActivity, getString(R.string.ralvalor_cx_number))
            }
        }
    }

    internal fun handleNavigation(directions: NavDirections) {
        // Called for each NavDirections the view model emits on its navigation stream.
        navController.navigate(directions)
    }
}
