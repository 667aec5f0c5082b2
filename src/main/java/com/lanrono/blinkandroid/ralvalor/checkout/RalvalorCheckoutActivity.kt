/*
 * Hosts the checkout steps and registers itself with the singleton navigation flow on creation, so
 * the flow can find this activity's navigation host. start opens it with no extras.
 */
package com.lanrono.blinkandroid.ralvalor.checkout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanrono.blinkandroid.bpp.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** Hosts the checkout steps (checkout_graph); the navigation flow moves between them. */
@AndroidEntryPoint(AppCompatActivity::class)
class RalvalorCheckoutActivity : Hilt_RalvalorCheckoutActivity() {

    @Inject
    lateinit var navigationFlow: RalvalorCheckoutNavigationFlow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before the layout inflates the steps, so the flow already points at this
        // activity when a step starts calling it.
        navigationFlow.attach(this)
        setContentView(R.layout.activity_ralvalor_checkout)
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, RalvalorCheckoutActivity::class.java))
        }
    }
}
