/*
 * Pairs each onboarding start page with its navigation destination id.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding

import com.lanrono.blinkandroid.bpp.R

enum class InitialPage(val pageId: Int) {
    RX_CHECK(R.id.rxCheckFragment),
    RX_LOOKUP(R.id.rxLookupFragment)
}
