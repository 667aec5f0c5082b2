/*
 * Ensures a consumer id exists for the brand. If one is already stored, the task succeeds at once.
 * Otherwise it sends a user request and, after a successful response, finishes only when a
 * consumer id broadcast naming this brand arrives. A failed request becomes a GET_USER task error.
 */
package app.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.liveperson.api.response.model.q_2;
import com.liveperson.infra.n_2;

import controller.AppComponents;
import controller.TaskType;

import requests.GetUserRequest;

import responses.GetUser;

import socket.BaseSocketRequest;
import socket.SocketManager;
import socket.SocketResponseListener;

public class GetConsumerUserTask extends ConversationTask {

    private final AppComponents appComponents;

    public GetConsumerUserTask(AppComponents appComponents) {
        this.appComponents = appComponents;
    }

    @Override
    public void execute() {

        String consumerId = appComponents.consumerManager.getConsumerId(brandId);

        if (!TextUtils.isEmpty(consumerId)) {
            callback.onTaskSuccess();
        } else {
            BaseSocketRequest<GetUser.Response, GetUserRequest> getUserRequest = new GetUserRequest(
                    appComponents, brandId, q_2.b_2.CONSUMER);
            getUserRequest.setResponseListener(new SocketResponseListener<GetUser.Response>() {
                // Assigned only in onSuccess, so onBroadcast relies on a successful response
                // having come first.
                private n_2 receiver;

                @Override
                public void onError() {
                    callback.onTaskError(TaskType.GET_USER, new Exception("GetConsumerUserTask"));
                }

                @Override
                public void onSuccess(GetUser.Response data) {
                    // wait for the consumer id broadcast of this brand before finishing
                    receiver = new n_2.b_2()
                            .b("BROADCAST_CONSUMER_ID_ACTION")
                            .c((context, intent) -> onBroadcast(context, intent));
                }

                private void onBroadcast(Context context, Intent intent) {
                    // Broadcasts for other brands are ignored and leave the task waiting. A
                    // matching one calls e() on the receiver and then reports success.
                    if (brandId.equals(intent.getStringExtra("BRAND_ID_EXTRA"))) {
                        receiver.e();
                        callback.onTaskSuccess();
                    }
                }
            });
            SocketManager.getInstance().send(getUserRequest);
        }
    }
}
