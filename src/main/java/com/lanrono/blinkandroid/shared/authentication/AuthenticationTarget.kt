package com.lanrono.blinkandroid.shared.authentication

/**
 * A step of the sign-in and create-account flow. LoginNavigationFlow.navigateTo(step) is called
 * when the step is done and opens the one that follows it.
 */
enum class AuthenticationTarget {
    LOGIN,
    CREATE_ACCOUNT,
    NAME,
    GENDER_DOB
}
