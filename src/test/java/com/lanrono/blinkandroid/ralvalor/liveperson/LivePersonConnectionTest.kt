/*
 * Starts the unauthenticated chat flow on a bare activity and checks that it reports exactly one
 * successful connection in the captured log. It also checks the HTTP and socket requests the
 * TestBackend recorded: discovery first, then settings and session, then the socket steps in a
 * fixed order. Request counts are taken before the flow, so only its own requests are examined.
 */
package com.lanrono.blinkandroid.ralvalor.liveperson

import android.app.Activity
import com.lanrono.blinkandroid.TestBackend
import monitoring.MonitoringFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LivePersonConnectionTest {

    @Test
    fun startingAChatConnectsThroughTheTasksAndReportsSuccess() {
        val server = TestBackend.server
        MonitoringFactory.shutDown() // as in a fresh app process: no monitoring session (visitor) yet
        val before = server.messaging.socketRequests.size
        val httpBefore = server.requests.size
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        LivePersonController().startUnauthFlow(activity)

        // A lambda, so every call rereads the captured log; it keeps only connection-change and
        // error reports.
        val reports = { ShadowLog.getLogsForTag("Blink").map { it.msg }.filter { it.startsWith("LIVE_PERSON :: onConnectionChanged") || it.startsWith("LIVE_PERSON :: onError") } }
        TestBackend.waitFor { reports().isNotEmpty() }
        assertEquals(listOf("LIVE_PERSON :: onConnectionChanged true"), reports())
        // discovery first, then the AC-CDN settings and the engagement; then the socket steps in order
        val http = server.requests.drop(httpBefore).filter { "messaging/" in it && "/ums/" !in it && "tls/" !in it }
        assertTrue(http.first().contains("csdr/account/YOUR_LIVEPERSON_BRAND_ID"))
        assertTrue(http.any { it.endsWith("accountproperties") } && http.any { it.endsWith("/session") })
        val socket = server.messaging.socketRequests.drop(before)
        // indexOf gives -1 for a missing step. Equality with the sorted list, together with the
        // first index being at least 0, needs all four present and in order: for example [0, -1,
        // 2, 3] sorts to [-1, 0, 2, 3] and fails.
        val order = listOf("GetClock", "SubscribeExConversations", "ConsumerRequestConversation", "SubscribeMessagingEvents").map(socket::indexOf)
        assertEquals(order.sorted(), order)
        assertTrue(order.first() >= 0)
    }
}
