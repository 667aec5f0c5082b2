/*
 * Fetches the pharmacy list once, on creation, and shows it as a plain ListView with one text row
 * per pharmacy. The response is converted before the switch to the main thread. Pharmacies that
 * the converter turns into null are dropped, and a null result or null list gives an empty list.
 * The subscription is cleared in onDestroy so that no result reaches a destroyed activity.
 */
package com.lanrono.blinkandroid.ui.search.pharmacy

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import api.service.PharmacyApi
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import pharmacy.mapping.NetworkPharmacyConverter
import pharmacy.mapping.PharmacyLogoConverter
import pharmacy.mapping.V2NetworkAddressConverter

/** The pharmacies taking the card near the user's location, one line each: name and address. */
@AndroidEntryPoint(AppCompatActivity::class)
class PharmacySearchMapActivity : Hilt_PharmacySearchMapActivity() {

    @Inject
    lateinit var pharmacyApi: PharmacyApi

    private val disposables = CompositeDisposable()
    private val converter = NetworkPharmacyConverter(V2NetworkAddressConverter(), PharmacyLogoConverter())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this).also(::setContentView)
        // Each row joins the non-null parts with a middle dot. For example, name "Main St
        // Pharmacy" with address 1 Main St, Springfield, IL 62701 gives "Main St Pharmacy · 1 Main
        // St, Springfield, IL 62701"; with no address, the row is only the name.
        disposables += pharmacyApi.getMdvPharmacies()
            .map { response -> response.result?.pharmacies.orEmpty().mapNotNull(converter::convert) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onSuccess = { pharmacies ->
                list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, pharmacies.map { pharmacy ->
                    listOfNotNull(pharmacy.name, pharmacy.address?.let { "${it.line1}, ${it.city}, ${it.state} ${it.zip}" }).joinToString(" · ")
                })
            })
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
