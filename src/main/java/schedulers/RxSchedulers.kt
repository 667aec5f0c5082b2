package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object RxSchedulers {
    fun io(): Scheduler = Schedulers.io()
}
