/*
 * Shows the list of MFA methods and reports a choice that fails. Each item carries the view
 * model's select as its click handler, so a tap goes straight to MfaMethodViewModel. The view
 * model either moves the login flow on to confirmation or posts an Error result, which this
 * fragment shows as a dialog. The initial Empty result and any other result show nothing.
 */
package com.lanrono.blinkandroid.shared.mfa.method

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentMfaMethodBinding
import com.lanrono.blinkandroid.bpp.R
import dagger.hilt.android.AndroidEntryPoint
import extensions.observeEvent
import extensions.showDialog

/** Lists the ways the MFA code can be sent. */
@AndroidEntryPoint(Fragment::class)
class MfaMethodFragment : Hilt_MfaMethodFragment() {

    private val viewModel by viewModels<MfaMethodViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentMfaMethodBinding>(inflater, R.layout.fragment_mfa_method, container, false)
        binding.toolbar.title.setText(R.string.mfa_method_title)
        binding.toolbar.backButton.setOnClickListener { activity?.onBackPressed() }
        binding.toolbar.closeButton.setOnClickListener { activity?.finish() }
        binding.methodList.layoutManager = LinearLayoutManager(inflater.context)
        // The adapter gets the fixed list that the view model builds once.
        binding.methodList.adapter = MfaMethodAdapter(viewModel.items)
        viewLifecycleOwner.observeEvent(viewModel.result) { result ->
            if (result is MethodResult.Error) {
                context?.showDialog(result.message.message, messageRes = result.message.messageRes)
            }
        }
        return binding.root
    }
}
