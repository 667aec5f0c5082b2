/*
 * Hosts the pricing screen for one medication. start() passes the slug under FORM and the display
 * title under DESCRIPTION. onCreate loads prices through MdvViewModel, rebuilds the list whenever
 * its sections change, and turns the cart, order id and error LiveData each into an alert dialog.
 * Choosing a ZIP code in SetLocationDialogFragment calls back into onZipCodeSelected, which
 * reloads the same slug.
 */
package com.lanrono.blinkandroid.ecomm.mdv

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cartmodel.Cart
import com.lanrono.blinkandroid.bpp.R
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe

/**
 * A medication's pricing screen, opened from the search: its card prices at the pharmacies near
 * the user's location (which the set-location dialog changes), added to the cart and purchased.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MdvUnifyActivity : Hilt_MdvUnifyActivity(), SetLocationDialogFragment.ZipCodeListener {

    companion object {
        const val FORM = "form"
        const val DESCRIPTION = "description"

        fun start(activity: Activity, form: String, description: String) {
            activity.startActivity(Intent(activity, MdvUnifyActivity::class.java).putExtra(FORM, form).putExtra(DESCRIPTION, description))
        }
    }

    private val viewModel: MdvViewModel by viewModels()
    /**
     * The slug sent to the pricing request is the FORM extra that start() puts in the intent.
     */
    private val slug: String get() = intent.getStringExtra(FORM)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mdv_unify)
        findViewById<TextView>(R.id.mdvTitle).text = intent.getStringExtra(DESCRIPTION)
        val list = findViewById<RecyclerView>(R.id.mdvList)
        list.layoutManager = LinearLayoutManager(this)
        // Each new list of sections replaces the adapter as a whole rather than updating rows in
        // place. The set-location callback opens the ZIP dialog, and the more-info callback shows
        // a dialog titled with the description.
        observe(viewModel.sections) { sections ->
            list.adapter = MdvAdapter(sections, viewModel::addToCart, {
                SetLocationDialogFragment.show(supportFragmentManager)
            }, {
                AlertDialog.Builder(this).setTitle(intent.getStringExtra(DESCRIPTION)).setMessage(R.string.mdv_more_info_text)
                    .setPositiveButton(R.string.ok, null).show()
            })
        }
        observe(viewModel.cart) { it?.let(::showCart) }
        observe(viewModel.orderId) { id ->
            id?.let { AlertDialog.Builder(this).setMessage(getString(R.string.ecomm_order_placed, it)).setPositiveButton(R.string.ok, null).show() }
        }
        observe(viewModel.error) { message ->
            message?.let { AlertDialog.Builder(this).setMessage(it).setPositiveButton(R.string.ok, null).show() }
        }
        // After a configuration change, the retained ViewModel still holds its LiveData, so only a
        // fresh start issues the request.
        if (savedInstanceState == null) viewModel.load(slug)
    }

    private fun showCart(cart: Cart) {
        // Builds one line per cart item from its name (or medId when the name is null) and its
        // price, for example "Name · 12.00"; a null price leaves the text after the dot empty.
        val lines = cart.items.orEmpty().joinToString("\n") { "${it.item.name ?: it.item.medId} · ${it.price ?: ""}" }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.ecomm_cart_title, cart.pharmacy?.name ?: ""))
            .setMessage(lines)
            .setPositiveButton(R.string.ecomm_cart_purchase) { _, _ -> viewModel.purchase() }
            .setNegativeButton(R.string.ecomm_cart_close, null)
            .show()
    }

    override fun onZipCodeSelected(zipCode: String) {
        viewModel.load(slug)
    }
}
