package rxextensions

import io.reactivex.disposables.Disposable
import rx.DisposableBag

/** `bag += subscription` adds the subscription to the bag. */
operator fun DisposableBag.plusAssign(disposable: Disposable) {
    add(disposable)
}
