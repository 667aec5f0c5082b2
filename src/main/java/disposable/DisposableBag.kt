/*
 * Re-exports rx.DisposableBag here; both names denote the same type.
 */
package disposable

typealias DisposableBag = rx.DisposableBag
