/*
 * Wraps the LivePerson SDK in one app-wide instance: it initializes the SDK for authenticated or
 * unauthenticated chat, opens the conversation screen, pushes user details, refreshes the JWT and
 * logs out. The authenticated path is initializeLivePerson followed by showConversation. params is
 * set only when that initialization succeeds, and it gates both setUserProperties and
 * showConversation. A single ConversationCallback is registered on every initialize and show; it
 * only logs events, except token expiry, which it forwards as GetNewToken to the listener captured
 * by showConversation. The unauthenticated path builds its own params and opens the chat as soon
 * as initialization succeeds.
 */
package com.lanrono.blinkandroid.ralvalor.liveperson

import android.app.Activity
import android.content.Context

import com.lanrono.blinkandroid.bpp.R
import com.liveperson.infra.c_2
import com.liveperson.infra.i_2
import com.liveperson.infra.o_2

import auth.AuthParams
import auth.AuthType

import initialization.InitCallback

import prompt.PromptMessage

import callback.ConversationCallback

import agent.Agent

import conversation.Conversation
import conversation.Permission

import error.LpError
import error.LpErrorCode

import info.ConversationInfo

import sdk.LivePersonSdk

import logout.LogoutListener

import profile.UserProfile

import l4.User

import logging.Logger

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LivePersonController @Inject constructor() {
    /**
     * Set only by showConversation, and only when the activity implements LivePersonListener;
     * while it is null, an expired token is only logged.
     */
    private var listener: LivePersonListener? = null

    /**
     * Non-null only after an authenticated initialization succeeds, and cleared when one fails; it
     * carries the JWT that showConversation passes to the SDK and serves as the ready check in
     * setUserProperties.
     */
    private var params: AuthParams? = null
    /**
     * Every event here is only logged, except onTokenExpired, which asks the listener for a new
     * token.
     */
    private var lpCallback = object : ConversationCallback {
        override fun onConversationStarted(conversation: Conversation) {
            Logger.log("LIVE_PERSON :: onConversationStarted $conversation")
        }

        override fun onCsatLaunched() {
            Logger.log("LIVE_PERSON :: onCsatLaunched")
        }

        override fun onStructuredContentLinkClicked(data: String) {
            Logger.log("LIVE_PERSON :: onStructuredContentLinkClicked $data")
        }

        override fun onCsatDismissed() {
            Logger.log("LIVE_PERSON :: onCsatDismissed")
        }

        override fun onConversationResolved(conversation: Conversation) {
            Logger.log("LIVE_PERSON :: onConversationResolved $conversation")
        }

        override fun onCsatSubmitted(conversationId: String?) {
            Logger.log("LIVE_PERSON :: onCsatSubmitted $conversationId")
        }

        override fun onConversationResolved(conversationInfo: ConversationInfo) {
            Logger.log("LIVE_PERSON :: onConversationResolved $conversationInfo")
        }

        override fun onConversationMarkedAsUrgent() {
            Logger.log("LIVE_PERSON :: onConversationMarkedAsUrgent")
        }

        override fun onUserActionOnPreventedPermission(permission: Permission) {
            Logger.log("LIVE_PERSON :: onUserActionOnPreventedPermission $permission")
        }

        override fun onConversationFragmentClosed() {
            Logger.log("LIVE_PERSON :: onConversationFragmentClosed")
        }

        override fun onUnauthenticatedUserExpired() {
            Logger.log("LIVE_PERSON :: onUnauthenticatedUserExpired")
        }

        override fun onConnectionChanged(connected: Boolean) {
            Logger.log("LIVE_PERSON :: onConnectionChanged $connected")
        }

        override fun onAgentAvatarTapped(agent: Agent) {
            Logger.log("LIVE_PERSON :: onAgentAvatarTapped $agent")
        }

        override fun onOfflineHoursChanges(isOffline: Boolean) {
            Logger.log("LIVE_PERSON :: onOfflineHoursChanges $isOffline")
        }

        override fun onCsatSkipped() {
            Logger.log("LIVE_PERSON :: onCsatSkipped")
        }

        override fun onError(errorCode: LpError, data: String) {
            Logger.log("LIVE_PERSON :: onError $errorCode $data")
        }

        override fun onTokenExpired() {
            Logger.log("LIVE_PERSON :: onTokenExpired")
            // Nothing here fetches the token: the listener receives GetNewToken, and refreshToken
            // is the method that accepts a new JWT. With no listener set, the expiry is only
            // logged.
            listener?.handleLivePersonAction(LivePersonAction.GetNewToken)
        }

        override fun onUserDeniedPermission(permission: Permission, deniedBefore: Boolean) {
            Logger.log("LIVE_PERSON :: onUserDeniedPermission $permission $deniedBefore")
        }

        override fun onConversationMarkedAsNormal() {
            Logger.log("LIVE_PERSON :: onConversationMarkedAsNormal")
        }

        override fun onAgentTyping(isAgentTyping: Boolean) {
            Logger.log("LIVE_PERSON :: onAgentTyping $isAgentTyping")
        }

        override fun onAgentDetailsChanged(agent: Agent) {
            Logger.log("LIVE_PERSON :: onAgentDetailsChanged $agent")
        }

        override fun onError(errorCode: LpErrorCode, data: String) {
            Logger.log("LIVE_PERSON :: onError $errorCode $data")
        }

        override fun onCsatSubmitted(csatAnswer: String, rating: Int) {
            Logger.log("LIVE_PERSON :: onCsatSubmitted $csatAnswer $rating")
        }

        override fun onConversationStarted() {
            Logger.log("LIVE_PERSON :: onConversationStarted")
        }

        override fun onConversationResolved() {
            Logger.log("LIVE_PERSON :: onConversationResolved")
        }
    }

    fun initializeLivePerson(
        context: Context,
        jwt: String,
        callback: (success: Boolean) -> Unit
    ) {
        // Registered before initialize, so the SDK already holds this callback when initialization
        // starts.
        LivePersonSdk.setCallback(lpCallback)
        LivePersonSdk.initialize(
            context,
            i_2(
                "YOUR_LIVEPERSON_BRAND_ID",
                "YOUR_LIVEPERSON_APP_ID",
                object : InitCallback {
                    override fun onInitSucceed() {
                        // params is assigned before callback(true) runs, so code inside the
                        // callback can already call showConversation or setUserProperties and find
                        // params set.
                        params = AuthParams(AuthType.AUTH).apply {
                            setJwt(jwt)
                        }
                        callback(true)
                    }

                    override fun onInitFailed(exception: Exception) {
                        // Clearing params makes later showConversation and setUserProperties calls
                        // do nothing until a new initialization succeeds.
                        params = null
                        callback(false)
                    }
                }
            )
        )
    }

    /**
     * The new JWT also replaces the one in params, so a later showConversation passes it.
     */
    fun refreshToken(jwt: String) {
        params?.setJwt(jwt)
        // The SDK gets its own AuthParams built from the same JWT; if params is null, only this
        // refresh happens.
        LivePersonSdk.refreshToken(AuthParams(AuthType.AUTH).apply {
            setJwt(jwt)
        })
    }

    fun reset(context: Context) {
        // The outcome of the logout is only logged, and params and listener keep their values.
        LivePersonSdk.logout(
            context, "YOUR_LIVEPERSON_BRAND_ID", "YOUR_LIVEPERSON_APP_ID",
            object : LogoutListener {
                override fun onLogoutSucceed() {
                    Logger.log("Live Person Logout Success")
                }

                override fun onLogoutFailed() {
                    Logger.log("Live Person Logout Fail")
                }
            }
        )
    }

    fun setUserProperties(user: User) {
        // Ignored until initialization has succeeded
        if (params != null) {
            // Only first name, last name and phone number are sent; the other two profile slots
            // stay null.
            LivePersonSdk.setUserProfile(UserProfile(user.firstName, user.lastName, null, user.phoneNumber, null))
        }
    }

    fun showConversation(activity: Activity) {
        if (activity is LivePersonListener) {
            listener = activity
        }
        // When params is null, either before initialization or after a failed one, no conversation
        // opens, but the listener and callback are still set.
        params?.let {
            val opt = c_2()
            opt.h(PromptMessage(activity.getString(R.string.chat_prompt_live_person)))
            LivePersonSdk.showConversation(activity, it, opt)
        }
        // Runs after the show request and registers the same callback again.
        LivePersonSdk.setCallback(lpCallback)
    }

    /**
     * Opens chat without a JWT: it initializes with an extra o_2 value and shows the conversation
     * as soon as initialization succeeds.
     */
    fun startUnauthFlow(activity: Activity) {
        LivePersonSdk.setCallback(lpCallback)
        LivePersonSdk.initialize(
            activity,
            i_2(
                "YOUR_LIVEPERSON_BRAND_ID",
                "YOUR_LIVEPERSON_APP_ID",
                o_2("YOUR_LIVEPERSON_APP_INSTALL_ID"),
                object : InitCallback {
                    override fun onInitSucceed() {
                        // This local value shadows the field, so the field params stays unchanged
                        // and setUserProperties keeps ignoring calls after this flow.
                        val params = AuthParams(AuthType.UN_AUTH)
                        val opt = c_2()
                        opt.h(PromptMessage(activity.getString(R.string.chat_prompt_live_person)))
                        // The listener is not set here, so a token expiry in this flow reaches a
                        // listener only if showConversation captured one earlier.
                        LivePersonSdk.showConversation(activity, params, opt)
                    }

                    override fun onInitFailed(exception: Exception) {
                        // Failure is ignored
                    }
                }
            )
        )
    }
}
