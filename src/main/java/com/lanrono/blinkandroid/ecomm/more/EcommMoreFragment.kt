/*
 * Builds the More tab from two fragment-scoped ViewModels: ShareViewModel supplies the invite copy
 * and stats, and TransactionsViewModel supplies the order history. Each is observed against
 * viewLifecycleOwner and drawn into views looked up in onViewCreated. The account buttons each
 * open their dialog in childFragmentManager, and the switch button opens the switch dialog under
 * MainRalvalorNavigationController.SWITCH_TAG. The history is redrawn from scratch as plain
 * TextViews on every new state.
 */
package com.lanrono.blinkandroid.ecomm.more

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ecomm.share.ShareViewModel
import com.lanrono.blinkandroid.ecomm.transactions.TransactionsViewModel
import com.lanrono.blinkandroid.ralvalor.MainRalvalorNavigationController
import com.lanrono.blinkandroid.ralvalor.expswitch.SwitchExperienceToRalvalorDialogFragment
import com.lanrono.blinkandroid.shared.changepassword.ChangePasswordDialogFragment
import com.lanrono.blinkandroid.shared.funding.ReferralCreditDialogFragment
import com.lanrono.blinkandroid.shared.profile.UpdateProfileDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe
import history.TransactionRowItem
import history.TransactionsState
import wallet.ui.WalletDialogFragment

/**
 * The ecomm "More" tab: the account dialogs, inviting friends with the user's code, the history of card orders, and
 * the switch back to the user's prescriptions.
 */
@AndroidEntryPoint(Fragment::class)
class EcommMoreFragment : Hilt_EcommMoreFragment() {

    private val shareViewModel: ShareViewModel by viewModels()
    private val transactionsViewModel: TransactionsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ecomm_more, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val shareButton = view.findViewById<Button>(R.id.shareButton)
        viewLifecycleOwner.observe(shareViewModel.codeCopy) { copy ->
            view.findViewById<TextView>(R.id.inviteTitle).text = copy.title
            view.findViewById<TextView>(R.id.inviteBody).text = copy.body
            // The button is enabled when copy arrives, and each new copy replaces its click
            // listener.
            shareButton.isEnabled = true
            shareButton.setOnClickListener {
                // The stats are read when the button is tapped, not when the copy arrived. For
                // example, body "Join me" with link "L" sends "Join me L", and before the stats
                // load only the body is sent.
                startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, listOfNotNull(copy.body, shareViewModel.stats.value?.inviteLink).joinToString(" ")), copy.title))
            }
        }
        // Missing counts show as 0 and a missing share code as an empty string.
        viewLifecycleOwner.observe(shareViewModel.stats) { stats ->
            view.findViewById<TextView>(R.id.inviteStats).text =
                getString(R.string.invite_stats, stats.invitedCount ?: 0, stats.credits ?: 0, stats.shareCode ?: "")
        }
        view.findViewById<View>(R.id.profileButton).setOnClickListener { UpdateProfileDialogFragment.show(childFragmentManager) }
        view.findViewById<View>(R.id.changePasswordButton).setOnClickListener { ChangePasswordDialogFragment.show(childFragmentManager) }
        view.findViewById<View>(R.id.referralButton).setOnClickListener { ReferralCreditDialogFragment.show(childFragmentManager) }
        view.findViewById<View>(R.id.walletButton).setOnClickListener { WalletDialogFragment.show(childFragmentManager) }
        // Unlike the other dialogs, this one is created directly and shown under a shared tag.
        view.findViewById<View>(R.id.switchToRalvalorButton).setOnClickListener {
            SwitchExperienceToRalvalorDialogFragment().show(childFragmentManager, MainRalvalorNavigationController.SWITCH_TAG)
        }
        viewLifecycleOwner.observe(transactionsViewModel.viewState) { state -> showTransactions(view.findViewById(R.id.transactionsList), state) }
    }

    private fun showTransactions(list: LinearLayout, state: TransactionsState) {
        // Clearing first keeps rows from piling up when the state changes.
        list.removeAllViews()
        // Each state becomes text plus an optional color resource. Loading is one uncoloured line
        // and Error one line in the warning color. Success gives one line per row: Empty as a
        // single uncoloured line, and each Row coloured by its totalColorId.
        val rows = when (state) {
            TransactionsState.Loading -> listOf(getString(R.string.transactions_loading) to null)
            is TransactionsState.Error -> listOf(getString(state.messageRes) to R.color.warning_v100)
            is TransactionsState.Success -> state.rows.map { row ->
                when (row) {
                    TransactionRowItem.Empty -> getString(R.string.transactions_empty) to null
                    is TransactionRowItem.Row -> getString(R.string.transaction_row, row.date, row.name, row.status, row.total) to row.totalColorId
                }
            }
        }
        rows.forEach { (text, color) ->
            list.addView(TextView(requireContext()).apply {
                this.text = text
                // A null color leaves the TextView's default text color.
                color?.let { setTextColor(ContextCompat.getColor(context, it)) }
            })
        }
    }
}
