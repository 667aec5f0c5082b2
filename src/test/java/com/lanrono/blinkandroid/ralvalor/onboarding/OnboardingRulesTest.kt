/*
 * Checks onboarding rules without driving screens. The navigation flow emits a destination for
 * each finished page, chosen by its flags, and the insurance and lookup form data report whether
 * they are valid. All three are checked through collected NavDirections or isValid.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding

import androidx.navigation.NavDirections
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.onboarding.authentication.AuthenticationFragmentArgs
import com.lanrono.blinkandroid.ralvalor.onboarding.insurancecheck.InsuranceCheckData
import com.lanrono.blinkandroid.ralvalor.onboarding.rxlookup.RxLookupData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingRulesTest {

    @Test
    fun eachPageLeadsToTheNextByTheLookupAnswer() {
        val flow = OnboardingNavigationFlow()
        val sent = mutableListOf<NavDirections>()
        // Every NavDirections the flow emits is collected in order, so the final list checks the
        // whole sequence.
        flow.navigation.subscribe { sent += it }
        flow.exitToken = "token-1"

        flow.moveToNextFragment(OnboardingPage.RX_CHECK)
        flow.moveToNextFragment(OnboardingPage.RX_LOOKUP)
        // requiresInsurance picks verification's next page. When true, verification leads to the
        // insurance check; when false, the bypass page goes straight to authentication.
        flow.requiresInsurance = true
        flow.moveToNextFragment(OnboardingPage.VERIFICATION)
        flow.moveToNextFragment(OnboardingPage.INSURANCE_CHECK)
        flow.requiresInsurance = false
        flow.moveToNextFragment(OnboardingPage.VERIFICATION_BYPASS)
        flow.showRxError()
        flow.showLandlineError()
        flow.openSignIn(true)

        assertEquals(listOf(R.id.rxLookupFragment, R.id.verificationFragment, R.id.insuranceCheckFragment,
            R.id.authenticationFragment, R.id.authenticationFragment, R.id.rxErrorFragment,
            R.id.landlineErrorFragment, R.id.action_global_signInFragment), sent.map { it.actionId })
        // The fourth direction, insurance check to authentication, carries the exit token set on
        // the flow before any move.
        assertEquals("token-1", AuthenticationFragmentArgs.fromBundle(sent[3].arguments).exitToken)
    }

    @Test
    fun insuranceFieldsAreCheckedByPlanType() {
        val data = InsuranceCheckData()
        data.memberId = "W123"
        // A five-digit BIN fails and six digits pass. Clearing the group then fails a commercial
        // plan.
        data.rxBin = "61001"
        data.rxPcn = "PCN"
        data.rxGroup = "GRP"
        assertFalse(data.isValid)
        data.rxBin = "610014"
        assertTrue(data.isValid)
        data.rxGroup = ""
        assertFalse(data.isValid)

        // Switching to a government plan fails until a plan name is set; with the name, it passes
        // even though the group is still empty.
        data.isGovernment = true
        assertFalse(data.isValid)
        data.planName = "Medicare Part D"
        assertTrue(data.isValid)
    }

    @Test
    fun theLookupNeedsAValidNameAndPhoneADateAndTheTerms() {
        val data = RxLookupData(R.string.rx_lookup_header, true)
        // Apostrophes and hyphens in a last name are accepted, but all fields still fail until the
        // terms are ticked.
        data.lastName = "O'Neil-Smith"
        data.dob = "06/14/1986"
        data.phone = "(312) 555-0187"
        assertFalse(data.isValid)
        data.isTosChecked = true
        assertTrue(data.isValid)
        // Seven digits is not a valid phone number.
        data.phone = "555-0187"
        assertFalse(data.isValid)
        data.phone = "+1 312 555 0187"
        // A last name containing digits fails the whole form.
        data.lastName = "R2D2"
        assertFalse(data.isValid)
    }
}
