// Stand-in for the LivePerson messaging SDK (not served by any registry): the brands' accounts, their
// authentication, pinned certificates and the service domains found by domain discovery (CSDS).
package accounts

import auth.AuthenticationParams
import connection.ConnectionParams
import model.BrandAccount
import java.util.concurrent.ConcurrentHashMap

class AccountsController {
    private val accounts = ConcurrentHashMap<String, BrandAccount>()
    private val authParams = ConcurrentHashMap<String, AuthenticationParams>()
    private val certificates = ConcurrentHashMap<String, List<String>>()
    private val domains = ConcurrentHashMap<String, Map<String, String>>()
    private val connectionParams = ConcurrentHashMap<String, ConnectionParams>()

    /** Adds or updates the brand's account for a connection with [params]. */
    fun setAccount(brandId: String, params: AuthenticationParams) {
        authParams[brandId] = params
        accounts.getOrPut(brandId) { BrandAccount(brandId) }
        connectionParams.getOrPut(brandId) { ConnectionParams(brandId) }
    }

    /** Pins the brand's servers to these certificate keys ("sha256/..."); empty pins nothing. */
    fun setCertificates(brandId: String, pins: List<String>) {
        certificates[brandId] = pins
    }

    fun getAuthParams(brandId: String): AuthenticationParams? = authParams[brandId]

    fun getAccount(brandId: String): BrandAccount? = accounts[brandId]

    fun getCertificates(brandId: String): List<String> = certificates[brandId].orEmpty()

    fun getServiceUrl(brandId: String, service: String): String? = domains[brandId]?.get(service)

    /** Stores the discovered domains; true when the brand had domains before and one of them changed. */
    fun updateCsdsDomains(brandId: String, newDomains: HashMap<String, String>?): Boolean {
        if (newDomains.isNullOrEmpty()) return false
        val old = domains.put(brandId, HashMap(newDomains))
        return old != null && old != newDomains
    }

    fun getAccountIds(brandId: String): List<String> = listOf(brandId)

    fun getConnectionParams(brandId: String): ConnectionParams? = connectionParams[brandId]

    /** The messaging socket of the brand, on the discovered "asyncMessagingEnt" domain. */
    fun getConnectionUrl(brandId: String): String? =
        getServiceUrl(brandId, "asyncMessagingEnt")?.let { "http://$it/ws_api/account/$brandId/messaging/consumer" }
}
