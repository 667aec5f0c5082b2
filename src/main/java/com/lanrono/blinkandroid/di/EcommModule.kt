/*
 * Hilt module in the singleton component that supplies the ecomm dependencies. Its service
 * interfaces come from the shared Retrofit, and their providers are unscoped, so each injection
 * gets a new proxy. The cart and order repositories are singletons built on the injected OrderApi;
 * the cart repository also gets its own new converters.
 */
package com.lanrono.blinkandroid.di

import api.service.MdvApi
import api.service.OrderApi
import api.service.PharmacyApi
import app.cart.CartRepository
import app.cart.CartRepositoryImpl
import app.ui.helpers.DeviceLocationProvider
import app.ui.helpers.LocationProvider
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import converter.DeliverySummaryConverter
import converter.OrderConverter
import converter.ServerCartConverter
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import order.OrderRepository
import order.OrderRepositoryImpl
import retrofit2.Retrofit

/** The ecomm side: its backend services, the cart and the order history. */
@Module
@InstallIn(SingletonComponent::class)
object EcommModule {

    @Provides
    fun mdvApi(retrofit: Retrofit): MdvApi = retrofit.create(MdvApi::class.java)

    @Provides
    fun pharmacyApi(retrofit: Retrofit): PharmacyApi = retrofit.create(PharmacyApi::class.java)

    /**
     * Gets the application context, never an activity's, and builds a new instance for each
     * injection.
     */
    @Provides
    fun locationProvider(@ApplicationContext context: Context): LocationProvider = DeviceLocationProvider(context)

    /**
     * Built only once, so the three converter instances created here live as long as the app.
     */
    @Provides
    @Singleton
    fun cartRepository(orderApi: OrderApi): CartRepository =
        CartRepositoryImpl(orderApi, ServerCartConverter(), DeliverySummaryConverter(), OrderConverter())

    @Provides
    @Singleton
    fun orderRepository(orderApi: OrderApi): OrderRepository = OrderRepositoryImpl(orderApi)
}
