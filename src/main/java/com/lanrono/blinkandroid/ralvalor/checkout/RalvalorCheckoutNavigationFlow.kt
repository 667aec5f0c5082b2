package com.lanrono.blinkandroid.ralvalor.checkout

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.ralvalor.CheckoutDataStore
import com.lanrono.blinkandroid.MainNavigationDirections
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.MainRalvalorActivity
import com.lanrono.blinkandroid.ralvalor.checkout.medicalform.MedicalFormFragmentArgs
import com.lanrono.blinkandroid.ralvalor.checkout.survey.SurveyFragmentArgs
import com.lanrono.blinkandroid.ralvalor.checkout.survey.SurveyFragmentDirections
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton
import navigation.ReverieTab

/**
 * Picks the next checkout step (medical form, delivery address, surveys, order summary, done) and
 * navigates the checkout host to it. Steps may call it from any thread; navigation runs on main.
 */
@Singleton
class RalvalorCheckoutNavigationFlow @Inject constructor(val checkoutDataStore: CheckoutDataStore) {

    private var host: WeakReference<FragmentActivity>? = null
    private val main = Handler(Looper.getMainLooper())

    /** Called by the checkout host when it is created. */
    fun attach(activity: FragmentActivity) {
        host = WeakReference(activity)
    }

    private fun navigate(action: (NavController) -> Unit) {
        main.post {
            val activity = host?.get() ?: return@post
            (activity.supportFragmentManager.findFragmentById(R.id.checkoutNavHost) as? NavHostFragment)
                ?.navController?.let(action)
        }
    }

    fun moveToNextFragmentFrom(fragment: CheckoutFragment) = navigate { nav ->
        when (fragment) {
            // Patient info changed from the order summary goes back to it; in the first pass the
            // delivery address comes next.
            CheckoutFragment.MEDICAL_FORM -> if (!nav.popBackStack(R.id.orderSummaryFragment, false)) {
                nav.navigate(MainNavigationDirections.deliveryAddressAction())
            }
            // An address changed from the order summary goes back to it; in the first pass the surveys
            // to answer come next, then the order summary.
            CheckoutFragment.DELIVERY, CheckoutFragment.DELIVERY_VERIFY -> when {
                nav.popBackStack(R.id.orderSummaryFragment, false) -> Unit
                !checkoutDataStore.surveys.isNullOrEmpty() ->
                    nav.navigate(R.id.surveyFragment, SurveyFragmentArgs.Builder().build().toBundle())
                else -> nav.navigate(R.id.orderSummaryFragment)
            }
            CheckoutFragment.SURVEY -> if (!nav.popBackStack(R.id.orderSummaryFragment, false)) {
                nav.navigate(SurveyFragmentDirections.actionSurveyFragmentToOrderSummaryFragment())
            }
            CheckoutFragment.ORDER_SUMMARY -> host?.get()?.let { activity ->
                checkoutDataStore.clear()
                MainRalvalorActivity.start(activity, ReverieTab.MY_MEDS)
                activity.finish()
            }
        }
    }

    fun updateSurvey(surveyId: String) = navigate { nav ->
        nav.navigate(R.id.surveyFragment, SurveyFragmentArgs.Builder().setNextSurveyId(surveyId)
            .setIsFromOrderSummary(true).build().toBundle())
    }

    /** The next survey of the first pass, after the one just answered. */
    fun nextSurvey(surveyId: String) = navigate { nav ->
        nav.navigate(SurveyFragmentDirections.actionSurveyFragmentSelf().setNextSurveyId(surveyId))
    }

    /** Patient info is edited on the medical form, which then returns to the summary. */
    fun updateProfile() = navigate { nav ->
        nav.navigate(R.id.medicalFormFragment,
            MedicalFormFragmentArgs.Builder().setNextDestination("orderSummaryFragment").build().toBundle())
    }

    fun updateAddress() = navigate { it.navigate(MainNavigationDirections.deliveryAddressAction()) }

    /** Delivery is the only fulfillment offered; changing it goes through the delivery address. */
    fun updateFulfillmentMethod() = updateAddress()

    fun verifyAddress() = navigate { it.navigate(R.id.deliveryAddressVerifyFragment) }
}
