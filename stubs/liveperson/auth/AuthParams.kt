// Stand-in for the LivePerson messaging SDK (not served by any registry); written from the app's calls in LivePersonController.
package auth

/** Authentication for a chat session: its type and, for [AuthType.AUTH], the app's JWT. */
class AuthParams(val authType: AuthType) {
    private var token: String? = null

    /** The JWT set with [setJwt], or null. */
    val jwt: String? get() = token

    fun setJwt(jwt: String?) {
        token = jwt
    }
}
