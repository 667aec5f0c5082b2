/*
 * Loads the brand's stored messages, visitor data and account data on the database executor, then
 * reports success. The calling thread only logs, starts the database timer and hands the work off.
 * Success is reported from the executor thread after all loads and the timer end.
 */
package app.task;

import logging.Logger;

import model.AccountStore;
import model.ConversationData;
import model.MessagesStore;
import model.PerformanceTimer;
import model.VisitorStore;

import threading.DatabaseExecutor;

public class DataBaseTask extends Task {

    private final MessagesStore messagesStore;
    private final VisitorStore visitorStore;
    private final AccountStore accountStore;

    public DataBaseTask(MessagesStore messagesStore, VisitorStore visitorStore, AccountStore accountStore) {
        this.messagesStore = messagesStore;
        this.visitorStore = visitorStore;
        this.accountStore = accountStore;
    }

    /**
     * Order matters: the account store must be loaded before it is asked for the active
     * conversation. That conversation's assigned agent is then loaded into the message store, and
     * with no active conversation the agent step is skipped.
     */
    private void loadDatabase() {
        messagesStore.loadBrand(brandId);
        visitorStore.loadBrand(brandId);
        accountStore.loadBrand(brandId);
        ConversationData conversation = accountStore.getActiveConversation();
        if (conversation != null) {
            messagesStore.loadAgent(conversation.getAssignedAgentId());
        }

        PerformanceTimer.endDatabase();
        callback.onTaskSuccess();
    }

    @Override
    public void execute() {
        Logger.INSTANCE.debug("DataBaseTask", "Running Database loading task...");

        PerformanceTimer.startDatabase();

        DatabaseExecutor.execute(this::loadDatabase);
    }

    @Override
    public String getTaskName() {
        return "DataBaseTask";
    }
}
