package com.lanrono.blinkandroid.shared.authentication.login

/** A screen that loads the signed-in user again. */
interface ReloadableScreen {
    fun reloadUser()
}
