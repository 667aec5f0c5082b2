/*
 * Shows an error screen offering three actions: go back and retry, call support, or start a chat.
 * It inflates a data-binding layout, gives it click listeners once the view exists, and reports
 * the screen and each click to RxErrorTracker. The chat listener opens the LivePerson conversation
 * only when RxErrorViewModel reports the user flag as true; otherwise it dials the support number.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.rxerror

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.FragmentRxErrorBinding
import app.ui.helpers.CallUtils
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.liveperson.LivePersonController
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class RxErrorFragment : Hilt_RxErrorFragment() {
    private var binding: FragmentRxErrorBinding? = null
    private val viewModel: RxErrorViewModel by viewModels()

    @Inject
    lateinit var livePersonController: LivePersonController

    @Inject
    lateinit var tracker: RxErrorTracker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        tracker.trackRxErrorScreen()

        binding = FragmentRxErrorBinding.inflate(inflater, container, false).apply {
            // Ties layout bindings to the view's lifecycle rather than the fragment's, so they
            // stop when the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the fragment, which can outlive its view, from holding
        // destroyed views; binding stays null until the next onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initButtons()
    }

    private fun initButtons() {
        binding?.goBackClickListener = View.OnClickListener {
            activity?.onBackPressed()
            tracker.trackGoBackAndTryAgainClicked()
        }

        binding?.callSupportClickListener = View.OnClickListener {
            CallUtils.call(requireContext(), getString(R.string.phone_number_ralvalor_cx))
            tracker.trackCallCustomerSupportClicked()
        }

        binding?.startChatClickListener = View.OnClickListener {
            // Users without LivePerson chat are sent to the support phone line instead
            if (viewModel.getUserLivePerson()) {
                livePersonController.showConversation(requireActivity())
            } else {
                CallUtils.call(requireContext(), getString(R.string.phone_number_ralvalor_cx))
            }
            tracker.trackStartChatClicked()
        }
    }
}
