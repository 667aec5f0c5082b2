/*
 * Drives the ecommerce screens end to end under Robolectric against the in-process TestBackend,
 * checking screen text and the requests and orders the backend records. Each test starts
 * MainEcommActivity through mainScreen. openMdv types a query, clicks the Atorvastatin result and
 * builds MdvUnifyActivity from the intent that click started, and setLocationDialog opens the ZIP
 * code dialog from there. Views are read through texts, which flattens the TextViews under the
 * rows currently laid out.
 */
package com.lanrono.blinkandroid.ecomm

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.BlinkApplication
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ecomm.mdv.MdvUnifyActivity
import com.lanrono.blinkandroid.ecomm.mdv.SetLocationDialogFragment
import entrypoint.EntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Search a drug, set a ZIP code, add a price to the cart and purchase; and the rules on the way. */
@RunWith(RobolectricTestRunner::class)
class SearchToPurchaseTest {

    private val backend = TestBackend.server
    private val app get() = RuntimeEnvironment.getApplication() as BlinkApplication

    @Before
    fun waitForStartUp() {
        // Waits for the app's own start-up to produce a current user, so each test begins after
        // that start-up rather than during it.
        TestBackend.waitFor { app.accountRepo.getCurrentUser() != null }
    }

    private fun mainScreen(): MainEcommActivity {
        // The Walkthrough entry point is passed by its enum name, and setup() runs the activity
        // through create, start and resume.
        val intent = Intent(app, MainEcommActivity::class.java).putExtra(MainEcommActivity.ENTRY_POINT, EntryPoint.Walkthrough.name)
        return Robolectric.buildActivity(MainEcommActivity::class.java, intent).setup().get()
    }

    /**
     * Only the RecyclerView's attached children are visited, so rows scrolled out of view or not
     * yet bound add nothing.
     */
    private fun RecyclerView.texts(): List<String> = (0 until childCount).flatMap { texts(getChildAt(it)) }

