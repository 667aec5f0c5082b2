/*
 * Save builds an Address from the four trimmed fields and sends it through
 * AccountRepository.saveAddress. On success, the address the repository returns goes to the
 * listener and the dialog closes. On failure, an error line appears and the dialog stays open for
 * another try.
 */
package com.lanrono.blinkandroid.shared.addresscapture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import account.AccountRepository
import com.lanrono.blinkandroid.bpp.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import v3.Address

/** Asks for a delivery address, saves it as the account's address and hands it to the parent. */
@AndroidEntryPoint(DialogFragment::class)
class AddressCaptureDialogFragment : Hilt_AddressCaptureDialogFragment() {

    companion object {
        const val TAG = "AddressCaptureDialogFragment"

        fun show(fragmentManager: FragmentManager) {
            AddressCaptureDialogFragment().show(fragmentManager, TAG)
        }
    }

    @Inject
    lateinit var accountRepository: AccountRepository

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_fragment_address_capture, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A local helper read at click time, so each save takes the fields' current text with
        // surrounding spaces trimmed.
        fun text(id: Int) = view.findViewById<EditText>(id).text.toString().trim()
        view.findViewById<View>(R.id.saveAddressButton).setOnClickListener {
            val address = Address(text(R.id.streetInput), text(R.id.cityInput), text(R.id.stateInput), text(R.id.zipInput))
            disposables.add(accountRepository.saveAddress(address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { view.findViewById<TextView>(R.id.addressError).visibility = View.VISIBLE },
                    onSuccess = { saved ->
                        (parentFragment as? AddressCaptureListener ?: activity as? AddressCaptureListener)?.onAddressUpdated(saved)
                        dismiss()
                    }
                ))
        }
    }

    override fun onDestroyView() {
        // clear, rather than dispose, keeps the container usable if the view is created again,
        // while dropping a save still in flight so its callbacks never touch the old view.
        disposables.clear()
        super.onDestroyView()
    }
}
