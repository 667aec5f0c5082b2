/*
 * Walks the pharmacy tab for a guest. It first checks the inactive-card status, whose login button
 * starts authentication for a result. After an order is written straight into the backend's ecomm
 * store under the guest's user id, the tab must list the bought medication. The test then checks
 * the patient help entry and its dialog, whose call button dials and whose action moves to search.
 */
package com.lanrono.blinkandroid.ecomm

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lanrono.blinkandroid.BlinkApplication
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ecomm.search.SearchFragment
import com.lanrono.blinkandroid.shared.authentication.AuthenticationActivity
import belritro.BelriTroDialogFragment
import entrypoint.EntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EcommPharmacyTest {

    private val backend = TestBackend.server

    @Test
    fun pharmacyTabShowsCardStatusBoughtMedicationsAndPatientHelp() {
        val app = RuntimeEnvironment.getApplication() as BlinkApplication
        TestBackend.waitFor { app.accountRepo.getCurrentUser() != null }
        val intent = Intent(app, MainEcommActivity::class.java).putExtra(MainEcommActivity.ENTRY_POINT, EntryPoint.Walkthrough.name)
        val main = Robolectric.buildActivity(MainEcommActivity::class.java, intent).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.ecommTabs)
        // Index 1 is the Pharmacy tab, by the tab order MainEcommActivityTest checks.
        tabs.getTabAt(1)!!.select()

        // A guest's card is inactive: signing in opens the login (request 770001).
        settle { main.findViewById<Button>(R.id.loginButton).isShown }
        // The status is read only after the login button is shown, by which point the guest state
        // has been bound.
        assertEquals("Your card is not active yet. Sign in to activate it.", main.findViewById<TextView>(R.id.statusText).text.toString())
        main.findViewById<Button>(R.id.loginButton).performClick()
        val login = shadowOf(main).nextStartedActivityForResult
        // The login is started for a result with this request code and the login target.
        assertEquals(770001, login.requestCode)
        assertEquals("login", login.intent.getStringExtra(AuthenticationActivity.TARGET))

        // Once the guest bought atorvastatin with the card, the tab lists it with the help links.
        backend.ecomm.orders[app.accountRepo.getCurrentUser()!!.userId] =
            mutableListOf(mapOf("id" to "EC-1", "items" to listOf(mapOf("med_id" to "atorvastatin-20", "name" to "Atorvastatin"))))
        // Leaving the tab and coming back makes the pharmacy fragment load again, so it sees the
        // order just written.
        tabs.getTabAt(2)!!.select()
        tabs.getTabAt(1)!!.select()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // Three rows are expected: the header with the purchase count, the one medication, and the
        // patient help entry.
        settle { list.childCount == 3 }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals("You bought 1 medication with your card", rows[0].findViewById<TextView>(R.id.headerTooltipText).text.toString())
        assertEquals("Atorvastatin", rows[1].findViewById<TextView>(R.id.name).text.toString())
        assertEquals("Patient help", (rows[2] as TextView).text.toString())
        // Once there is a purchase, the status text changes from the inactive-card message.
        assertEquals("Show your card to the pharmacist", main.findViewById<TextView>(R.id.statusText).text.toString())

        // Patient help opens its dialog; its call button dials the pharmacy, its action goes to the search.
        rows[2].performClick()
        // Even with a true condition, settle idles the looper first, so the dialog's fragment
        // transaction runs.
        settle { true }
        val fragment = main.supportFragmentManager.findFragmentById(R.id.ecommContent)!!
        // The dialog lives in the child fragment manager of the fragment in the content container,
        // under this tag.
        val help = fragment.childFragmentManager.findFragmentByTag("BelriTroFragment") as BelriTroDialogFragment
        val view = help.requireView()
        assertEquals("More patient help", view.findViewById<TextView>(R.id.PATIENT_HELP_TITLE).text.toString())
        view.findViewById<TextView>(R.id.PATIENT_HELP_CALL).performClick()
        // The call button starts an intent whose data is a tel: URI for the pharmacy number.
        assertEquals("tel:8005550100", shadowOf(main).nextStartedActivity.data.toString())
        view.findViewById<Button>(R.id.PATIENT_HELP_ACTION).performClick()
        // The action replaces the content with the search fragment and selects the first tab.
        settle { main.supportFragmentManager.findFragmentById(R.id.ecommContent) is SearchFragment }
        assertTrue(main.findViewById<TabLayout>(R.id.ecommTabs).getTabAt(0)!!.isSelected)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            TestBackend.server
        }
    }
}
