package com.lanrono.blinkandroid.di

import android.content.Context
import api.service.AccountApi
import api.service.MedicationApi
import api.service.OrderApi
import api.service.RalvalorApi
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.data.error.BlinkErrorCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The backend client: Retrofit over OkHttp with Moshi. The committed XJsonAdapter classes are
 * found by Moshi for their @JsonClass models; the other models are read reflectively. The base
 * URL is the api_base_url setting. Rx calls run asynchronously on OkHttp's threads, never on the
 * caller's.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun moshi(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    @Provides
    @Singleton
    fun okHttpClient(): OkHttpClient = OkHttpClient.Builder().cookieJar(SessionCookieJar()).build()

    @Provides
    @Singleton
    fun retrofit(@ApplicationContext context: Context, client: OkHttpClient, moshi: Moshi): Retrofit =
        Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_base_url))
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(BlinkErrorCallAdapterFactory(RxJava2CallAdapterFactory.createAsync(), moshi))
            .build()

    @Provides
    fun accountApi(retrofit: Retrofit): AccountApi = retrofit.create(AccountApi::class.java)

    @Provides
    fun ralvalorApi(retrofit: Retrofit): RalvalorApi = retrofit.create(RalvalorApi::class.java)

    @Provides
    fun orderApi(retrofit: Retrofit): OrderApi = retrofit.create(OrderApi::class.java)

    @Provides
    fun medicationApi(retrofit: Retrofit): MedicationApi = retrofit.create(MedicationApi::class.java)

    /** Keeps the backend's session cookies for the life of the process. */
    private class SessionCookieJar : CookieJar {
        private val cookies = mutableMapOf<String, Cookie>()

        @Synchronized
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            cookies.forEach { this.cookies[it.name] = it }
        }

        @Synchronized
        override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies.values.filter { it.matches(url) }
    }
}
