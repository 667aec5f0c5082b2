/*
 * Two outcomes: an error carrying a display message, or nothing.
 */
package com.lanrono.blinkandroid.shared.mfa.method

import messages.DisplayMessage

sealed class MethodResult {
    data class Error(val message: DisplayMessage) : MethodResult()
    object Empty : MethodResult()
}
