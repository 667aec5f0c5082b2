/*
 * Replaces the old consumer with the current one among a conversation's participants by sending
 * one UpdateConversationFieldRequest over the socket. execute ends at once when the account
 * reports auth disabled. Otherwise buildConversationFields gathers the ids and sets
 * cachedConversationId, which execute then uses for the request. Missing data is reported through
 * errorReporter and still ends with onTaskCompleted. Request errors end with onTaskFailed, except
 * the matching open-conversation error, which completes. Both response paths switch auth off on
 * the account.
 */
package app.task

import errors.ErrorCode
import logging.Logger
import messaging.ConversationTaskType
import messaging.ErrorType
import messaging.MessagingController
import model.ConversationField
import requests.UpdateConversationFieldRequest
import socket.SocketManager

/**
 * This task is responsible for updating the old consumer identity with the new consumer identity when step up authentication has completed.
 * This task will fail if a pending consumer/user already has an open conversation.
 */
internal class UpdateConversationFieldTask(val controller: MessagingController) : ConversationTask() {
    /**
     * Written only by buildConversationFields when all ids are present, so that method must run
     * before execute reads this field.
     */
    private var cachedConversationId: String? = null
    private val taskName = "UpdateConversationFieldTask"
    /**
     * Compared with error messages after whitespace is removed, so spacing differences such as the
     * double space here do not matter.
     */
    private val consumerStepUpError =
        "Failed to update conversation field, response: Consumer step up failed.  User already has open conversation"
    private val participantsFieldName = "ParticipantsChange"
    private val addAction = "ADD"
    private val removeAction = "REMOVE"
    private val consumerRole = "CONSUMER"

    /**
     * Returns either an empty list or exactly two fields: a REMOVE of the old consumer id, then an
     * ADD of the current one, both with role CONSUMER. Any null or empty id, or an exception while
     * reading the ids, yields an empty list and leaves cachedConversationId unchanged.
     */
    private fun buildConversationFields(): ArrayList<ConversationField> {
        val conversationFields = arrayListOf<ConversationField>()
        try {
            // The ?. calls give null when users or conversations is null, and the check below
            // rejects those nulls.
            val oldConsumerId = controller.users?.getOldConsumerId()
            val consumerId = controller.users?.getConsumerId(accountId)
            val conversationId = controller.conversations?.getCurrentConversationId(accountId)

            if (oldConsumerId.isNullOrEmpty() || consumerId.isNullOrEmpty() || conversationId.isNullOrEmpty()) {
                Logger.warn(
                    taskName, "Missing data to form ConversationField. oldConsumerId: $oldConsumerId, " +
                            "newConsumerId: $consumerId, cachedConversationId: $conversationId"
                )
                return conversationFields
            }

            cachedConversationId = conversationId
            conversationFields.add(
                ConversationField(participantsFieldName, removeAction, oldConsumerId, consumerRole)
            )
            conversationFields.add(
                ConversationField(participantsFieldName, addAction, consumerId, consumerRole)
            )
        } catch (error: Exception) {
            Logger.warn(taskName, "Failed to get data to form ConversationField. $error")
        }

        return conversationFields
    }

    /**
     * Strips every whitespace character, and null or empty gives "". For example, "a  b\n" gives
     * "ab".
     */
    private fun removeWhitespace(text: String?): String {
        if (text.isNullOrEmpty()) {
            return ""
        }
        return Regex("\\s").replace(text, "")
    }

    override fun execute() {
        // Null (no account) is not equal to false, so the update still runs.
        val stepUpEnabled = controller.accountsController.getAccount(accountId)?.isAuthEnabled()
        if (stepUpEnabled == false) {
            taskCallback.onTaskCompleted()
            return
        }

        Logger.info(taskName, "Step up is enabled. Send request to update conversation participants")
        val conversationFieldList = buildConversationFields()
        val socketBaseURL = controller.accountsController.getConnectionUrl(accountId)
        // Any one of these three conditions reports STEP_UP_FAILURE and completes the task instead
        // of failing it.
        if (conversationFieldList.isEmpty() || socketBaseURL.isNullOrEmpty() || cachedConversationId.isNullOrEmpty()) {
            Logger.warn(
                taskName, "Cannot update conversation field. " +
                        "conversationFieldList size: ${conversationFieldList.size}, socketUrl: $socketBaseURL, " +
                        "conversationId: $cachedConversationId"
            )
            controller.errorReporter?.reportError(
                accountId,
                ErrorType.STEP_UP_FAILURE,
                Exception("Failed to update conversation field. Missing data.")
            )
            taskCallback.onTaskCompleted()
            return
        }
        // cachedConversationId is non-null here because the check above returned on null or empty.
        val updateConversationFieldRequest = UpdateConversationFieldRequest(
            socketBaseURL,
            cachedConversationId!!,
            conversationFieldList
        ).apply {
            setResponseCallback(object : com.liveperson.infra.f_2<String, Throwable> {
                override fun onError(error: Throwable?) {
                    Logger.error(
                        taskName,
                        ErrorCode.ERR_00000164,
                        "Failed to update conversation field, response: $error"
                    )
                    // Auth is switched off on the account whether or not the update worked;
                    // onSuccess does the same.
                    controller.accountsController.getAccount(accountId)?.setAuthEnabled(false)
                    if (!error?.message.isNullOrEmpty()) {
                        // A match means the consumer already has an open conversation. It is
                        // reported to errorReporter, and the task completes rather than fails.
                        if (removeWhitespace(error?.message) == removeWhitespace(consumerStepUpError)) {
                            // User already has open conversation. Report failure to user
                            controller.errorReporter?.reportError(accountId, ErrorType.STEP_UP_FAILURE, error)
                            taskCallback.onTaskCompleted()
                            return
                        }
                    }
                    // Any other error, including one with no message, fails the task with
                    // UPDATE_CONVERSATION_FIELD.
                    taskCallback.onTaskFailed(ConversationTaskType.UPDATE_CONVERSATION_FIELD, error)
                }

                override fun onSuccess(response: String?) {
                    Logger.debug(taskName, "Successfully updated conversation fields: $response")
                    controller.accountsController.getAccount(accountId)?.setAuthEnabled(false)
                    taskCallback.onTaskCompleted()
                }
            })
        }
        Logger.debug(taskName, "Updating conversation participants")
        // The outcome arrives through the response callback set above.
        SocketManager.getInstance().send(updateConversationFieldRequest)
    }
}
