// Stand-in for the LivePerson messaging SDK (not served by any registry): its monitoring API (engagements for
// unauthenticated consumers), initialised with the app install id and asked over HTTP on the brand's
// discovered "smt" domain.
package monitoring

import accounts.AccountsController
import android.content.Context
import callbacks.EngagementCallback
import callbacks.MonitoringError
import com.liveperson.infra.f_2
import engagement.EngagementDetails
import engagement.EntryPoint
import http.LpHttp
import org.json.JSONArray
import org.json.JSONObject
import results.EngagementResponse
import session.MonitoringSession

object MonitoringFactory {
    class SessionManager {
        @Volatile private var session: MonitoringSession? = null

        fun getSession(): MonitoringSession? = session

        fun setSession(session: MonitoringSession?) {
            this.session = session
        }
    }

    private val sessionManager = SessionManager()
    @Volatile private var brandId: String? = null
    @Volatile private var appInstallId: String? = null
    @Volatile private var accounts: AccountsController? = null

    fun initialize(brandId: String, appInstallId: String, accounts: AccountsController) {
        this.brandId = brandId
        this.appInstallId = appInstallId
        this.accounts = accounts
    }

    fun shutDown() {
        brandId = null
        appInstallId = null
        accounts = null
        sessionManager.setSession(null)
    }

    fun isInitialized() = appInstallId != null

    fun getSessionManager() = sessionManager

    /**
     * In this stub, engagementAttributes is never sent or read, unlike the SDK's monitoring API,
     * which sends these attributes with the engagement request.
     */
    fun getEngagement(context: Context, entryPoints: List<EntryPoint>, engagementAttributes: JSONArray?, callback: EngagementCallback) {
        val brand = brandId
        val domain = brand?.let { accounts?.getServiceUrl(it, "smt") }
        LpHttp.enqueue(object : f_2<EngagementResponse, Exception> {
            override fun onSuccess(response: EngagementResponse) = callback.onSuccess(response)
            override fun onError(error: Exception) = callback.onError(MonitoringError(error.message), error)
        }) {
            val body = JSONObject().put("entryPoints", JSONArray(entryPoints.map { it.section }))
                .put("visitorId", sessionManager.getSession()?.visitorId)
            val reply = JSONObject(LpHttp.request("POST", "http://$domain/api/account/$brand/app/$appInstallId/session", body.toString()))
            val details = reply.getJSONArray("engagementDetails").let { list ->
                (0 until list.length()).map { list.getJSONObject(it) }
                    .map { EngagementDetails(it.optString("connectorId"), it.optString("campaignId"), it.optString("engagementId")) }
            }
            EngagementResponse(reply.getString("sessionId"), reply.optString("visitorId"), details)
                .also { sessionManager.setSession(MonitoringSession(it.sessionId, it.visitorId)) }
        }
    }
}
