package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The schedulers the app subscribes on. */
object RxSchedulers {
    fun io(): Scheduler = Schedulers.io()
}
