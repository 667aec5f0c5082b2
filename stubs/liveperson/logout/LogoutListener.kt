// Stand-in for the LivePerson messaging SDK (not served by any registry); written from the app's calls in LivePersonController.
package logout

/** Result of LivePersonSdk.logout. */
interface LogoutListener {
    fun onLogoutSucceed()

    fun onLogoutFailed()
}
