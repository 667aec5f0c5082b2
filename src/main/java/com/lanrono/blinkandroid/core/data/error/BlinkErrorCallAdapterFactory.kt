/*
 * Decorates another Retrofit call adapter factory. On Single, Completable and Observable calls, an
 * HTTP error reaches the caller as a BlinkError built by BlinkError.of from the body's "error"
 * object. Retrofit calls get once per service method. The delegate builds the real adapter and
 * this wrapper reuses its response type. Any other result type is returned unchanged.
 */
package com.lanrono.blinkandroid.core.data.error

import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit

/**
 * Wraps the Rx call adapters so that an HTTP error answer reaches the caller as a BlinkError
 * built from the answer's body; other failures pass unchanged.
 */
class BlinkErrorCallAdapterFactory(
    private val delegate: CallAdapter.Factory,
    private val moshi: Moshi
) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // The delegate's adapter is cast to Any to Any so its result can be passed through. A null
        // from the delegate returns null here too, so Retrofit moves on to its next factory.
        @Suppress("UNCHECKED_CAST")
        val adapter = delegate.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = adapter.responseType()

            override fun adapt(call: retrofit2.Call<Any>): Any = when (val result = adapter.adapt(call)) {
                is Single<*> -> result.onErrorResumeNext(Function<Throwable, Single<Nothing>> { Single.error(map(it)) })
                is Completable -> result.onErrorResumeNext { Completable.error(map(it)) }
                is Observable<*> -> result.onErrorResumeNext(Function<Throwable, Observable<Nothing>> { Observable.error(map(it)) })
                else -> result
            }
        }
    }

    private fun map(error: Throwable): Throwable {
        if (error !is HttpException) return error
        // A body that is missing, unreadable or not JSON gives null. For example, a 500 with an
        // HTML body then becomes a CommonError with code "500" and no message.
        val body = runCatching {
            error.response()?.errorBody()?.string()?.let { moshi.adapter(Map::class.java).fromJson(it) }
        }.getOrNull()
        return BlinkError.of(error.code(), body?.get("error") as Map<*, *>?)
    }
}
