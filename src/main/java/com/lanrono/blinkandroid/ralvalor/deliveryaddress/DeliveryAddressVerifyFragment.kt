/*
 * Shows the address the patient entered and one radio button per verified suggestion, using the
 * view model shared with the entry form. Tapping a suggestion records it with setSelectedAddress.
 * The use-address button hands off to continueCheckoutFlowAfterVerify, and loadData starts the
 * fetch once the observers are in place.
 */
package com.lanrono.blinkandroid.ralvalor.deliveryaddress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.lanrono.blinkandroid.bpp.R
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe

/** The verified suggestions for what the patient typed; the chosen one is saved. */
@AndroidEntryPoint(Fragment::class)
class DeliveryAddressVerifyFragment : Hilt_DeliveryAddressVerifyFragment() {

    private val viewModel: DeliveryAddressViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_delivery_address_verify, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val group = view.findViewById<RadioGroup>(R.id.suggestionGroup)
        // The entered address is formatted as "street, city, state zip", for example "1 Main St,
        // Springfield, IL 62701".
        observe(viewModel.originalAddress) { address ->
            view.findViewById<TextView>(R.id.enteredAddressText).text =
                getString(R.string.address_you_entered, "${address.street}, ${address.city}, ${address.state} ${address.zip}")
        }
        // The group is cleared before it is rebuilt, so each emission replaces the list instead of
        // adding to it. A null state or a null address list leaves the group empty.
        observe(viewModel.verifiedAddresses) { state ->
            group.removeAllViews()
            state?.addresses?.forEach { address ->
                group.addView(RadioButton(requireContext()).apply {
                    // address2 comes from the state, not from the suggestion, so the same value
                    // follows every street and is dropped when it is empty. Example: "1 Main St
                    // Apt 4, Springfield, IL 62701".
                    text = listOfNotNull(address.street(), state.address2?.takeIf(String::isNotEmpty))
                        .joinToString(" ") + ", ${address.city()}, ${address.state()} ${address.zip()}"
                    // No button is checked here by default; a suggestion is selected only when
                    // tapped.
                    setOnClickListener { viewModel.setSelectedAddress(address) }
                })
            }
        }
        view.findViewById<View>(R.id.useAddressButton).setOnClickListener { viewModel.continueCheckoutFlowAfterVerify() }
        viewModel.loadData()
    }
}
