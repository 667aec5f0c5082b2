/*
 * Subscribes to the brand's conversations when a stored ex-conversation state exists. It passes
 * along the span between the earliest and latest message timestamps the connection knows. The
 * socket response decides the outcome: success, or a SUBSCRIBE task error. With no stored state,
 * the task succeeds without sending anything.
 */
package app.task;

import android.text.TextUtils;

import controller.AppComponents;
import controller.TaskType;

import logging.Logger;

import requests.SubscribeExConversationsRequest;

import responses.SubscribeExConversations;

import socket.BaseSocketRequest;
import socket.SocketManager;
import socket.SocketResponseListener;

public class SubscribeExConversationsTask extends ConversationTask {
    protected final AppComponents appComponents;

    public SubscribeExConversationsTask(AppComponents appComponents) {
        this.appComponents = appComponents;
    }

    @Override
    public void execute() {

        Logger.INSTANCE.info("SubscribeExConversationsTask", "Running SubscribeExConversation task...");

        String exConversationState = appComponents.getExConversationState(brandId);

        // Nothing is sent when there is no stored state; the task then succeeds at once.
        if (!TextUtils.isEmpty(exConversationState)) {

            // get the timestamp from received latest message
            long latestReceivedMessageTimestamp = appComponents.connectionController.getLatestMessageTimestamp(brandId);
            long earliestTimestamp = appComponents.connectionController.getEarliestMessageTimestamp(brandId);

            long ExASCollapsedTime;

            // delta between the latest and the earliest message timestamps (ExAS)
            if (latestReceivedMessageTimestamp == 0) {
                // A latest timestamp of zero is taken as no received message, giving a span of
                // zero whatever the earliest timestamp is.
                ExASCollapsedTime = 0;
            } else {
                // Example: a latest timestamp of 1700 and an earliest of 1200 give 500, in
                // whatever unit the connection controller keeps timestamps.
                ExASCollapsedTime = latestReceivedMessageTimestamp - earliestTimestamp;
            }

            // TASK: ExASSubscribeExConversationsRequest
            BaseSocketRequest<SubscribeExConversations.Response, SubscribeExConversationsRequest> exASSubscribeExConversationsRequest =
                    new SubscribeExConversationsRequest(appComponents.connectionController, ExASCollapsedTime, brandId, appComponents.accountsController.getConnectionUrl(brandId), exConversationState);
            // The listener only maps the outcome to the task result; the response body is not
            // read.
            exASSubscribeExConversationsRequest.setResponseListener(new SocketResponseListener<SubscribeExConversations.Response>() {
                @Override
                public void onError() {
                    callback.onTaskError(TaskType.SUBSCRIBE, new Exception("SubscribeExConversationsTask"));
                }

                @Override
                public void onSuccess(SubscribeExConversations.Response data) {
                    callback.onTaskSuccess();
                }
            });

            SocketManager.getInstance().send(exASSubscribeExConversationsRequest);
        } else {
            callback.onTaskSuccess();
        }
    }
}
