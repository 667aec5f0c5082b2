package com.lanrono.blinkandroid.ecomm.checkout.walkthrough

/** The walkthrough pages, in pager order. */
enum class WalkthroughPage { BLINK_CARD, SHOW_CARD, PHARMACY }
