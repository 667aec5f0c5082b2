/*
 * Builds the editable delivery address form and keeps it in step with the activity-scoped
 * DeliveryAddressViewModel. The saved address fills any empty inputs, and the validation status
 * drives the progress and error views. Continue sends the trimmed inputs to verifyAddress.
 */
package com.lanrono.blinkandroid.ralvalor.deliveryaddress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.helpers.setVisible
import com.lanrono.blinkandroid.bpp.R
import dagger.hilt.android.AndroidEntryPoint
import errors.ErrorMessages
import extensions.observe

/** The delivery address form: prefilled with the saved address, verified on continue. */
@AndroidEntryPoint(Fragment::class)
class DeliveryAddressFragment : Hilt_DeliveryAddressFragment() {

    /** Shared with the suggestions screen, which reads what this one submitted. */
    private val viewModel: DeliveryAddressViewModel by activityViewModels()

    /**
     * The order matters: the prefill and the Continue destructuring both read these six inputs by
     * position, with special instructions last at index 5.
     */
    private val fields = listOf(R.id.streetInput, R.id.aptInput, R.id.cityInput, R.id.stateInput, R.id.zipInput, R.id.instructionsInput)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_delivery_address, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val inputs = fields.map { view.findViewById<EditText>(it) }
        val errorText = view.findViewById<TextView>(R.id.addressErrorText)
        // Only empty inputs are filled, so a re-emitted saved address never overwrites what the
        // patient has already typed. Each side has six entries, so zip pairs all six.
        observe(viewModel.originalAddress) { address ->
            listOf(address.street, address.aptSuite, address.city, address.state, address.zip, address.specialInstructions)
                .zip(inputs).forEach { (value, input) -> if (input.text.isEmpty()) input.setText(value.orEmpty()) }
        }
        // Progress shows only for LOADING and the error text only for ERROR. The text is reset to
        // address-not-found every time, but it stays hidden unless the status is ERROR.
        observe(viewModel.addressValidation) { status ->
            view.findViewById<View>(R.id.addressProgress).setVisible(status == DeliveryAddressStatus.LOADING)
            errorText.setVisible(status == DeliveryAddressStatus.ERROR)
            errorText.setText(R.string.address_not_found)
        }
        // A reported error shows its resolved message in the same TextView, replacing the
        // address-not-found text.
        observe(viewModel.onError()) { error ->
            errorText.setVisible(true)
            errorText.setText(ErrorMessages.resolve(error))
        }
        view.findViewById<View>(R.id.addressContinueButton).setOnClickListener {
            // List destructuring takes the first five inputs. Instructions are read separately so
            // that blank input becomes null; for example, "  " trims to "" and is sent as null.
            val (street, apt, city, state, zip) = inputs.map { it.text.toString().trim() }
            viewModel.verifyAddress(street, apt, city, state, zip, inputs[5].text.toString().trim().ifEmpty { null })
        }
    }
}
