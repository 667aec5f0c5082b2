// Stand-in for the LivePerson messaging SDK (not served by any registry): fetches the brand's site settings (a
// JSON array of {id, propertyValue{value}}) from the AC-CDN of the messaging stand-in.
package network

import com.liveperson.infra.f_2
import http.LpHttp

class SiteSettingsRequest(
    private val domain: String?,
    private val brandId: String,
    private val accountIds: List<String>,
    private val callback: f_2<String, Exception>
) {
    fun execute() = LpHttp.enqueue(callback) {
        LpHttp.request("GET", "http://$domain/api/account/$brandId/configuration/setting/accountproperties?accounts=${accountIds.joinToString(",")}")
    }
}
