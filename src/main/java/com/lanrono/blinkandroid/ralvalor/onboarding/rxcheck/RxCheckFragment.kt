/*
 * Hosts the Rx check screen: it inflates the binding, hands it the Hilt-provided RxCheckViewModel
 * and the view lifecycle owner, and clears the binding when the view is destroyed.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.rxcheck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import app.databinding.RxCheckFragmentBinding

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class RxCheckFragment : Hilt_RxCheckFragment() {

    private var binding: RxCheckFragmentBinding? = null
    private val viewModel: RxCheckViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RxCheckFragmentBinding.inflate(inflater, container, false)
        // The view lifecycle owner ties bound LiveData observation to the view, which can be
        // recreated while the fragment and ViewModel survive.
        binding?.lifecycleOwner = viewLifecycleOwner
        binding?.viewModel = viewModel
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
