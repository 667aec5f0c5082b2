/*
 * start() packs the prescription's details into intent extras for this activity. onCreate passes
 * the nav host's NavController to AutoRefillNavigationController and seeds AutoRefillDataStore
 * with name, dosage and owning partner. The settings request then runs only on a fresh start, and
 * a failure leaves the user a choice to retry or leave. onDestroy disposes the request and
 * detaches the controller again.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import app.ralvalor.RalvalorRepository
import com.lanrono.blinkandroid.bpp.R
import dagger.hilt.android.AndroidEntryPoint
import extensions.alert
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Hosts the auto-refill screens of one prescription: loads its auto-refill settings into
 * AutoRefillDataStore, then shows the graph (manage first).
 */
@AndroidEntryPoint(AppCompatActivity::class)
class AutoRefillActivity : Hilt_AutoRefillActivity() {

    companion object {
        private const val PRESCRIPTION_ID = "prescription_id"
        private const val MED_NAME = "med_name"
        private const val NDC = "ndc"
        private const val PRICE_UPPER = "price_upper"
        private const val MED_DOSAGE = "med_dosage"
        private const val PHARMACY_NAME = "pharmacy_name"
        private const val PHARMACY_PHONE = "pharmacy_phone"
        private const val PARTNER_ID = "partner_id"
        private const val PRESCRIBER_NAME = "prescriber_name"
        private const val PHARMACY_ID = "pharmacy_id"
        private const val OWNING_PARTNER = "owning_partner"

        fun start(
            activity: Activity,
            prescriptionId: String?,
            medName: String?,
            ndc: String?,
            priceUpper: Double,
            medDosage: String?,
            pharmacyName: String?,
            pharmacyPhone: String?,
            partnerId: String?,
            prescriberName: String?,
            pharmacyId: String?,
            owningPartner: String?
        ) {
            activity.startActivity(
                Intent(activity, AutoRefillActivity::class.java)
                    .putExtra(PRESCRIPTION_ID, prescriptionId)
                    .putExtra(MED_NAME, medName)
                    .putExtra(NDC, ndc)
                    .putExtra(PRICE_UPPER, priceUpper)
                    .putExtra(MED_DOSAGE, medDosage)
                    .putExtra(PHARMACY_NAME, pharmacyName)
                    .putExtra(PHARMACY_PHONE, pharmacyPhone)
                    .putExtra(PARTNER_ID, partnerId)
                    .putExtra(PRESCRIBER_NAME, prescriberName)
                    .putExtra(PHARMACY_ID, pharmacyId)
                    .putExtra(OWNING_PARTNER, owningPartner)
            )
        }
    }

    @Inject
    lateinit var dataStore: AutoRefillDataStore

    @Inject
    lateinit var navigationController: AutoRefillNavigationController

    @Inject
    lateinit var ralvalorRepository: RalvalorRepository

    private var loading: Disposable? = null

    /**
     * Looks up the NavHostFragment in the layout on every access. It is valid only after
     * setContentView.
     */
    private val navHost: NavHostFragment
        get() = supportFragmentManager.findFragmentById(R.id.autoRefillNavHost) as NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_refill)
        // The controller gets this host's NavController before any screen can navigate, and
        // onDestroy clears it again.
        navigationController.navController = navHost.navController
        dataStore.setMedication(
            intent.getStringExtra(MED_NAME),
            intent.getStringExtra(MED_DOSAGE),
            intent.getStringExtra(OWNING_PARTNER)
        )
        // A recreated activity skips this call, so setSettings and setGraph are not called again
        // here.
        if (savedInstanceState == null) loadSettings()
    }

    private fun loadSettings() {
        // Results arrive on the main thread, as the UI calls in both callbacks need. The
        // subscription is kept in loading so onDestroy can dispose it.
        loading = ralvalorRepository.getAutoRefillSettings(intent.getStringExtra(PRESCRIPTION_ID).orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ settings ->
                dataStore.setSettings(settings)
                // The order matters: the settings go into the data store before setGraph creates
                // the graph's start screen.
                navHost.navController.setGraph(R.navigation.auto_refill_graph)
            }, {
                // On failure the user chooses: retry runs loadSettings again, and cancel finishes
                // the activity.
                alert(
                    titleRes = R.string.error_loading_data,
                    cancelable = false,
                    positiveRes = R.string.retry,
                    onPositive = ::loadSettings,
                    negativeRes = R.string.cancel,
                    onNegative = ::finish
                )
            })
    }

    override fun onDestroy() {
        loading?.dispose()
        // Clears the reference only while it is still this host's NavController and leaves any
        // other value as it is. This drops the controller's hold on this activity's navigation.
        if (navigationController.navController == navHost.navController) navigationController.navController = null
        super.onDestroy()
    }
}
