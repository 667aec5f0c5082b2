/*
 * Fetches the account's domain values from the URL chosen at construction and passes them to
 * accountsController.updateCsdsDomains. execute builds a CsdsRequest with the account's
 * certificates, and the request's callback ends the task. When any stored value changes, the task
 * reports a CSDS error with the message "New CSDS values were set." instead of success. An
 * unverified TLS peer is reported as an invalid certificate.
 */
package app.task

import accounts.AccountsController
import android.content.Context
import http.CsdsRequest
import logging.Logger
import messaging.ErrorType
import messaging.TaskType
import model.PerformanceTimer
import res.StringIds
import java.util.HashMap
import javax.net.ssl.SSLPeerUnverifiedException

internal class CsdsTask(context: Context, private val accountsController: AccountsController, brandId: String) :
    Task() {
    companion object {
        const val TAG = "CsdsTask"
    }

    /**
     * Brand ids starting with "qa" or "le" use the csdsQaUrl string resource. For example, "qa123"
     * picks it and "123qa" does not.
     */
    private val csdsUrl: String =
        if (brandId.startsWith("qa") || brandId.startsWith("le")) {
            context.resources.getString(StringIds.csdsQaUrl)
        } else {
            context.resources.getString(StringIds.csdsUrl)
        }

    override fun execute() {
        Logger.debug(TAG, "Running CSDS task...")
        // Started here and ended in each onSuccess branch before the callback fires.
        PerformanceTimer.startCsds()
        val certificates = accountsController.getCertificates(accountId)
        val csdsRequest =
            CsdsRequest(
                csdsUrl,
                accountId,
                certificates,
                object : com.liveperson.infra.f_2<HashMap<String, String>, Exception> {
                    override fun onSuccess(response: HashMap<String, String>?) {
                        // Compare CSDS domains
                        val isDomainChanged = accountsController.updateCsdsDomains(accountId, response)
                        if (isDomainChanged) {
                            Logger.debug(TAG, "onSuccess: One of the CSDS values had changed. Return error")
                            PerformanceTimer.endCsds()
                            taskCallback.onTaskError(
                                TaskType.CSDS,
                                ErrorType.CSDS, Exception("New CSDS values were set.")
                            )
                        } else {
                            PerformanceTimer.endCsds()
                            taskCallback.onTaskSuccess()
                        }
                    }

                    override fun onError(error: Exception) {
                        // An SSLPeerUnverifiedException maps to INVALID_CERTIFICATE, which
                        // ConcurrentTasks forwards even after another child has failed.
                        if (error is SSLPeerUnverifiedException) {
                            taskCallback.onTaskError(TaskType.INVALID_CERTIFICATE, ErrorType.INVALID_CERTIFICATE, error)
                        } else {
                            taskCallback.onTaskError(TaskType.CSDS, ErrorType.CSDS, error)
                        }
                    }
                })
        // Results arrive only through the callback.
        csdsRequest.execute()
    }

    override fun getName(): String {
        return TAG
    }
}
