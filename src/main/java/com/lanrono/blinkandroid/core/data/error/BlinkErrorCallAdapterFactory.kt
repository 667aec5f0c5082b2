package com.lanrono.blinkandroid.core.data.error

import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Turns the HTTP error answers of the Rx calls into BlinkErrors, read from the error body; it
 * wraps the call adapter that comes after it.
 */
class BlinkErrorCallAdapterFactory(private val moshi: Moshi) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val next = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Any>
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = next.responseType()

            override fun adapt(call: Call<Any>): Any = when (val adapted = next.adapt(call)) {
                is Single<*> -> adapted.onErrorResumeNext { e: Throwable -> Single.error(map(e)) }
                is Completable -> adapted.onErrorResumeNext { Completable.error(map(it)) }
                is Observable<*> -> adapted.onErrorResumeNext { e: Throwable -> Observable.error(map(e)) }
                is Maybe<*> -> adapted.onErrorResumeNext { e: Throwable -> Maybe.error(map(e)) }
                else -> adapted
            }
        }
    }

    private fun map(error: Throwable): Throwable {
        if (error !is HttpException) return error
        val body = try {
            error.response()?.errorBody()?.string()?.let { moshi.adapter(Map::class.java).fromJson(it) }
        } catch (e: Exception) {
            null
        }
        return BlinkError.fromResponse(error.code(), body)
    }
}
