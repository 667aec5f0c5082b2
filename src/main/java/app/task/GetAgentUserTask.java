/*
 * Makes sure the assigned agent's details for the active conversation are requested once per
 * connection. A per-connection flag makes later runs succeed at once. Otherwise the task checks
 * the active conversation, sends an agent details request when an agent is assigned, and sets the
 * flag.
 */
package app.task;

import agents.AgentDetailsRequest;

import android.text.TextUtils;

import controller.AppComponents;

import logging.Logger;

import model.ConversationData;

public class GetAgentUserTask extends ConversationTask {

    private final AppComponents appComponents;

    public GetAgentUserTask(AppComponents appComponents) {
        this.appComponents = appComponents;
    }

    /**
     * Every path that does real work ends here, so the flag is set even when there is no agent or
     * no open conversation, and later runs skip straight to success.
     */
    private void finishWithMessage(String logMessage) {
        Logger.INSTANCE.debug("GetAgentUserTask", logMessage);
        appComponents.connectionController.getConnection(brandId).setAgentDetailsUpdated(true);
        callback.onTaskSuccess();
    }

    @Override
    public void execute() {
        if (appComponents.connectionController.getConnection(brandId).isAgentDetailsUpdated()) {
            callback.onTaskSuccess();
        } else {
            Logger.INSTANCE.info("GetAgentUserTask", "Running get updated user task...");
            final ConversationData conversation = appComponents.conversations.getActiveConversation();

            if (conversation != null && conversation.isOpen()) {

                String agentId = conversation.getAssignedAgentId();
                if (TextUtils.isEmpty(agentId)) {
                    finishWithMessage("No assigned agent for current conversation");
                } else {

                    // The request is started and not awaited: success is reported right after,
                    // whatever the request's outcome.
                    new AgentDetailsRequest(appComponents, conversation.getTargetId(), agentId, conversation.getConversationId(), false).execute();
                    finishWithMessage("Bringing assigned agent details...");

                }
            } else {
                finishWithMessage("No active conversation");
            }
        }
    }
}
