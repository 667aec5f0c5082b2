// Stand-in for the LivePerson messaging SDK (not served by any registry); written from the app's calls in LivePersonController.
package callback

import agent.Agent
import conversation.Conversation
import conversation.Permission
import error.LpError
import error.LpErrorCode
import info.ConversationInfo

/** Events of the chat service, registered with LivePersonSdk.setCallback. */
interface ConversationCallback {
    fun onConversationStarted()
    fun onConversationStarted(conversation: Conversation)
    fun onConversationResolved()
    fun onConversationResolved(conversation: Conversation)
    fun onConversationResolved(conversationInfo: ConversationInfo)
    fun onConversationFragmentClosed()
    fun onConversationMarkedAsUrgent()
    fun onConversationMarkedAsNormal()
    fun onConnectionChanged(connected: Boolean)
    fun onOfflineHoursChanges(isOffline: Boolean)
    fun onTokenExpired()
    fun onUnauthenticatedUserExpired()
    fun onAgentTyping(isAgentTyping: Boolean)
    fun onAgentDetailsChanged(agent: Agent)
    fun onAgentAvatarTapped(agent: Agent)
    fun onCsatLaunched()
    fun onCsatDismissed()
    fun onCsatSkipped()
    fun onCsatSubmitted(conversationId: String?)
    fun onCsatSubmitted(csatAnswer: String, rating: Int)
    fun onStructuredContentLinkClicked(data: String)
    fun onUserDeniedPermission(permission: Permission, deniedBefore: Boolean)
    fun onUserActionOnPreventedPermission(permission: Permission)
    fun onError(errorCode: LpError, data: String)
    fun onError(errorCode: LpErrorCode, data: String)
}
