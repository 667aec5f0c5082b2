package com.lanrono.blinkandroid.shared.login

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single

/** Delivers the result on the given scheduler (observeOn). */
fun Completable.n(scheduler: Scheduler): Completable = observeOn(scheduler)

fun <T> Single<T>.n(scheduler: Scheduler): Single<T> = observeOn(scheduler)
