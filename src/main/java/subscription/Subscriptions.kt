/*
 * Lets code write bag += subscription to add a subscription to a DisposableBag.
 */
package subscription

import io.reactivex.disposables.Disposable
import rx.DisposableBag

operator fun DisposableBag.plusAssign(disposable: Disposable) = add(disposable)
