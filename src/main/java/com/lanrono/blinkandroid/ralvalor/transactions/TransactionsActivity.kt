/*
 * Lists the user's past orders with a back button, a loading spinner, an empty-state view and an
 * error dialog. onCreate sets the layout, wires the action bar and RecyclerView, and observes the
 * view model. onResume asks it to fetch, so the list reloads each time the screen returns to the
 * foreground. Each state shows or hides the spinner and empty view, and Success passes the list to
 * the adapter with a callback that opens the order details dialog.
 */
package com.lanrono.blinkandroid.ralvalor.transactions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder
import com.lanrono.blinkandroid.ralvalor.transactions.orderdetails.OrderDetailsDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe
import extensions.showDialog
import app.ui.helpers.AlertDialogs.createTwoButtonDialog
import app.ui.helpers.hide
import app.ui.helpers.show

/**
 * The explicit base type goes with extending Hilt_TransactionsActivity, which Hilt supplies to
 * inject this activity and its view model.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class TransactionsActivity : Hilt_TransactionsActivity() {
    companion object {
        /**
         * Launches with a plain intent that carries no extras.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, TransactionsActivity::class.java))
        }
    }

    private val viewModel: TransactionsViewModel by viewModels()
    /**
     * Created lazily on first access in initView; a recreated activity gets a new adapter that is
     * refilled from the view model's latest state.
     */
    private val adapter: TransactionsAdapter by lazy { TransactionsAdapter() }

    private fun initActionBar() {
        findViewById<ImageView>(ViewIds.backButton).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(ViewIds.titleText).text = getString(R.string.more_transactions_label)
    }

    private fun initView() {
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    private fun initViewModelObserver() {
        // Each value posted to onStateChange is routed to onViewStateChange.
        observe(viewModel.onStateChange, ::onViewStateChange)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transactions)
        initActionBar()
        initView()
        // The observer is registered here, before onResume starts the first fetch.
        initViewModelObserver()
    }

    override fun onResume() {
        super.onResume()
        // Fetching in onResume rather than onCreate reloads the orders whenever the activity
        // resumes, for example after returning from another activity.
        viewModel.fetchOrders()
    }

    private fun onError() {
        // The empty-state view and any rows already in the adapter are left as they were.
        findViewById<ProgressBar>(ViewIds.progressBar).hide()
        createTwoButtonDialog(
            title = getString(R.string.error),
            message = getString(R.string.generic_request_error)
        ).showDialog(supportFragmentManager, "cancellationFailedDialog")
    }

    private fun onViewStateChange(viewState: TransactionsViewState) {
        when (viewState) {
            TransactionsViewState.Error -> onError()
            // Empty only toggles views; the adapter keeps whatever list it last received.
            TransactionsViewState.Empty -> {
                findViewById<ProgressBar>(ViewIds.progressBar).hide()
                findViewById<LinearLayout>(ViewIds.emptyStateView).show()
            }
            TransactionsViewState.Loading -> {
                findViewById<ProgressBar>(ViewIds.progressBar).show()
                findViewById<LinearLayout>(ViewIds.emptyStateView).hide()
            }
            is TransactionsViewState.Success -> {
                findViewById<ProgressBar>(ViewIds.progressBar).hide()
                // The callback is sent with every Success; the adapter gives it only to holders it
                // creates afterwards.
                adapter.setData(viewState.list) {
                    showOrderDetail(it)
                }
            }
        }
    }

    private fun showOrderDetail(order: RalvalorOrder) {
        val fragment = OrderDetailsDialogFragment.newInstance()
        // The order is set on the fragment instance just before it is shown.
        fragment.order = order
        fragment.show(supportFragmentManager, "OrderDetailsFragment")
    }
}
