/*
 * Converts between the insurance radio buttons and a boolean for data binding: the government
 * button id maps to true, and every other id maps to false.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.insurancecheck

import com.lanrono.blinkandroid.bpp.R

object InsuranceCheckBindingUtils {
    @JvmStatic
    fun buttonIdToInsuranceType(selectedButtonId: Int): Boolean {
        return selectedButtonId == R.id.governmentButton
    }

    @JvmStatic
    fun insuranceTypeToButtonId(isGovernment: Boolean): Int {
        return if (isGovernment) R.id.governmentButton else R.id.commercialButton
    }
}
