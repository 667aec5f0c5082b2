package bi

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** A view model's subscriptions: a adds one, d disposes of them all. */
class b_2 {
    private val disposables = CompositeDisposable()

    fun a(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun d() {
        disposables.dispose()
    }
}
