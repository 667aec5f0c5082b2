/*
 * Sends a clock request over the brand's socket connection and turns its answer into the task
 * result. A response means success and an error becomes a GET_CLOCK task error. The response data
 * itself is not read.
 */
package app.task;

import clock.GetClockRequest;

import controller.AppComponents;
import controller.TaskType;

import logging.Logger;

import responses.GetClock;

import socket.BaseSocketRequest;
import socket.SocketManager;
import socket.SocketResponseListener;

public class GetClockTask extends ConversationTask {

    private final AppComponents appComponents;

    public GetClockTask(AppComponents appComponents) {
        this.appComponents = appComponents;
    }

    @Override
    public void execute() {
        Logger.INSTANCE.info("GetClockTask", "Running get clock task...");

        // TASK: GetClockRequest
        BaseSocketRequest<GetClock.Response, GetClockRequest> getClockRequest =
                new GetClockRequest(appComponents.connectionController, appComponents.accountsController.getConnectionUrl(brandId), brandId);

        getClockRequest.setResponseListener(new SocketResponseListener<GetClock.Response>() {
            @Override
            public void onError() {
                callback.onTaskError(TaskType.GET_CLOCK, new Exception("get clock error"));

            }

            @Override
            public void onSuccess(GetClock.Response data) {
                callback.onTaskSuccess();
            }
        });

        // The listener must be set before this send, because the task result comes only from its
        // callbacks.
        SocketManager.getInstance().send(getClockRequest);
    }
}
