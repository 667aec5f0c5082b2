/*
 * Builds the support screen: hides the header's back arrow, sets the title, and wires the call,
 * chat, address and orders buttons. Each button except orders first records a tracker event, then
 * acts. The chat button asks the view model, at click time, whether the user chats through
 * LivePerson. If so, it hands the request to the host activity; otherwise it dials the support
 * number. The tracker and navigator are injected fields, and the click handlers use them.
 */
package com.lanrono.blinkandroid.ralvalor.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.MainRalvalorNavigationController
import com.lanrono.blinkandroid.ralvalor.liveperson.LivePersonAction
import com.lanrono.blinkandroid.ralvalor.liveperson.LivePersonListener
import com.lanrono.blinkandroid.ralvalor.transactions.TransactionsActivity
import com.lanrono.blinkandroid.widgets.ralvalor.IconButton
import dagger.hilt.android.AndroidEntryPoint
import helpers.hide
import helpers.placeCall
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class RalvalorSupportFragment : Hilt_RalvalorSupportFragment() {

    companion object {
        const val TAG = "RalvalorSupportFragment"

        fun newInstance(): RalvalorSupportFragment {
            return RalvalorSupportFragment()
        }
    }

    private val viewModel: RalvalorSupportViewModel by viewModels()
    /**
     * The cast gives null when the host activity does not implement LivePersonListener. Being
     * lazy, it first runs when chat is tapped, so requireActivity is called only after the
     * fragment is attached.
     */
    private val listener: LivePersonListener? by lazy { requireActivity() as? LivePersonListener }

    @Inject
    lateinit var navigator: MainRalvalorNavigationController

    @Inject
    lateinit var tracker: RalvalorSupportTracker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ralvalor_support, container, false)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first, so the loading view is hidden again each
        // time the screen returns to the front.
        hide(requireView().findViewById(ViewIds.helpLoadingView))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tracker.trackScreen()

        hide(requireView().findViewById(ViewIds.backArrow))
        requireView().findViewById<TextView>(ViewIds.titleText).setText(R.string.support)

        // These setups call requireView, so they must stay in onViewCreated or later; before the
        // view exists, requireView throws.
        setUpCallButton()
        setUpChatButton()
        setUpAddressButton()
        // Past orders have no tab of their own; they open from here.
        requireView().findViewById<IconButton>(ViewIds.ordersButton).setOnClickListener {
            TransactionsActivity.start(requireActivity())
        }
    }

    // Users without LivePerson chat are sent to a phone call instead.
    private fun openCustomerChat() {
        // The flag is read again on each tap, so a changed account flag takes effect without
        // recreating the screen.
        if (viewModel.userLivePerson) {
            // When the listener is null, the safe call skips the action and the tap does nothing.
            listener?.handleLivePersonAction(LivePersonAction.StartImplicitFlow)
        } else {
            placeCall(requireContext(), getString(R.string.phone_number_ralvalor_cx))
        }
    }

    private fun setUpCallButton() {
        // The same string is used both for the button label and for the number dialled, so the two
        // always match.
        val phoneNumber = getString(R.string.phone_number_ralvalor_cx)
        requireView().findViewById<IconButton>(ViewIds.callButton)
            .setLabel(getString(R.string.call_customer_support, phoneNumber))
        requireView().findViewById<IconButton>(ViewIds.callButton).setOnClickListener {
            tracker.trackCallUs()
            placeCall(context, phoneNumber)
        }
    }

    private fun setUpChatButton() {
        requireView().findViewById<IconButton>(ViewIds.chatButton).setOnClickListener {
            tracker.trackStartAChat()
            openCustomerChat()
        }
    }

    private fun setUpAddressButton() {
        requireView().findViewById<IconButton>(ViewIds.addressButton).setOnClickListener {
            tracker.trackWhereToSend()
            navigator.goToBlinkPharmacyFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
