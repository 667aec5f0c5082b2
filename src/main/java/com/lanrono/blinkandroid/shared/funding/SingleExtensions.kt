package com.lanrono.blinkandroid.shared.funding

import io.reactivex.Scheduler
import io.reactivex.Single

/** Delivers the result on scheduler (observeOn). */
internal fun <T> Single<T>.n(scheduler: Scheduler): Single<T> = observeOn(scheduler)
