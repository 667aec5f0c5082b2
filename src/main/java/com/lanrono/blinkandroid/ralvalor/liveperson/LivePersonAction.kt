/*
 * Requests the controller can send to its listener; the shown code sends only GetNewToken, when
 * the SDK reports an expired token.
 */
package com.lanrono.blinkandroid.ralvalor.liveperson

import l4.User

sealed class LivePersonAction {
    object StartImplicitFlow : LivePersonAction()
    data class Initialize(val jwt: String, val user: User?) : LivePersonAction()
    object GetNewToken : LivePersonAction()
    data class SetUser(val user: User) : LivePersonAction()
    object ShowConversation : LivePersonAction()
    object Reset : LivePersonAction()
}
