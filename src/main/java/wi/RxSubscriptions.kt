package wi

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/** Adds a subscription to the bag. */
fun bi.b_2.a(disposable: Disposable) = this.a(disposable)

/** Subscribes with the error handler first, then the completion handler. */
fun Completable.d(onError: (Throwable) -> Unit, onComplete: () -> Unit): Disposable = subscribe(onComplete, onError)

/** Subscribes with the error handler first, then the success handler. */
fun <T> Single<T>.g(onError: (Throwable) -> Unit, onSuccess: (T) -> Unit): Disposable = subscribe(onSuccess, onError)

object a_2 {
    fun a(bag: bi.b_2, disposable: Disposable) = bag.a(disposable)
}

object b_2 {
    fun d(completable: Completable, onError: (Throwable) -> Unit, onComplete: () -> Unit): Disposable =
        completable.d(onError, onComplete)

    fun <T> g(single: Single<T>, onError: (Throwable) -> Unit, onSuccess: (T) -> Unit): Disposable =
        single.g(onError, onSuccess)
}
