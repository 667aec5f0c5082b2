// Stand-in for the LivePerson messaging SDK (not served by any registry); written from the app's calls in LivePersonController.
package sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import auth.AuthParams
import callback.ConversationCallback
import com.liveperson.infra.c_2
import com.liveperson.infra.i_2
import logout.LogoutListener
import profile.UserProfile

/**
 * The chat service's entry point. This stand-in keeps in-memory state only: it talks to no server,
 * and showConversation opens a plain conversation screen (ConversationActivity). Initialisation and logout always succeed, and their callbacks are called
 * straight away on the calling thread.
 */
object LivePersonSdk {
    private const val TAG = "LivePersonSdk"

    /** True between a successful [initialize] and the next [logout]. */
    var isInitialized: Boolean = false
        private set
    var brandId: String? = null
        private set
    var appId: String? = null
        private set
    var appInstallId: String? = null
        private set
    var conversationCallback: ConversationCallback? = null
        private set
    var userProfile: UserProfile? = null
        private set
    /** The authentication last passed to [showConversation] or [refreshToken]. */
    var authParams: AuthParams? = null
        private set
    /** True once [showConversation] has been called since the last [logout]. */
    var conversationRequested: Boolean = false
        private set
    var conversationOptions: c_2? = null
        private set

    fun setCallback(callback: ConversationCallback) {
        conversationCallback = callback
    }

    fun initialize(context: Context, initProperties: i_2) {
        brandId = initProperties.brandId
        appId = initProperties.appId
        appInstallId = initProperties.monitoringParams?.appInstallId
        isInitialized = true
        Log.d(TAG, "initialize brand=${initProperties.brandId} app=${initProperties.appId}")
        initProperties.initCallback.onInitSucceed()
    }

    fun refreshToken(authParams: AuthParams) {
        this.authParams = authParams
    }

    fun setUserProfile(userProfile: UserProfile) {
        this.userProfile = userProfile
    }

    fun showConversation(activity: Activity, authParams: AuthParams, params: c_2) {
        this.authParams = authParams
        conversationOptions = params
        conversationRequested = true
        brandId?.let { messaging.MessagingConnection.start(activity, it, authParams, appInstallId) }
        Log.d(TAG, "showConversation (${authParams.authType}), prompt: ${params.promptMessage?.text}")
        activity.startActivity(
            Intent(activity, ConversationActivity::class.java)
                .putExtra(ConversationActivity.EXTRA_PROMPT, params.promptMessage?.text)
                .putExtra(ConversationActivity.EXTRA_AUTH, authParams.authType.name)
        )
    }

    fun logout(context: Context, brandId: String, appId: String, listener: LogoutListener) {
        isInitialized = false
        userProfile = null
        authParams = null
        conversationRequested = false
        conversationOptions = null
        Log.d(TAG, "logout brand=$brandId app=$appId")
        listener.onLogoutSucceed()
    }
}
