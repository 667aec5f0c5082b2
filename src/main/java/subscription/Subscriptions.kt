package subscription

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import rx.DisposableBag

operator fun DisposableBag.plusAssign(disposable: Disposable) = add(disposable)

/** Subscribes with the error handler first, then the completion handler. */
fun Completable.subscribeBy(onError: (Throwable) -> Unit, onComplete: () -> Unit): Disposable =
    subscribe(onComplete, onError)
