// Stand-in for the LivePerson messaging SDK (not served by any registry): the authentication of a brand
// connection, as the tasks in app/task read it.
package auth

/** [primaryCredential] is a code-flow auth key, [secondaryCredential] the app's JWT. */
class AuthenticationParams(
    private val authType: AuthType,
    private val primaryCredential: String? = null,
    private val secondaryCredential: String? = null,
    private val issuerDisplayName: String? = null
) {
    fun getAuthType() = authType
    fun getPrimaryCredential() = primaryCredential
    fun getSecondaryCredential() = secondaryCredential
    fun getIssuerDisplayName() = issuerDisplayName
}
