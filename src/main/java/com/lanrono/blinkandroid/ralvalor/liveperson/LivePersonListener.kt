package com.lanrono.blinkandroid.ralvalor.liveperson

/**
 * Implemented by the activity that hosts the support chat; LivePersonController sends it
 * GetNewToken when the SDK reports token expiry, and RalvalorSupportFragment sends it StartImplicitFlow.
 */
interface LivePersonListener {
    fun handleLivePersonAction(action: LivePersonAction)
}
