package com.lanrono.blinkandroid.ecomm

import api.service.OrderApi
import app.cart.CartRepositoryImpl
import com.lanrono.blinkandroid.TestBackend
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import converter.DeliverySummaryConverter
import converter.OrderConverter
import converter.ServerCartConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pharmacy.PaymentProfile
import pricing.PriceCategory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/** The cart rules against the backend stand-in: comparison, price category, pharmacy, selection. */
@RunWith(RobolectricTestRunner::class)
class CartRepositoryTest {

    private fun repository(): CartRepositoryImpl {
        TestBackend.server
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:18080/")
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(OrderApi::class.java)
        return CartRepositoryImpl(api, ServerCartConverter(), DeliverySummaryConverter(), OrderConverter())
    }

    @Test
    fun stagedCartIsComparedAndCheckedOut() {
        val cart = repository()

        cart.addMedication("atorvastatin-20", "atorvastatin-20@ph-cvs-1", 30f, "ph-kroger-1")

        // The comparison prices the staged cart at the cheapest pharmacy and for delivery; only
        // EDLP and DELIVERY can be applied, and applying one checks it out.
        cart.fetchComparison().blockingAwait()
        assertEquals("$10.54", cart.getComparisonResult()!!.priceComparison!!.total)
        assertEquals("$13.64", cart.getComparisonResult()!!.deliveryComparison!!.total)
        assertEquals("Unable to resolve care conflict",
            runCatching { cart.applyPriceCategory(PriceCategory.MAGIC).blockingGet() }.exceptionOrNull()!!.message)
        val applied = cart.applyPriceCategory(PriceCategory.EDLP).blockingGet()
        assertEquals("Costco", applied.pharmacy!!.name)
        assertEquals("$10.54", applied.total)

        // Choosing a pharmacy reprices the cart there; a locally deselected item is not selected for checkout.
        assertEquals("$12.40", cart.updatePharmacy(PaymentProfile("ph-kroger-1")).blockingGet().total)
        assertEquals(1, cart.getSelectedItems()!!.size)
        cart.setItemSelected("atorvastatin-20", false)
        assertEquals(emptyList<Any>(), cart.getSelectedItems())
        assertFalse(cart.hasSelectedItems())
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            TestBackend.server
        }
    }
}
