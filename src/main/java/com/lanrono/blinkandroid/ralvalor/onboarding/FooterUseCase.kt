/*
 * Returns true only for the five listed onboarding destination ids, telling the caller to show the
 * footer; any other id gives false.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding

import com.lanrono.blinkandroid.bpp.R

object FooterUseCase {
    fun shouldShowFooter(currentPageId: Int): Boolean {
        return when (currentPageId) {
            R.id.rxLookupFragment,
            R.id.verificationFragment,
            R.id.authenticationFragment,
            R.id.rxCheckFragment,
            R.id.insuranceCheckFragment -> true
            else -> false
        }
    }
}
