/*
 * Runs connection tasks against the in-process TestBackend under Robolectric and checks which
 * callbacks arrive and in what order. Each task goes through run, so results collects "success" or
 * "TaskType/ErrorType" strings in arrival order, and each test waits on TestBackend.waitFor for
 * the count it expects. Tests that change the backend's data (domains, site settings, connectors)
 * restore it in a finally block, so later tests see the data unchanged.
 */
package app.task

import android.content.Context
import auth.AuthType
import auth.AuthenticationParams
import com.lanrono.blinkandroid.TestBackend
import controller.AppComponents
import failure.FailureReason
import messaging.ConnectionFlow
import messaging.ErrorType
import messaging.TaskType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ConnectionTasksTest {
    private val brand = "YOUR_LIVEPERSON_BRAND_ID"
    /**
     * A thread-safe list, because the test reads it while task callbacks append to it.
     */
    private val results = CopyOnWriteArrayList<String>()
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private lateinit var components: AppComponents

    private val recorder = object : TaskCallback {
        override fun onTaskSuccess() { results += "success" }
        override fun onTaskUpdate(withAccountId: Boolean) {}
        // Both error callbacks record the same "TaskType/ErrorType" form, for example "CSDS/CSDS";
        // onTaskUpdate records nothing.
        override fun onTaskError(error: TaskType, LPError: ErrorType, e: Exception) { results += "$error/$LPError" }
        override fun onTaskErrorWithReason(error: TaskType, LPError: ErrorType, consumerStepUpFailure: FailureReason?, e: Exception?) {
            results += "$error/$LPError"
        }
    }

    @Before
    fun setUp() {
        // Reading server first makes the backend exist before AppComponents is built from the
        // context.
        TestBackend.server
        components = AppComponents(context)
    }

    private fun run(task: Task) {
        // The account id and the callback must both be set before execute, or the task runs
        // without them.
        task.accountId = brand
        task.setCallback(recorder)
        task.execute()
    }

    /**
     * Groups the tasks in a ConcurrentTasks, which run then starts as a single task.
     */
    private fun batch(vararg tasks: Task) = ConcurrentTasks().apply { tasks.forEach { addTask(it) } }

    @Test
    fun aChangedDomainIsReportedAsACsdsError() {
        run(CsdsTask(context, components.accountsController, brand))
        // The first run must finish before the domain changes, so that it succeeds against the
        // real domain.
        TestBackend.waitFor { results.size == 1 }
        val domains = TestBackend.server.messaging.domains
        val old = domains.getValue("smt")
        // Appending "-moved" makes the smt domain differ from the one the first run saw, which the
        // second CSDS run reports as a CSDS error.
        domains["smt"] = "$old-moved"
        try {
            run(CsdsTask(context, components.accountsController, brand))
            TestBackend.waitFor { results.size == 2 }
        } finally {
            domains["smt"] = old
        }
        assertEquals(listOf("success", "CSDS/CSDS"), results)
    }

    @Test
    fun aCertificateErrorIsPassedOnAfterAnEarlierFailure() {
        // no auth params: the engagement fails at once; the pin does not match the server's key
        components.accountsController.setCertificates(brand, listOf("sha256/not-the-server-key"))
        // the backend answers no request while the test holds it, so the engagement's failure comes first
        synchronized(TestBackend.server) {
            run(batch(UnAuthGetEngagementTask(components.accountsController), CsdsTask(context, components.accountsController, brand)))
            TestBackend.waitFor { results.size == 1 }
        }
        // Once the lock is released the CSDS request is answered, and it fails on the pin that
        // does not match.
        TestBackend.waitFor { results.size == 2 }
        // Both children's failures are recorded, in this order: the batch does not stop after the
        // first failure.
        assertEquals(listOf("IDP/IDP", "INVALID_CERTIFICATE/INVALID_CERTIFICATE"), results)
    }

    @Test
    fun aBatchFailsWhenOneChildFailsAndTheOthersSucceed() {
        val accounts = components.accountsController
        accounts.setAccount(brand, AuthenticationParams(AuthType.UN_AUTH))
        // The CSDS domains are supplied directly, so these tasks need no CSDS request first.
        accounts.updateCsdsDomains(brand, HashMap(TestBackend.server.messaging.domains))
        val settings = context.getSharedPreferences("appLevelPreferences", Context.MODE_PRIVATE)
        // Clearing first means the key can only be present after this run writes it.
        settings.edit().clear().apply()
        // the settings are fetched and stored; the clock request fails, as no socket is open for the brand
        run(batch(SiteSettingsFetcherTask(accounts), GetClockTask(components)))
        TestBackend.waitFor { settings.contains("site_settings_voice_sharing_enabled_preference_key") && results.isNotEmpty() }
        // The pause gives any extra callback time to arrive, so the single-element assert also
        // shows that nothing else was reported.
        Thread.sleep(200)
        // The default of true makes the assert fail unless false was actually stored.
        assertEquals(false, settings.getBoolean("site_settings_voice_sharing_enabled_preference_key", true))
        // Only the clock failure appears: the settings task's success is not reported on its own
        // once another child fails.
        assertEquals(listOf("GET_CLOCK/UNKNOWN"), results)
    }

    @Suppress("UNCHECKED_CAST")
    private val brandData get() = ((TestBackend.server.data["messaging"] as Map<String, Any?>)["brands"] as Map<String, MutableMap<String, Any?>>).getValue(brand)

    @Test
    fun anEmptySiteSettingsAnswerLetsTheConnectionGoOn() {
        val accounts = components.accountsController
        accounts.setAccount(brand, AuthenticationParams(AuthType.UN_AUTH))
        accounts.updateCsdsDomains(brand, HashMap(TestBackend.server.messaging.domains))
        // remove returns the old value, which is kept so the finally block can put it back.
        val settings = brandData.remove("site_settings")
        try {
            run(SiteSettingsFetcherTask(accounts))
            TestBackend.waitFor { results.isNotEmpty() }
        } finally {
            brandData["site_settings"] = settings
        }
        assertEquals(listOf("success"), results)
    }

    @Test
    fun aConnectorWithoutATypeFailsTheConnectorsTaskOnly() {
        val accounts = components.accountsController
        // A fresh jwt on each run gives a credential that no earlier test has used.
        accounts.setAccount(brand, AuthenticationParams(AuthType.AUTH, secondaryCredential = "jwt-${System.nanoTime()}"))
        accounts.getAccount(brand)!!.setAuthEnabled(true)
        accounts.updateCsdsDomains(brand, HashMap(TestBackend.server.messaging.domains))
        @Suppress("UNCHECKED_CAST")
        val connectors = brandData["connectors"] as MutableList<Any?>
        // Index 0 puts the connector with no type ahead of the brand's own connectors.
        connectors.add(0, mapOf("id" to 2145, "configuration" to emptyMap<String, Any>()))
        try {
            run(AccdnConnectorsTask(accounts))
            TestBackend.waitFor { results.isNotEmpty() }
            Thread.sleep(200)
        } finally {
            connectors.removeAt(0)
        }
        // A single UNKNOWN failure and no success: that one connector fails the whole task.
        assertEquals(listOf("ACCDN_CONNECTORS/UNKNOWN"), results)
    }

    @Test
    fun aStepUpMovesTheOpenConversationToTheSignedInConsumer() {
        val outcomes = CopyOnWriteArrayList<String>()
        val listener = object : ConnectionFlow.Listener {
            override fun onConnected() { outcomes += "connected" }
            override fun onError(error: ConnectionFlow.ConnectionError) { outcomes += error.message!! }
        }
        // The first, unauthenticated connect opens the conversation whose id is read below.
        ConnectionFlow(components, brand, listener).connect(context, AuthenticationParams(AuthType.UN_AUTH), "YOUR_LIVEPERSON_APP_INSTALL_ID")
        TestBackend.waitFor { outcomes.size == 1 }
        val conversation = components.conversations.getCurrentConversationId(brand)
        val jwt = "jwt-${System.nanoTime()}"
        // The second connect with a new jwt is the step-up to a signed-in consumer.
        ConnectionFlow(components, brand, listener).connect(context, AuthenticationParams(AuthType.AUTH, secondaryCredential = jwt), null)
        TestBackend.waitFor { outcomes.size == 2 }
        assertEquals(listOf("connected", "connected"), outcomes)
        val server = TestBackend.server.messaging
        // The conversation opened while unauthenticated must now belong to the consumer that the
        // server keys as "jwt:" plus the token.
        assertEquals(server.consumers["jwt:$jwt"], server.conversations.single { it.id == conversation }.consumerId)
    }
}
