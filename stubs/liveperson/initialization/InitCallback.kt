// Stand-in for the LivePerson messaging SDK (not served by any registry); written from the app's calls in LivePersonController.
package initialization

/** Result of LivePersonSdk.initialize. */
interface InitCallback {
    fun onInitSucceed()

    fun onInitFailed(exception: Exception)
}
