/*
 * Tracks which dialogs have been subscribed over the socket and announces their first event
 * through broadcasts. subscribe sends one SubscribeDialogRequest per new dialog id, records the
 * dialog in subscribedDialogs as waiting and keeps its flag in dialogFlags. onEventReceived
 * broadcasts success for a waiting dialog and then marks it as no longer waiting. Each broadcast
 * action is completedEventKey followed by the id. A dialog can be subscribed again only after
 * clearSubscriptions is called.
 */
package app.task

import android.os.Bundle
import logging.Logger
import messaging.MessagingController
import requests.SubscribeDialogRequest
import socket.SocketManager
import utils.BroadcastSender
import java.util.HashMap

internal class SubscriptionManager {
    /**
     * A present key means a request was sent; a true value means the dialog's first event has not
     * arrived yet.
     */
    private val subscribedDialogs = HashMap<String, Boolean>()
    /**
     * Holds the flag passed to subscribe for each dialog id; consumeDialogFlag sets entries to
     * true.
     */
    private val dialogFlags = HashMap<String, Boolean>()

    companion object {
        val errorMessageKey = "TASK_ERROR_MESSAGE"
        val completedEventKey = "MESSAGE_EVENT_COMPLETED"
        val successKey = "TASK_SUCCESS"
        // Sends a failure result (successKey false) on the same action a listener for this id
        // waits on. For example, id "c1" gives "MESSAGE_EVENT_COMPLETEDc1".
        fun notifyConversationClosed(conversationId: String) {
            val bundle = Bundle()
            bundle.putBoolean(successKey, false)
            BroadcastSender.send(completedEventKey + conversationId, bundle)
        }
    }

    fun subscribe(
        controller: MessagingController,
        brandID: String,
        conversationId: String,
        dialogId: String,
        fromSeq: Int,
        dialogFlag: Boolean
    ) {
        // -1 is treated as starting from sequence 0; other values pass through unchanged.
        val startFrom = if (fromSeq == -1) 0 else fromSeq

        // With no connection URL nothing is recorded, so a later call can still subscribe the
        // dialog.
        val connectionUrl = controller.accountsController.getConnectionUrl(brandID) ?: run {
            Logger.warn("SubscriptionManager", "The brand (wih ID: $brandID) has no connection URL!")
            return
        }
        // Presence, not the value, blocks a new subscription, so a dialog whose event already
        // arrived (value false) is still skipped.
        val isDialogInList = subscribedDialogs.containsKey(dialogId)
        if (!isDialogInList) {
            Logger.warn("SubscriptionManager", "Adding subscription for dialogId: $dialogId from seq: $startFrom")
            subscribedDialogs[dialogId] = true
            dialogFlags[dialogId] = dialogFlag

            val subscribeDialogRequest = SubscribeDialogRequest(connectionUrl, conversationId, dialogId, startFrom)
            SocketManager.getInstance().send(subscribeDialogRequest)
        } else {
            Logger.warn(
                "SubscriptionManager",
                "Already added subscription for dialogId: $dialogId Subscription already exists!"
            )
        }
    }

    /**
     * Only subscribedDialogs is emptied; dialogFlags keeps its entries.
     */
    fun clearSubscriptions() {
        subscribedDialogs.clear()
    }

    fun onEventReceived(dialogId: String): Boolean {
        // Unknown ids count as not waiting.
        val isDialogInList = subscribedDialogs[dialogId] ?: false

        if (isDialogInList) {
            Logger.warn(
                "SubscriptionManager",
                "onReceivedEvent! sending intent notification received for dialogId: $dialogId"
            )
            val bundle = Bundle()
            bundle.putBoolean(successKey, true)
            BroadcastSender.send(completedEventKey + dialogId, bundle)

            // Setting false instead of removing the key makes later events return false while
            // still blocking a new subscribe.
            subscribedDialogs[dialogId] = false
        }

        return isDialogInList
    }

    /**
     * Returns the stored flag, or false if there is none, and leaves true behind. For example, a
     * stored false gives false, then true on the next call with the same key.
     */
    fun consumeDialogFlag(conversationId: String): Boolean {
        val value = dialogFlags[conversationId]
        dialogFlags[conversationId] = true
        return value ?: false
    }
}
