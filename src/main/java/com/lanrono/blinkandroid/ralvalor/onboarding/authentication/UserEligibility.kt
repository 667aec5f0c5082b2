package com.lanrono.blinkandroid.ralvalor.onboarding.authentication

import l4.User

/** A user may use the Ralvalor experience once signed in to a primary (not guest) account. */
fun User.isEligible(): Boolean = !isGuest && isPrimary
