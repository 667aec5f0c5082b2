package com.lanrono.blinkandroid.ralvalor

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.BlinkApplication
import com.lanrono.blinkandroid.RalvalorStartActivity
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test steps shared by the Ralvalor screen tests: sign in, start the app, find rows. */
object RalvalorScreens {
    val app get() = RuntimeEnvironment.getApplication() as BlinkApplication

    /** Signs the seeded patient in with an empty cart and only the seeded past orders, then starts the app from its launcher activity. */
    fun startSignedIn(): MainRalvalorActivity {
        TestBackend.server.run { orders.orders.removeAll { it["id"] in ralvalor.orders } }
        TestBackend.server.ralvalor.run { orders.clear(); dismissed.clear(); priceRequests.clear(); rxRequests.clear() }
        TestBackend.waitFor { app.accountRepo.getCurrentUser() != null }
        app.accountRepo.login(null, "pat.doe@example.com", "Secret123!", null, true)
            .andThen(app.accountRepo.refreshUser()).blockingAwait()
        TestBackend.waitFor { app.accountRepo.getCurrentUser()?.isGuest == false }
        val start = Robolectric.buildActivity(RalvalorStartActivity::class.java,
            Intent(app, RalvalorStartActivity::class.java)).setup().get()
        val next = shadowOf(start).nextStartedActivity
        assertEquals(MainRalvalorActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(MainRalvalorActivity::class.java, next).setup().get()
    }

    /** Runs the main looper (with its clock) until condition holds. */
    fun until(condition: () -> Boolean) = TestBackend.waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        condition()
    }

    fun rows(view: View): List<View> {
        val list = view.findViewById<RecyclerView>(R.id.myMedsList)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun card(view: View, medName: String): View? =
        rows(view).firstOrNull { it.findViewById<TextView>(R.id.medName)?.text?.toString() == medName }

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
}
