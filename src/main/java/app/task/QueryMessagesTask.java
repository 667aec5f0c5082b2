/*
 * Runs a message query for the brand's dialog through the conversations component and maps its
 * outcome to the task callback. brandId, dialogId and callback come from the base history task.
 */
package app.task;

import com.liveperson.infra.f_2;

import controller.AppComponents;
import controller.TaskType;

import history.BaseHistoryTask;

import java.util.ArrayList;

import model.ConversationData;

/**
 * Queries the messages of the conversation and reports the result to the task callback, if there is one.
 */
public class QueryMessagesTask extends BaseHistoryTask {

    public QueryMessagesTask(AppComponents appComponents, String sessionId, String brandId, String dialogId, boolean isForeground) {
        super(appComponents, sessionId, brandId, dialogId, isForeground);
    }

    @Override
    public void execute() {
        appComponents.conversations.queryMessages(brandId, new ArrayList<>(), true, dialogId, new f_2<ConversationData, Exception>() {
            @Override
            public void onError(Exception error) {
                // The callback may be unset, so both outcomes check it. The query's own exception
                // is not passed on; only a fixed message is sent under QUERY_MESSAGES.
                if (callback != null) {
                    callback.onTaskError(TaskType.QUERY_MESSAGES, new Exception("unexpected QueryMessages"));
                }
            }

            @Override
            public void onSuccess(ConversationData conversation) {
                if (callback != null) {
                    callback.onTaskSuccess();
                }
            }
        });
    }
}
