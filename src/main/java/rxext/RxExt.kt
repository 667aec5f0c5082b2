/*
 * Lets a subscription join a DisposableBag through either addSubscription or bag += subscription.
 */
package rxext

import io.reactivex.disposables.Disposable
import rx.DisposableBag

fun DisposableBag.addSubscription(disposable: Disposable) = add(disposable)

operator fun DisposableBag.plusAssign(disposable: Disposable) = add(disposable)
