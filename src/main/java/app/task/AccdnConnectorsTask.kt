/*
 * Looks up which connector the account should use for authentication and saves its id under
 * "KEY_AUTH_CONNECTOR_ID" for the account. execute first copies the account's auth flag into
 * authEnabled. When auth is off and no issuer name is set, it reports success without a request.
 * Otherwise it fetches the connector list, parses the response string as a JSON array and hands it
 * to processConnectors. getIssuerName and getConnectorType both read the account's auth params
 * through accountsController. A parse or lookup exception and a request error both go to
 * reportError, which reports an ACCDN_CONNECTORS task error.
 */
package app.task

import accounts.AccountsController
import errors.ErrorCode
import http.AcCdnConnectorsRequest
import logging.Logger
import messaging.ErrorType
import messaging.TaskType
import org.json.JSONArray
import storage.KeyValueStore

internal class AccdnConnectorsTask(private val accountsController: AccountsController) : Task() {
    private val TAG = "ACCDNConnectorsTask"

    private val CONFIGURATION_KEY = "configuration"
    private val ID_KEY = "id"
    private val JSMETHODNAME_KEY = "jsMethodName"
    private val JSCONTEXT_KEY = "jsContext"
    private val TYPE_KEY = "type"
    private val ISSUER_DISPLAY_KEY = "issuerDisplayName"
    private val UNAUTH_JSMETHODNAME_VAL = "lpTag.taglets.unAuthMessaging.lpUnauthFunction"
    private val UNAUTH_JSCONTEXT_VAL = "lpTag.taglets.unAuthMessaging"

    /**
     * Set at the start of each execute from the account. It is null when the account is not found,
     * and processConnectors takes its first match path only when the value is true.
     */
    private var authEnabled: Boolean? = false

    /**
     * Walks the connectors in order, stores the id of the first one that qualifies, then stops. A
     * connector needs both "id" and "configuration". With auth enabled, it qualifies if its
     * configuration holds neither of the two constant values above and its "type" equals
     * getConnectorType(). Failing that, it qualifies if its issuerDisplayName equals the account's
     * issuer name, ignoring case. If none qualify, only a warning is logged and nothing is stored.
     */
    private fun processConnectors(connectors: JSONArray) {
        val issuerName = getIssuerName()
        for (i in 0 until connectors.length()) {
            val connector = connectors.getJSONObject(i)
            // Recomputed from the auth params on each pass; with neither credential set it is -1.
            val type = getConnectorType()
            if (connector.has(ID_KEY) && connector.has(CONFIGURATION_KEY)) {
                val configuration = connector.getJSONObject(CONFIGURATION_KEY)
                // Because of short-circuit evaluation, "type" is read only when auth is enabled
                // and both unauth checks pass. If it is missing then, getInt throws, and the
                // exception reaches the catch in execute, which reports it as a task error.
                if (authEnabled == true
                    && !(configuration.has(JSMETHODNAME_KEY) && configuration.getString(JSMETHODNAME_KEY) == UNAUTH_JSMETHODNAME_VAL)
                    && !(configuration.has(JSCONTEXT_KEY) && configuration.getString(JSCONTEXT_KEY) == UNAUTH_JSCONTEXT_VAL)
                    && connector.getInt(TYPE_KEY) == type
                ) {
                    val authConnectorId = connector.get(ID_KEY).toString()
                    Logger.info(TAG, "Found valid connector id: $authConnectorId")
                    KeyValueStore.getInstance().store("KEY_AUTH_CONNECTOR_ID", accountId, authConnectorId)
                    return
                }
                // If we can't find the connector by Unauth values, retrieve the one with matching issuer name, if possible.
                if (issuerName != null) {
                    // For example, an issuer name "Bank" matches a configured "BANK".
                    if (configuration.has(ISSUER_DISPLAY_KEY) && issuerName.equals(
                            configuration.getString(
                                ISSUER_DISPLAY_KEY
                            ), ignoreCase = true
                        )
                    ) {
                        val authConnectorId = connector.get(ID_KEY).toString()
                        Logger.info(TAG, "Found valid connector id of $issuerName: $authConnectorId")
                        KeyValueStore.getInstance().store("KEY_AUTH_CONNECTOR_ID", accountId, authConnectorId)
                        return
                    }
                }
            }
        }
        // If we are here it means that the relevant connector wasn't found in the connector list.
        Logger.warn(TAG, "Valid auth connector id not found.")
    }

    /**
     * Returns null when there are no auth params, when there is no display name and when the name
     * is blank, so callers need only one null check.
     */
    private fun getIssuerName(): String? {
        return accountsController.getAuthParams(accountId)?.getIssuerDisplayName()?.takeIf { it.isNotBlank() }
    }

    // Connector type matching the credentials held for the account, -1 if none
    private fun getConnectorType(): Int {
        val authParams = accountsController.getAuthParams(accountId)
        return when {
            // The primary credential wins: if both credentials are set, the type is 2, not 1.
            !authParams?.getPrimaryCredential().isNullOrEmpty() -> {
                2
            }
            !authParams?.getSecondaryCredential().isNullOrEmpty() -> {
                1
            }
            else -> -1
        }
    }

    /**
     * Logs and then reports through the callback; every caller returns or ends right after, so no
     * success follows an error.
     */
    private fun reportError(error: Exception) {
        Logger.error(
            TAG,
            ErrorCode.ERR_00000164,
            "Failed to get connector information: $error"
        )
        taskCallback.onTaskError(
            TaskType.ACCDN_CONNECTORS,
            ErrorType.UNKNOWN, error
        )
    }

    override fun getName(): String {
        return TAG
    }

    override fun execute() {
        // let also runs on null, so authEnabled becomes null when the account is missing. Null
        // does not match false in the check below, nor true in processConnectors.
        accountsController.getAccount(accountId)?.isAuthEnabled().let {
            authEnabled = it
        }

        // We don't have an issuerName so there is no point in fetching connectors
        if (authEnabled == false && getIssuerName() == null) {
            // We call onSuccess since it's not an error
            taskCallback.onTaskSuccess()
            return
        }
        // Certificates and the domain come from the account and are passed into the request.
        val certificates = accountsController.getCertificates(accountId)
        val acCdnDomain = accountsController.getServiceUrl(accountId, "acCdnDomain")
        Logger.info(TAG, "Starting ACCDNConnectors Task....")
        val getConnectorsRequest = AcCdnConnectorsRequest(
            acCdnDomain, accountId, certificates, object : com.liveperson.infra.f_2<String, Exception> {
                override fun onSuccess(response: String?) {
                    Logger.info(TAG, "Successfully got connector information: $response")
                    //we have a string of response to extract the connector information for relevant connector
                    if (!response.isNullOrEmpty()) {
                        try {
                            processConnectors(JSONArray(response))
                        } catch (error: Exception) {
                            reportError(error)
                            // Returning here keeps onTaskSuccess from also firing after the error.
                            return
                        }
                    }
                    taskCallback.onTaskSuccess()
                }

                override fun onError(error: Exception) {
                    reportError(error)
                }
            }
        )
        // The result arrives through the callback object, not from this call.
        getConnectorsRequest.execute()
    }
}