    /**
     * Depth-first: a TextView, including subclasses such as Button and EditText, yields its text,
     * a ViewGroup yields its children's texts in order, and any other view yields none.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun openMdv(query: String): MdvUnifyActivity {
        val main = mainScreen()
        main.findViewById<EditText>(R.id.searchInput).setText(query)
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // Results arrive asynchronously, so the list is polled until an Atorvastatin row shows;
        // every query passed to openMdv must match that drug.
        settle { list.texts().contains("Atorvastatin") }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Atorvastatin") }
        // A row can show before its click listener is set; clicking it earlier would start
        // nothing, and no intent would be there to build the screen from.
        settle { row.hasOnClickListeners() }
        row.performClick()
        // Robolectric records started intents instead of launching them, so the MDV screen is
        // built by hand from the intent the click produced.
        return Robolectric.buildActivity(MdvUnifyActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun setLocationDialog(mdv: MdvUnifyActivity): View {
        val list = mdv.findViewById<RecyclerView>(R.id.mdvList)
        settle { list.texts().contains("Set your location") }
        mdv.findViewById<TextView>(R.id.setLocationButton).performClick()
        // Runs any fragment transaction the click queued, so the lookup by the "setLocation" tag
        // finds the dialog; otherwise the cast below would fail on null.
        mdv.supportFragmentManager.executePendingTransactions()
        return (mdv.supportFragmentManager.findFragmentByTag("setLocation") as SetLocationDialogFragment).requireView()
    }

    @Test
    fun searchedDrugIsPricedNearTheTypedZipAddedToTheCartAndPurchased() {
        val mdv = openMdv("ator")
        assertEquals("20 mg tablet", mdv.findViewById<TextView>(R.id.mdvTitle).text.toString())
        val dialog = setLocationDialog(mdv)
        dialog.findViewById<EditText>(R.id.zip).setText("60601")
        dialog.findViewById<Button>(R.id.submit_button).performClick()

        val list = mdv.findViewById<RecyclerView>(R.id.mdvList)
        // Waits for a price row, then checks the resolved address, one store row and both prices,
        // and that no row starts with the excluded store name.
        settle { list.texts().contains("$10.54") }
        assertTrue(list.texts().containsAll(listOf("Chicago, IL 60601", "Costco · 1430 S Ashland Ave, Chicago, IL 60608", "$10.54", "$12.40")))
        assertFalse(list.texts().any { it.startsWith("Walgreens") })

        fun buy(price: String): Map<String, Any?> {
            // Remembered so the wait below can tell the new cart dialog from one an earlier buy
            // call left behind; this matters on the second purchase.
            val before = ShadowDialog.getLatestDialog()
            (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(price) }
                .findViewById<Button>(R.id.addToCartButton).performClick()
            settle { ShadowDialog.getLatestDialog() !== before && ShadowDialog.getLatestDialog()?.isShowing == true }
            val cart = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Atorvastatin · $price", cart.findViewById<TextView>(android.R.id.message)!!.text.toString())
            cart.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

            settle { ShadowDialog.getLatestDialog() !== cart }
            val placed = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
            // Orders are kept as lists under each key. All of them are flattened and the one whose
            // id is in the "Order <id> placed" message is returned, so first throws if the backend
            // does not know the shown id.
            return backend.ecomm.orders.values.flatten().first { placed == "Order ${it["id"]} placed" }
        }
        assertEquals("$10.54", buy("$10.54")["total"])
        // After buying at Costco, a Kroger price makes a cart there, bought too.
        assertEquals("$12.40", buy("$12.40")["total"])
    }

    @Test
    fun oneLetterAskNothingAndZipCodesAreChecked() {
        // A 1-letter query sends no search and shows the minimum-length hint.
        val main = mainScreen()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for the initial list, so the zero-item check below is about the one-letter query
        // and not a list that was never filled.
        settle { list.texts().contains("Popular medications") }
        main.findViewById<EditText>(R.id.searchInput).setText("a")
        settle { true }
        assertTrue(main.findViewById<View>(R.id.minCharsText).isShown)
        assertEquals("Type at least 2 characters to search", main.findViewById<TextView>(R.id.minCharsText).text.toString())
        assertEquals(0, list.adapter!!.itemCount)
        // The prefix alone would also match a search for "at" or longer; requiring the path to end
        // in "/a" limits the check to the one-letter search.
        assertFalse(backend.requests.any { it.startsWith("GET v2/drugs/search/name/a") && it.endsWith("/a") })

        // A ZIP code that is not five digits is refused on the phone, an unknown one by the server.
        val mdv = openMdv("Ator")
        val dialog = setLocationDialog(mdv)
        val error = dialog.findViewById<TextView>(R.id.zipCodeError)
        dialog.findViewById<EditText>(R.id.zip).setText("606")
        dialog.findViewById<Button>(R.id.submit_button).performClick()
        settle { error.isShown }
        assertEquals("Please enter a valid ZIP code", error.text.toString())
        dialog.findViewById<EditText>(R.id.zip).setText("99999")
        dialog.findViewById<Button>(R.id.submit_button).performClick()
        // Waits for the text to change from the local error, which means the server's answer is on
        // screen.
        settle { error.text.toString() != "Please enter a valid ZIP code" }
        assertEquals("We don't serve ZIP code 99999 yet.", error.text.toString())

        // With the permissions, "use my location" fills in the ZIP code nearest the device.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // The shadow location manager gets an enabled GPS provider and a last known fix stamped
        // with the current time; the test expects these coordinates to come back as 94103.
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 37.77; longitude = -122.41; time = System.currentTimeMillis()
        })
        dialog.findViewById<Button>(R.id.location_button).performClick()
        settle { dialog.findViewById<EditText>(R.id.zip).text.toString() == "94103" }
        assertFalse(error.isShown)
    }

    @Test
    fun anAnswerToAnOlderQueryDoesNotFillTheList() {
        val main = mainScreen()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        settle { list.texts().contains("Popular medications") }
        val input = main.findViewById<EditText>(R.id.searchInput)
        // Only requests made after this point are searched, so an earlier "at" request cannot
        // satisfy the wait.
        val sent = backend.requests.size
        input.setText("at")
        // Polls up to 1500 times at 20 ms, about 30 s, until the "at" search has been sent; after
        // that the remaining iterations return without sleeping.
        repeat(1500) { if (!backend.requests.drop(sent).contains("GET v2/drugs/search/name/at")) Thread.sleep(20) }
        // A letter deleted before the answer to "at" is in: that answer must not show under "a".
        input.setText("a")
        // Leaves time for a late reply to "at" to arrive after the text has become "a".
        Thread.sleep(500)
        settle { true }
        // The one-letter query shows nothing, so any row here could only have come from the stale
        // "at" reply.
        assertEquals(0, list.adapter!!.itemCount)
    }

    companion object {
        /** The app calls the backend as soon as it is created, before the test starts. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            TestBackend.server
        }
    }
}
